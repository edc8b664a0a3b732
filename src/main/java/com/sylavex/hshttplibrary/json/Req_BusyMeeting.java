/*
 * Holds a meeting id, the invitee's user name, session type and session id, and the inviter, all
 * as plain strings with no checks.
 */
package com.sylavex.hshttplibrary.json;

public class Req_BusyMeeting {
	
	/**
	 * Spelled meetingId, with userName below also in camel case, unlike meetingid in Action and
	 * InviteStatus and username elsewhere, so name-based binding treats these as different
	 * properties.
	 */
	private String meetingId;
     /**
      * 被邀请者代表应用号码 
      */
	private String userName;
	/**
	 * 终端应用类型
	 */
	private String sessionType;
	/**
	 * 被邀请者id
	 */
	private String sessionId;
	/**
	 * 邀请者
	 */
	private String inviter;
	public String getMeetingId() {
		return meetingId;
	}
	public String getUserName() {
		return userName;
	}
	public String getSessionType() {
		return sessionType;
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getInviter() {
		return inviter;
	}
	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setInviter(String inviter) {
		this.inviter = inviter;
	}
	
	
	
}
