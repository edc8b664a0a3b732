package com.sylavex.hshttplibrary.json;

public class Req_EndMeeting {
    private String meetingId;
    private String userName;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
