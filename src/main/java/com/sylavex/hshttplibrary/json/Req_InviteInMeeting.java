package com.sylavex.hshttplibrary.json;

public class Req_InviteInMeeting {
    private String meetingId;
    private String[] invitedUsers;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setInvitedUsers(String[] invitedUsers) {
        this.invitedUsers = invitedUsers;
    }
}
