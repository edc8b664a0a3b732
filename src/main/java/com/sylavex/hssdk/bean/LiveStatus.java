package com.sylavex.hssdk.bean;

public class LiveStatus {
    private String meetingId;
    private String liveStatus;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }
}
