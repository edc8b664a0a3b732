package com.sylavex.hshttplibrary.json;

public class Req_CreateMeeting {
    private String createdUser;
    private String[] invitedUsers;
    private int autoRecord;

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public void setInvitedUsers(String[] invitedUsers) {
        this.invitedUsers = invitedUsers;
    }

    public void setAutoRecord(int autoRecord) {
        this.autoRecord = autoRecord;
    }
}
