package com.valvirex.module.call.data;

public class CallSession {

    public final int callIndex;
    public final String remoteUri;
    public final int direction;

    private int callMode;
    private String state;
    private String reason;
    private String meetingId;
    private boolean incomingActive;
    private boolean audioMuted;
    private boolean videoMuted;

    public CallSession(int callIndex, String remoteUri, int direction, int callMode) {
        this.callIndex = callIndex;
        this.remoteUri = remoteUri;
        this.direction = direction;
        this.callMode = callMode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getCallMode() {
        return callMode;
    }

    public void setCallMode(int callMode) {
        this.callMode = callMode;
    }

    public void setIncomingActive(boolean incomingActive) {
        this.incomingActive = incomingActive;
    }

    public void setAudioMuted(boolean audioMuted) {
        this.audioMuted = audioMuted;
    }

    public void setVideoMuted(boolean videoMuted) {
        this.videoMuted = videoMuted;
    }

    @Override
    public String toString() {
        return "CallSession{callIndex=" + callIndex + ", remoteUri='" + remoteUri + "', direction=" + direction
                + ", callMode=" + callMode + ", state='" + state + "', reason='" + reason + "', meetingId='" + meetingId
                + "', incomingActive=" + incomingActive + ", audioMuted=" + audioMuted + ", videoMuted=" + videoMuted + '}';
    }
}
