package com.sylavex.hshttplibrary.json;

public class Req_SyncPid {
    private String meetingId;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
