/*
 * Holds one membership change: the mid and etype strings plus a UserMember array. The array is
 * stored and returned by reference.
 */
package com.sylavex.hssdk.bean;

/**
 * 成员变更
 */
public class MemberChange {
	private String mid;
	private String etype; // 类型

	private UserMember[] user; // 成员列表

	public String getEtype() {
		return etype;
	}

	public String getMid() {
		return mid;
	}

	public UserMember[] getUser() {
		return user;
	}

	public void setEtype(String etype) {
		this.etype = etype;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public void setUser(UserMember[] user) {
		this.user = user;
	}
}
