package com.valvirex.sdk.otf;

public class Roster {

    private final int participantId;
    private final String deviceName;
    private final String deviceId;
    private final boolean audioMute;
    private final boolean videoMute;

    public Roster(int participantId, String deviceName, String deviceId, boolean audioMute, boolean videoMute) {
        this.participantId = participantId;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    @Override
    public String toString() {
        return "Roster{pid=" + participantId + ", name='" + deviceName + "', id='" + deviceId + "', audioMute="
                + audioMute + ", videoMute=" + videoMute + '}';
    }
}
