/*
 * Entry point of the audio module: every method passes the call on to a single AudioHandler that
 * the constructor builds with the same context and AudioSource. Only releaseAudioStream and
 * setSpeakerMute add logic of their own.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;

/**
 * 音频模块入口，操作转交给AudioHandler
 */
public class AudioStreamManager {
    @SuppressWarnings("unused")
    private Context context;

    private final AudioSource audioSource;

    private AudioHandler audioHandler;

    /**
     * 创建AudioHandler
     */
    public AudioStreamManager(Context context, AudioSource audioSource) {
        this.context = context;
        this.audioSource = audioSource;
        this.audioHandler = new AudioHandler(this.context, this.audioSource);
    }

    /**
     * 准备流对象
     */
    protected void prepareStream() {

    }

    public boolean isMicMuted() {
        return audioHandler.isMicMuted();
    }

    public void setMicMuted(boolean micMuted) {
        audioHandler.setMicMuted(micMuted);
    }

    public void switchSpeakerOnMode(boolean flag) {
        L.i("AudioModule", "switchSpeakerOnMode flag: " + flag);
        audioHandler.switchSpeakerOnMode(flag);
    }

    public void startCapture() {
        audioHandler.startCapture();
    }

    public void stopCapture() {
        audioHandler.stopCapture();
    }

    /**
     * 设置输出静音
     */
    public void setSpeakerMute(boolean outputMuted) {
        // Toggling only when the state differs matters because switchSpeakerMute flips the state
        // rather than setting it.
        if (outputMuted != audioHandler.isOutputMuted()) {
            L.i("AudioModule", "print setSpeakerMute:" + outputMuted);
            audioHandler.switchSpeakerMute();
        }
    }

    /**
     * 获得音频流
     */
    public void requestAudioStream(String sourceId) {
        // prepareStream does nothing here, so a request just passes the id to the handler.
        prepareStream();
        audioHandler.handleAudioStreamRequested(sourceId);
    }

    protected void close() {
        this.audioHandler.close();
    }

    /**
     * 删除音频流
     */
    public void removeAudioStream(String sourceId, int sourceKey) {
        audioHandler.handleAudioStreamRemoved(sourceId, sourceKey);
    }

    /**
     * 去掉对应连接的处理流
     */
    public void releaseAudioStream(String sourceId) {
        // close then calls stopCapture a second time, which returns early because the recorder is
        // already null; close also stops playback and unregisters headsets.
        audioHandler.handleAudioStreamReleased(sourceId);
        close();

    }

    /**
     * 系统通话状态处理
     */
    public void onCallStateChanged(String callState) {
        // Only "CALL_STATE_CONNECTED" and "CALL_STATE_DISCONNECTED" have any effect in the
        // handler.
        audioHandler.onCallStateChanged(callState);
    }

    public void receiveAudioStream(String sourceId, int sourceKey) {
        audioHandler.handleAudioStreamReceived(sourceId, sourceKey);
    }
}
