package com.sylavex.hshttplibrary.json;

public class Req_MeetingRecord {
    private String meetingId;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }
}
