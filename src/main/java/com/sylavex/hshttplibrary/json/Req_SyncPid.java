package com.sylavex.hshttplibrary.json;

public class Req_SyncPid {
    private String meetingId;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
