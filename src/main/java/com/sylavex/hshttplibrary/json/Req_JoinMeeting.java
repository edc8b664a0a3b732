package com.sylavex.hshttplibrary.json;

public class Req_JoinMeeting {
    private String meetingId;
    private String password;
    private int reasonType;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }
}
