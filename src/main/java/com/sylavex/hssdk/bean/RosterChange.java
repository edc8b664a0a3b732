/*
 * Carries one roster entry's device, audio, video and state values as twelve plain String fields,
 * each read and written only through its own getter and setter. Nothing is parsed or checked, so
 * every field starts as null and keeps whatever text it is given.
 */
package com.sylavex.hssdk.bean;

public class RosterChange {
    private String devid;  //设备id类型
    private String devtype;//设备类型
    private String displayname;//显示名
    private String mic;
    /**
     * Levels are held as a String rather than a number, here and in speakerVol, so no numeric
     * range or format is enforced by this class and any text is accepted unchanged.
     */
    private String micVol;
    private String number;
    private String sessionType;
    private String speaker;
    private String speakerVol;
    private String state;
    private String username; //本地用户名
    private String videoState;

    public String getDevid() {
        return devid;
    }

    public String getDevtype() {
        return devtype;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getMic() {
        return mic;
    }

    public String getMicVol() {
        return micVol;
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

    public String getState() {
        return state;
    }

    public String getUsername() {
        return username;
    }

    public String getVideoState() {
        return videoState;
    }

    /**
     * Each setter stores its argument as given, with no trimming, copying or null check, so the
     * matching getter later returns exactly that reference, null included.
     */
    public void setDevid(String devid) {
        this.devid = devid;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    public void setMicVol(String micVol) {
        this.micVol = micVol;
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

    public void setState(String state) {
        this.state = state;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVideoState(String videoState) {
        this.videoState = videoState;
    }
}
