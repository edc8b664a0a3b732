/*
 * Groups meeting, session, username and mode strings into one mutable object; the accessors only
 * store and return values, so any field left unset stays null.
 */
package com.sylavex.hshttplibrary.json;

/**
 * 鉴权接口请求参数
 */
public class AuthorizeInfo {
	private String meeting;
	private String session;
	private String username;
	private String mode;

	public String getMeeting() {
		return meeting;
	}

	public String getSession() {
		return session;
	}

	public String getUsername() {
		return username;
	}

	public void setMeeting(String meeting) {
		this.meeting = meeting;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

}
