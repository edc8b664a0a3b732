package com.valvirex.module.call.data;

import java.util.List;

/**
 * The account and media settings handed to the call engine as JSON.
 */
public class Provision {

    private final String userName;
    private final String accessToken;
    private final long userId;
    private final long roomId;
    private int deviceType;
    private boolean enableIce;
    private boolean enableOpus;
    private boolean enableMulti720P;
    private boolean toggleCustomLayout;
    private String matrixApplicationServer;
    private int maxFrameRateTx;
    private String maxResolutionTx;
    private int maxFrameRateRx;
    private String maxResolutionRx;
    private List<String> encoderGroups;
    private String mediaConfig;
    private String enableFaceDetect;
    private String remoteSDKConfig;
    private String securityKey;

    public Provision(String userName, String accessToken, long userId, long roomId) {
        this.userName = userName;
        this.accessToken = accessToken;
        this.userId = userId;
        this.roomId = roomId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setEnableIce(boolean enableIce) {
        this.enableIce = enableIce;
    }

    public void setEnableOpus(boolean enableOpus) {
        this.enableOpus = enableOpus;
    }

    public void setEnableMulti720P(boolean enableMulti720P) {
        this.enableMulti720P = enableMulti720P;
    }

    public void setToggleCustomLayout(boolean toggleCustomLayout) {
        this.toggleCustomLayout = toggleCustomLayout;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }

    public void setMaxFrameRateTx(int maxFrameRateTx) {
        this.maxFrameRateTx = maxFrameRateTx;
    }

    public void setMaxResolutionTx(String maxResolutionTx) {
        this.maxResolutionTx = maxResolutionTx;
    }

    public void setMaxFrameRateRx(int maxFrameRateRx) {
        this.maxFrameRateRx = maxFrameRateRx;
    }

    public void setMaxResolutionRx(String maxResolutionRx) {
        this.maxResolutionRx = maxResolutionRx;
    }

    public void setEncoderGroups(List<String> encoderGroups) {
        this.encoderGroups = encoderGroups;
    }

    public void setMediaConfig(String mediaConfig) {
        this.mediaConfig = mediaConfig;
    }

    public void setEnableFaceDetect(String enableFaceDetect) {
        this.enableFaceDetect = enableFaceDetect;
    }

    public void setRemoteSDKConfig(String remoteSDKConfig) {
        this.remoteSDKConfig = remoteSDKConfig;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }
}
