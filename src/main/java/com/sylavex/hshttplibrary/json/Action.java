/*
 * Carries an action name, a meeting id, a password and a numeric type as one mutable value object;
 * nothing is validated, and the password is kept as an ordinary string field.
 */
package com.sylavex.hshttplibrary.json;

public class Action {
	private String action;
	private String meetingid;
	private String password;
	/**
	 * As a primitive, type reads 0 when never set, so an unset type cannot be told apart from a
	 * real 0.
	 */
	private int type;

	public String getAction() {
		return action;
	}

	public String getMeetingid() {
		return meetingid;
	}

	public String getPassword() {
		return password;
	}

	public int getType() {
		return type;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMeetingid(String meetingid) {
		this.meetingid = meetingid;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setType(int type) {
		this.type = type;
	}

}
