/*
 * Holds mutable display, media and camera preferences with their starting values, and derives a
 * screen count from the display mode. Setters assign without checks, getScreenNum reads only
 * mDisplayMode, and toString joins all eight fields into one text line.
 */
package com.sylavex.hssdk.bean;

import com.sylavex.android.hsdatabean.video.CameraType;

public class Settings {
    public enum DisplayMode {
        NORMAL,//默认的模式
        MAX, //只显示发送者视屏
        FOR_SCREEN,  //显示大屏的模式
        PIC_IN_PIC   //画中画模式
    }

    /**
     * Starts as NORMAL, which getScreenNum maps to 6; setDisplayMode accepts null as well, after
     * which getScreenNum throws a NullPointerException, since a switch on a null enum value does.
     */
    private DisplayMode mDisplayMode = DisplayMode.NORMAL;
    private boolean isVideoFirst = true;
    private boolean isSaveNetMode = false;  //是否节气模式
    /**
     * Starts true, so the microphone begins muted while the camera (videoMute false) does not,
     * until a setter changes either one.
     */
    private boolean micMute = true;  //麦克风
    private boolean videoMute = false; //摄像头
    private boolean audioMode = false;
    private CameraType cameraType = CameraType.DEFAULT;
    /**
     * Has no initializer, so it is false until setAuthorize is called.
     */
    private boolean isAuthorize;

    public CameraType getCameraType() {
        return cameraType;
    }

    public Settings.DisplayMode getDisplayMode() {
        return mDisplayMode;
    }

    /**
     * Maps the mode to a count: MAX gives 1, FOR_SCREEN gives 4, and both NORMAL and PIC_IN_PIC
     * fall to the default branch and give 6.
     */
    public int getScreenNum() {
        switch (mDisplayMode) {
            case MAX:
                return 1;
            case FOR_SCREEN:
                return 4;
            default:
                return 6;
        }
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public boolean isAuthorize() {
        return isAuthorize;
    }

    public boolean isMicMute() {
        return micMute;
    }

    public boolean isSaveNetMode() {
        return isSaveNetMode;
    }

    public boolean isVideoFirst() {
        return isVideoFirst;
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

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public void setDisplayMode(Settings.DisplayMode mDisplayMode) {
        this.mDisplayMode = mDisplayMode;
    }

    public void setMicMute(boolean micMute) {
        this.micMute = micMute;
    }

    public void setSaveNetMode(boolean saveNetMode) {
        isSaveNetMode = saveNetMode;
    }

    public void setVideoFirst(boolean videoFirst) {
        isVideoFirst = videoFirst;
    }

    public void setVideoMute(boolean videoMute) {
        this.videoMute = videoMute;
    }

    @Override
    public String toString() {
        return "displayMode=" + mDisplayMode +
                ", isVideoFirst=" + isVideoFirst +
                ", isSaveNetMode=" + isSaveNetMode +
                ", micMute=" + micMute +
                ", videoMute=" + videoMute +
                ", audioMode=" + audioMode +
                ", cameraType=" + cameraType +
                "isAuthorize=" + isAuthorize;
    }
}
