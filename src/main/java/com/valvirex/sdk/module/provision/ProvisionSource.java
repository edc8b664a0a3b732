package com.valvirex.sdk.module.provision;

import android.media.MediaRecorder;

import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.sdk.module.rest.model.ServerConfig;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.sdk.otf.VideoConfig;

import vulture.module.audio.AudioSource;

/**
 * What the cloud gave this device (login, user and server config), read by the call module as the
 * engine's provision and by the audio module as its capture and playback settings.
 */
public class ProvisionSource implements AudioSource {

    private static final int DEFAULT_SAMPLE_RATE = 16000;

    private volatile String userName;
    private volatile LoginResponse login;
    private volatile UserConfig userConfig;
    private volatile ServerConfig matrixConfig;
    private volatile String videoConfig = VideoConfig.VD_1280x720;

    public void setLogin(String userName, LoginResponse login) {
        this.userName = userName;
        this.login = login;
    }

    public void setUserConfig(UserConfig userConfig) {
        this.userConfig = userConfig;
    }

    public void setMatrixConfig(ServerConfig matrixConfig) {
        this.matrixConfig = matrixConfig;
    }

    public void clear() {
        userName = null;
        login = null;
        userConfig = null;
        matrixConfig = null;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return login == null ? null : login.getAccessToken();
    }

    public long getUserId() {
        return login == null ? -1L : login.getUserId();
    }

    public long getRoomId() {
        return login == null ? -1L : login.getDeviceId();
    }

    public int getDeviceType() {
        return login == null ? 0 : login.getDeviceType();
    }

    public String getSecurityKey() {
        return login == null ? null : login.getSecurityKey();
    }

    public String getCallerNumber() {
        return login == null ? "" : login.getCallNumber();
    }

    public boolean isEnableIce() {
        return true;
    }

    public boolean isEnableOpus() {
        return userConfig != null && "true".equals(userConfig.getEnableOpus());
    }

    public boolean isEnableMulti720P() {
        return VideoConfig.VD_1280x720.equals(videoConfig);
    }

    public boolean isToggleCustomLayout() {
        return true;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    public ServerConfig getMatrixConfig() {
        return matrixConfig;
    }

    public String getVideoConfig() {
        return videoConfig;
    }

    public int getMaxFrameRateTx() {
        return 30;
    }

    public String getMaxResolutionTx() {
        return videoConfig;
    }

    public int getMaxFrameRateRx() {
        return 30;
    }

    public String getMaxResolutionRx() {
        return videoConfig;
    }

    private static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The recorder's audio source. */
    @Override
    public int getState() {
        return toInt(userConfig == null ? null : userConfig.getAudioSource(),
                MediaRecorder.AudioSource.VOICE_COMMUNICATION);
    }

    /** The capture sample rate. */
    @Override
    public int getVolume() {
        return toInt(userConfig == null ? null : userConfig.getCaptureSampleRate(), DEFAULT_SAMPLE_RATE);
    }

    /** The playback sample rate. */
    @Override
    public int getPriority() {
        return toInt(userConfig == null ? null : userConfig.getRenderSampleRate(), DEFAULT_SAMPLE_RATE);
    }

    /** The video TX resolution. */
    @Override
    public String getName() {
        return videoConfig;
    }

    /** False when the capture uses the platform's echo canceller (embedAEC). */
    @Override
    public boolean isEnabled() {
        return userConfig == null || !"true".equals(userConfig.getEmbedAEC());
    }
}
