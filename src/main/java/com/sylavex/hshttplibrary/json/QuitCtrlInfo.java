/*
 * Carries four identifying strings: meeting, session type, username and client id. Each uses the
 * same name as in JoinCtrlInfo and stays null until set.
 */
package com.sylavex.hshttplibrary.json;

/**
 * 退出参数
 */
public class QuitCtrlInfo {

	private String meeting;
	private String sessionType;
	private String username;
	private String clientId;

	public String getClientId() {
		return clientId;
	}

	public String getMeeting() {
		return meeting;
	}

	public String getSessionType() {
		return sessionType;
	}

	public String getUsername() {
		return username;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setMeeting(String meeting) {
		this.meeting = meeting;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
