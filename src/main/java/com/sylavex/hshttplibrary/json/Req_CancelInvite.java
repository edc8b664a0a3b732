/*
 * Holds a meeting id, an invited user, a session type and a session id as strings that start null;
 * the accessors only store and return them.
 */
package com.sylavex.hshttplibrary.json;

public class Req_CancelInvite {
	
    private String meetingId;
    
	/**
	 * The user is named invitedUser here, while Req_BusyMeeting uses userName for its invitee, so
	 * the two classes do not share that property name.
	 */
	private String invitedUser;
	
	private String sessionType;
	
	private String sessionId;

	public String getMeetingId() {
		return meetingId;
	}

	public String getInvitedUser() {
		return invitedUser;
	}

	public String getSessionType() {
		return sessionType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public void setInvitedUser(String invitedUser) {
		this.invitedUser = invitedUser;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	

}
