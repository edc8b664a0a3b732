/*
 * Holds a meeting's id and name together with a user name and display name, each a string read and
 * written through a plain getter and setter.
 */
package com.sylavex.android.hsdatabean.json;

public class RefuseInfo {
    private String meetingId;

    private String meetingName;

    private String userName;

    /**
     * The accessors keep the diaplayName spelling, so any code or mapping that uses them must
     * match it exactly.
     */
    private String diaplayName;

    public String getDiaplayName() {
        return diaplayName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getUserName() {
        return userName;
    }

    public void setDiaplayName(String diaplayName) {
        this.diaplayName = diaplayName;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
