/*
 * Carries the control state a terminal reports: account and user name, microphone and speaker
 * state and volume, camera and network state, session type and meeting. Every field is a String
 * stored as given, so volumes and states arrive as text. Any numeric value must be parsed by the
 * reader, and unset fields are null.
 */
package com.sylavex.hshttplibrary.json;

/**
 * 终端上报的控制信息
 */
public class UploadCtrlInfo {
    //需要终端上报的信息
    private String number; //帐号
    private String username;//用户名
    private String micVol; //麦上音量
    private String mic; //麦上状态
    private String speaker; //接入状态
    /**
     * speakerVol pairs with speaker the way micVol pairs with mic; like the other fields it is
     * free text with no range check.
     */
    private String speakerVol;
    private String videoState; //摄像头状态
    private String netstate; //网络状态
    private String sessionType; //会话类型
    /**
     * meeting is a single string; this class does not split out the meeting id it contains.
     */
    private String meeting; //会话控制 包含 meetingId


    public String getMeeting() {
        return meeting;
    }

    public String getMic() {
        return mic;
    }

    public String getMicVol() {
        return micVol;
    }

    public String getNetstate() {
        return netstate;
    }

    public String getNumber() {
        return number;
    }

    public String getSessionType() {
        return sessionType;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getSpeakerVol() {
        return speakerVol;
    }

    public String getUsername() {
        return username;
    }

    public String getVideoState() {
        return videoState;
    }

    public void setMeeting(String meeting) {
        this.meeting = meeting;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public void setMicVol(String micVol) {
        this.micVol = micVol;
    }

    public void setNetstate(String netstate) {
        this.netstate = netstate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setSpeakerVol(String speakerVol) {
        this.speakerVol = speakerVol;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoState(String videoState) {
        this.videoState = videoState;
    }
}
