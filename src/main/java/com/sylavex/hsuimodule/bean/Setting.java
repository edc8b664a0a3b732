/*
 * Stores one session's audio, video, recording, display and camera preferences as mutable fields
 * with getters and setters, and renders them all on one line through toString. Every field has a
 * starting value, so a fresh instance reads as microphone muted, camera on, video first, record
 * icon shown, not recording, not audio-only, not maximized, camera type DEFAULT and not
 * authorized. The setters store values as given with no checks, and no field depends on another.
 */
package com.sylavex.hsuimodule.bean;

import com.sylavex.android.hsdatabean.video.CameraType;

public class Setting {
    //是否省流量模式
    private boolean saveMode = false;

    //是否视频优先
    private boolean videoFirst = true;

    //视频是否最大化
    private boolean mainView = false;

    //是否录像
    private boolean record = false;

    //是否显示录像图标
    private boolean showRecord = true;

    //麦克风是否静音
    private boolean micMute = true;

    //摄像头是否关闭
    private boolean videoMute = false;

    //是否是语音会议
    private boolean audioMode = false;

    //视频最大化
    private boolean videoMax = false;

    //时间格式
    private String timeFormat = "";

    //摄像头类型
    private CameraType cameraType = CameraType.DEFAULT;

    /**
     * Starts false; it is read through isAuthorize, written through setAuthorize, and is the last
     * value toString prints.
     */
    private boolean isAuthorize = false;


    public CameraType getCameraType() {
        return cameraType;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public boolean isAuthorize() {
        return isAuthorize;
    }

    public boolean isMainView() {
        return mainView;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public boolean isRecord() {
        return record;
    }

    public boolean isSaveMode() {
        return saveMode;
    }

    public boolean isShowRecord() {
        return showRecord;
    }

    public boolean isVideoFirst() {
        return videoFirst;
    }

    public boolean isVideoMax() {
        return videoMax;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
    }

    public void setAuthorize(boolean authorize) {
        isAuthorize = authorize;
    }

    /**
     * Stores the value as given; passing null replaces the DEFAULT start value, and toString then
     * prints cameraType=null.
     */
    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public void setMainView(boolean mainView) {
        this.mainView = mainView;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
    }

    public void setShowRecord(boolean showRecord) {
        this.showRecord = showRecord;
    }

    /**
     * Stores the string unchanged; null is accepted, and toString then shows timeformat=null.
     */
    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setVideoFirst(boolean videoFirst) {
        this.videoFirst = videoFirst;
    }

    public void setVideoMax(boolean videoMax) {
        this.videoMax = videoMax;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }


    @Override
    public String toString() {
        // Joins every field in declaration order behind the settings: prefix; a fresh instance
        // gives settings:saveMode=false, videoFirst=true, mainView=false, record=false,
        // showRecord=true, micMute=true, videoMute=false, audioMode= false, videoMax=false, then
        // timeformat= with the format string, cameraType= with the camera type's string form, and
        // ,isAuthorize=false.
        return "settings:" +
                "saveMode=" + saveMode +
                ", videoFirst=" + videoFirst +
                ", mainView=" + mainView +
                ", record=" + record +
                ", showRecord=" + showRecord +
                ", micMute=" + micMute +
                ", videoMute=" + videoMute +
                ", audioMode= " + audioMode +
                ", videoMax=" + videoMax +
                ", timeformat=" + timeFormat +
                ", cameraType=" + cameraType +
                ",isAuthorize="+isAuthorize;
    }
}
