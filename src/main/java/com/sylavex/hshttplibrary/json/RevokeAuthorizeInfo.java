package com.sylavex.hshttplibrary.json;

public class RevokeAuthorizeInfo {
    private String meeting;

    public void setMeeting(String meeting) {
        this.meeting = meeting;
    }
}
