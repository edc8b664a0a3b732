package com.sylavex.hshttplibrary.json;

public class Req_EndMeeting {
    private String meetingId;
    private String userName;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
