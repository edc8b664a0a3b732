/*
 * Wraps a single meeting id; the only constructor takes that id, so every instance is built with
 * one passed in, even if it is null.
 */
package com.sylavex.hshttplibrary.json;

public class LiveReason {
	private String meetingID;

	public String getMeetingID() {
		return meetingID;
	}

	public void setMeetingID(String meetingID) {
		this.meetingID = meetingID;
	}

	public LiveReason(String meetingID) {
		super();
		this.meetingID = meetingID;
	}
	
	
}
