/*
 * Holds an inviter's id and display name alongside a meeting id and name; all four are strings
 * with plain accessors and stay null until set.
 */
package com.sylavex.android.hsdatabean.json;

public class TimeoutInfo {
    /**
     * Inviter and inviterDisplayName are separate fields, so setting one never fills in the other.
     */
    private String inviter;
    private String inviterDisplayName;
    private String meetingId;
    private String meetingName;

    public String getInviter() {
        return inviter;
    }

    public String getInviterDisplayName() {
        return inviterDisplayName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setInviterDisplayName(String inviterDisplayName) {
        this.inviterDisplayName = inviterDisplayName;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }
}
