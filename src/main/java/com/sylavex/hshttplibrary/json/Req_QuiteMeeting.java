package com.sylavex.hshttplibrary.json;

public class Req_QuiteMeeting {
    private String meetingId;
    private int reasonType;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }
}
