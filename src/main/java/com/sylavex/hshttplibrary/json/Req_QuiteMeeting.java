package com.sylavex.hshttplibrary.json;

public class Req_QuiteMeeting {
    private String meetingId;
    private int reasonType;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }
}
