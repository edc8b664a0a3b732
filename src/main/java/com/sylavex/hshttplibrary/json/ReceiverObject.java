/*
 * Identifies one receiver by username plus session type; Commands holds a list of these, and both
 * fields start null.
 */
package com.sylavex.hshttplibrary.json;

public class ReceiverObject {

	private String username;
	private String sessionType;

	public String getSessionType() {
		return sessionType;
	}

	public String getUsername() {
		return username;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	
}
