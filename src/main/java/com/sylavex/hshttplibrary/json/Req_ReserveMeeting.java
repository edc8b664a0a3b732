package com.sylavex.hshttplibrary.json;

public class Req_ReserveMeeting {
    private String createdUser;
    private String meetingName;
    private String startTime;
    private String endTime;
    private String[] invitedUsers;
    private int autoRecord;

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInvitedUsers(String[] invitedUsers) {
        this.invitedUsers = invitedUsers;
    }

    public void setAutoRecord(int autoRecord) {
        this.autoRecord = autoRecord;
    }
}
