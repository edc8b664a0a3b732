package com.sylavex.hshttplibrary.json;

public class Req_CreateMeeting {
    private String createdUser;
    private String[] invitedUsers;
    private int autoRecord;

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public String[] getInvitedUsers() {
        return invitedUsers;
    }

    public void setInvitedUsers(String[] invitedUsers) {
        this.invitedUsers = invitedUsers;
    }

    public int getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(int autoRecord) {
        this.autoRecord = autoRecord;
    }
}
