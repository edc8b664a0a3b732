/*
 * Records an invitation state as a meeting id, the invitee as a User object and a type string;
 * fields start null and the accessors do no checking.
 */
package com.sylavex.hshttplibrary.json;

/**
 * 成员邀请状况
 */
public class InviteStatus {

	private String meetingid;
	private User invitee;
	/**
	 * type is a String here, whereas Action.type is an int.
	 */
	private String type;
	
	public User getInvitee() {
		return invitee;
	}

	public String getMeetingid() {
		return meetingid;
	}

	public String getType() {
		return type;
	}

	public void setInvitee(User invitee) {
		this.invitee = invitee;
	}

	public void setMeetingid(String meetingid) {
		this.meetingid = meetingid;
	}

	public void setType(String type) {
		this.type = type;
	}

}
