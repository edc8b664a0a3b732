/*
 * Mutable holder for one listed meeting: its name, id, creator, live status, start and end times
 * and an invitation code. Each getter and setter only reads or writes its matching field.
 */
package com.sylavex.android.hsdatabean.json;

public class LiveListData {
    /**
     * Start and end times are kept as raw strings; nothing here parses or compares them, so their
     * order is never checked.
     */
    private String endTime;
    private String startTime;
    /**
     * Stored as an int, so a code's leading zeros are not kept and an unset code reads 0 rather
     * than null.
     */
    private int invitationCode;
    private String meetingName;
    private String meetingId;
    private String createdUser;
    private String liveStatus;

    public String getCreatedUser() {
        return createdUser;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getInvitationCode() {
        return invitationCode;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getStartTime() {
        return startTime;
    }


    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInvitationCode(int invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
