/*
 * Holds user audio and media settings as plain strings, with no parsing or validation. They are
 * read and written through getters and setters and printed by toString. Unlike the other models
 * here, it is neither Parcelable nor Serializable. Nine of its eleven fields start with non-null
 * defaults.
 */
package com.valvirex.sdk.module.rest.model;

/**
 * 用户设置
 */
public class UserConfig {

    /**
     * These six fields start as empty strings rather than null, so each getter returns "" until
     * its setter is called.
     */
    private String embedAEC = "";
    private String audioSource = "";
    private String streamType = "";
    private String captureSampleRate = "";
    private String renderSampleRate = "";
    private String outDRCGain = "";
    /**
     * mediaConfig and RemoteSDKConfig default to "{}", the text of an empty JSON object, rather
     * than to null or "".
     */
    private String mediaConfig = "{}";
    private String RemoteSDKConfig = "{}";
    /**
     * flowControl and enableOpus have no default, so their getters return null until set;
     * enableFaceDetect alone starts as the string "false", not a boolean.
     */
    private String flowControl;
    private String enableOpus;
    private String enableFaceDetect = "false";

    public String getAudioSource() {
        return audioSource;
    }

    public String getCaptureSampleRate() {
        return captureSampleRate;
    }

    public String getEmbedAEC() {
        return embedAEC;
    }

    public String getEnableFaceDetect() {
        return enableFaceDetect;
    }

    public String getEnableOpus() {
        return enableOpus;
    }

    public String getFlowControl() {
        return flowControl;
    }

    public String getMediaConfig() {
        return mediaConfig;
    }

    public String getOutDRCGain() {
        return outDRCGain;
    }

    public String getRemoteSDKConfig() {
        return RemoteSDKConfig;
    }

    public String getRenderSampleRate() {
        return renderSampleRate;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    public void setCaptureSampleRate(String captureSampleRate) {
        this.captureSampleRate = captureSampleRate;
    }

    public void setEmbedAEC(String embedAEC) {
        this.embedAEC = embedAEC;
    }

    public void setEnableFaceDetect(String enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    public void setEnableOpus(String enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setFlowControl(String flowControl) {
        this.flowControl = flowControl;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setOutDRCGain(String outDRCGain) {
        this.outDRCGain = outDRCGain;
    }

    /**
     * The field name starts with a capital letter, so the parameter does not shadow it and the
     * assignment needs no this prefix.
     */
    public void setRemoteSDKConfig(String remoteSDKConfig) {
        RemoteSDKConfig = remoteSDKConfig;
    }

    public void setRenderSampleRate(String renderSampleRate) {
        this.renderSampleRate = renderSampleRate;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order; a null field, such as an unset
        // flowControl, appears as 'null'.
        return "UserConfig{" +
                "embedAEC='" + embedAEC + '\'' +
                ", audioSource='" + audioSource + '\'' +
                ", streamType='" + streamType + '\'' +
                ", captureSampleRate='" + captureSampleRate + '\'' +
                ", renderSampleRate='" + renderSampleRate + '\'' +
                ", outDRCGain='" + outDRCGain + '\'' +
                ", mediaConfig='" + mediaConfig + '\'' +
                ", RemoteSDKConfig='" + RemoteSDKConfig + '\'' +
                ", flowControl='" + flowControl + '\'' +
                ", enableOpus='" + enableOpus + '\'' +
                ", enableFaceDetect='" + enableFaceDetect + '\'' +
                '}';
    }
}
