/*
 * Holds four independent menu flags with plain getters and setters and no other logic; a new
 * instance starts as not host, microphone muted, video on and not voice mode.
 */
package com.sylavex.hsuimodule.bean;

public class MenuSetting {
    private boolean isHost = false;
    /**
     * Starts true, so a fresh instance reports the microphone muted until setMicMute(false) is
     * called.
     */
    private boolean micMute = true;
    private boolean videoMute = false;
    private boolean isVoiceMode = false;

    public boolean isHost() {
        return isHost;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public boolean isVoiceMode() {
        return isVoiceMode;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    public void setVoiceMode(boolean voiceMode) {
        isVoiceMode = voiceMode;
    }
}
