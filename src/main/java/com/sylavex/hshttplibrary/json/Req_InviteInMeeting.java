package com.sylavex.hshttplibrary.json;

public class Req_InviteInMeeting {
    private String meetingId;
    private String[] invitedUsers;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String[] getInvitedUsers() {
        return invitedUsers;
    }

    public void setInvitedUsers(String[] invitedUsers) {
        this.invitedUsers = invitedUsers;
    }
}
