/*
 * Coordinates the call audio path. It owns an AudioCapture and an AudioPlayer and picks the output
 * route (Bluetooth, wired headset, earpiece or loudspeaker) through AudioManager and
 * HeadsetManager. onCallStateChanged drives the main sequence: it restarts capture and playback on
 * connect and tears them down on disconnect, while the handle methods only change which source ids
 * capture and playback use. Headset and focus callbacks both lead back to resumeAudioState, which
 * reapplies routing from the connected devices and earphoneMode. Losing focus mutes output and
 * remembers the earlier mute state.
 */
package vulture.module.audio;

import android.content.Context;
import android.log.L;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.valvirex.sdk.otf.NemoSDK;

/**
 * AudioHandler is a central for joining AudioStreamManager, AudioCapture, AudioPlayer
 */
public class AudioHandler implements AudioFocusManager.FocusListener,HeadsetManager.StateListener {

    private AudioManager audioManager;

    private AudioCapture audioCapture;

    private AudioPlayer audioPlayer;

    private AudioSource audioSource;

    @SuppressWarnings("unused")
    private Context context;

    private HeadsetManager headsetManager;

    private AudioFocusManager focusManager;

    /**
     * Mirrors the mute given to AudioCapture; only setMicMuted changes it.
     */
    private boolean micMuted = false;

    private boolean outputMuted = false;

    /**
     * Output mute state saved when focus is lost, so regaining focus unmutes only if output was
     * not muted before.
     */
    private boolean mutedBeforeFocusLoss = false;

    /**
     * Set once per loss, so repeated loss callbacks do not overwrite mutedBeforeFocusLoss with the
     * mute this class forced itself.
     */
    private boolean focusLost = false;

    /**
     * When true and no headset is present, routing turns the loudspeaker off. It is taken from the
     * SDK default on connect and close, or set by switchSpeakerOnMode.
     */
    private boolean earphoneMode = false;

    public AudioHandler(Context context, AudioSource audioSource) {
        this.context = context;
        this.audioCapture = new AudioCapture(this.context);
        this.audioPlayer = new AudioPlayer();
        this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.audioSource = audioSource;
        L.i("AudioHandler", "AudioHandler Constructor: manufacture = " + Build.MANUFACTURER + ", model = " + Build.MODEL
                + ", version = " + Build.VERSION.RELEASE);
        headsetManager = HeadsetManager.getInstance(context);
        headsetManager.setListener(this);
        // AudioFocusManager is a singleton with one listener, so the most recently built handler
        // is the one that receives focus changes.
        focusManager = AudioFocusManager.getInstance(context);
        focusManager.setListener(this);
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void close() {
        L.i("AudioHandler", "AudioHandler close");
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioCapture.stopCapture();
        audioPlayer.stopPlay();
        headsetManager.unregister();
        // Recomputed from the SDK default so the next resumeAudioState follows that default again.
        earphoneMode = !NemoSDK.getInstance().isSpeakerOnModeDefault();
        Log.i("AudioHandler", "isSpeakerOnModeDefault==" + !NemoSDK.getInstance().isSpeakerOnModeDefault());
    }

    public void startCapture() {
        // setConfig receives audioSource.getState() as the recording source, getVolume() as the
        // sample rate and the negation of isEnabled() as the echo-canceler switch;
        // onCallStateChanged passes the same values.
        audioCapture.setConfig(audioSource.getState(), audioSource.getVolume(), !audioSource.isEnabled());
        // This fixed, non-empty id makes the capture loop send frames before any stream is
        // requested.
        audioCapture.setSourceId("audio_capture_pool");
        audioCapture.startCapture();
    }

    public void stopCapture() {
        audioCapture.stopCapture();
    }

    /**
     * Flips the output mute and applies it to the player; setOutputMuted and
     * AudioStreamManager.setSpeakerMute call it only when the requested state differs.
     */
    public boolean switchSpeakerMute() {
        outputMuted = !outputMuted;
        Log.i("AudioHandler", "print switchSpeakerMute-->mMuteOutput=" + outputMuted);
        audioPlayer.setMute(outputMuted);
        return outputMuted;
    }

    public boolean isOutputMuted() {
        return outputMuted;
    }

    /**
     * Synchronized so that calls from public methods, headset callbacks and focus callbacks cannot
     * interleave their routing changes.
     */
    public synchronized void resumeAudioState() {
        L.i("AudioHandler", "resumeAudioState: bluetooth: " + headsetManager.isHeadsetConnected() + ", a2dp: "
                + headsetManager.isA2dpConnected() + ", wired headset: " + headsetManager.isWiredHeadsetPlugged());
        L.i("AudioHandler", "resumeAudioState: ------0 before setMode, mode: " + audioManager.getMode());
        // Routing priority: a connected Bluetooth headset comes first, then a wired headset, then
        // earphoneMode chooses between earpiece (speaker off) and loudspeaker (speaker on).
        if (headsetManager.isHeadsetConnected()) {
            // call setMode before start sco
            audioManager.setMode(AudioManager.MODE_NORMAL);
            L.i("AudioHandler", "resumeAudioState: before setBluetoothOn, bluetoothScoOn: " + audioManager.isBluetoothScoOn());
            headsetManager.setBluetoothOn(true);
            L.i("AudioHandler", "resumeAudioState: before setSpeakerphoneOn, speakerOn: "
                    + audioManager.isSpeakerphoneOn());
            audioManager.setSpeakerphoneOn(false);
        } else {
            headsetManager.setBluetoothOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            L.i("AudioHandler", "resumeAudioState: before setSpeakerphoneOn, speakerOn: "
                    + audioManager.isSpeakerphoneOn());
            if (headsetManager.isWiredHeadsetPlugged()) {
                audioManager.setSpeakerphoneOn(false);
            } else {
                L.i("AudioHandler", "------1 mEarphoneMode: :" + earphoneMode);
                if (earphoneMode) {
                    L.i("AudioHandler", "------1.1 isSpeakerphoneOn: :" + audioManager.isSpeakerphoneOn());
                    audioManager.setSpeakerphoneOn(false);
                    L.i("AudioHandler", "------1.2 isSpeakerphoneOn: :" + audioManager.isSpeakerphoneOn());
                } else {
                    L.i("AudioHandler", "------1.3 isSpeakerphoneOn: :" + audioManager.isSpeakerphoneOn());
                    audioManager.setSpeakerphoneOn(true);
                    L.i("AudioHandler", "------1.4 isSpeakerphoneOn: :" + audioManager.isSpeakerphoneOn());
                }
            }
            L.i("AudioHandler", "------2 resumeAudioState: before setMode, mode: " + audioManager.getMode());
            
            L.i("AudioHandler", "------3 resumeAudioState: before setMode, mode: " + audioManager.getMode());
        }
        L.i("AudioHandler", "LorinresumeAudioState: after setMode, mode: " + audioManager.getMode());
    }

    /**
     * Only these two exact strings are handled; any other call state is ignored.
     */
    public void onCallStateChanged(String callState) {
        if (callState.equals("CALL_STATE_CONNECTED")) {
            earphoneMode = !NemoSDK.getInstance().isSpeakerOnModeDefault();
            Log.i("AudioHandler", "isSpeakerOnModeDefault2==" + !NemoSDK.getInstance().isSpeakerOnModeDefault());
            resumeAudioState();
            // Capture is stopped before setConfig builds a new recorder. The empty source id keeps
            // frames from being sent until handleAudioStreamRequested supplies one.
            audioCapture.stopCapture();
            audioCapture.setConfig(audioSource.getState(), audioSource.getVolume(), !audioSource.isEnabled());
            audioCapture.setSourceId("");
            audioCapture.startCapture();
            audioPlayer.setLoopbackSourceId(null);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            headsetManager.register();
            // Focus is requested after routing is set. focusLost is cleared so that the next loss
            // callback saves the mute state again.
            focusManager.requestFocus();
            Log.i("AudioHandler", "mAudioFocusManager==" + callState);
            focusLost = false;
            // The player is stopped and reconfigured before it starts, so a connect while it is
            // already playing restarts it with the source priority.
            audioPlayer.stopPlay();
            audioPlayer.configure(0, audioSource.getPriority());
            audioPlayer.startPlay();
        } else if (callState.equals("CALL_STATE_DISCONNECTED")) {
            // Both player source ids are cleared before the check below, so focus is released when
            // the player reports those cleared ids back. Setting focusLost makes later loss
            // callbacks do nothing, and outputMuted is reset to false for the next call.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioPlayer.setLoopbackSourceId(null);
            audioPlayer.setContentSourceId(null);
            audioPlayer.setPeopleSourceId(null);
            audioPlayer.stopPlay();
            audioCapture.setSourceId("");
            audioCapture.stopCapture();
            if (audioPlayer.getPeopleSourceId() == null && audioPlayer.getContentSourceId() == null) {
                audioPlayer.stopPlay();
                focusManager.releaseFocus();
                focusLost = true;
                outputMuted = false;
            }
        }
    }

    /**
     * Stops capture and detaches the loopback; AudioStreamManager.releaseAudioStream then closes
     * the whole handler as well.
     */
    public void handleAudioStreamReleased(String sourceId) {
        L.i("AudioHandler", "AudioHandler handleAudioStreamReleased sourceId = " + sourceId);
        // 打印麦克风的音频数据时，释放sourcId
        audioPlayer.setLoopbackSourceId(null);
        audioCapture.stopCapture();
    }

    /**
     * true means loudspeaker, so earphoneMode is set to the opposite. resumeAudioState then
     * reapplies routing, which keeps the speaker off whenever any headset is connected.
     */
    public void switchSpeakerOnMode(boolean mode) {
        L.i("AudioHandler", "Lorin switchSpeakerOnMode isSpeakerphoneOn: " + audioManager.isSpeakerphoneOn()
                + ", flag: " + mode);
        earphoneMode = !mode;
        if (audioManager.isSpeakerphoneOn() != mode) {
            Log.i("AudioHandler", "Lorin isSpeakerphoneOn==::" + mode);
            audioManager.setSpeakerphoneOn(mode);
        }
        resumeAudioState();
    }

    /**
     * The same id goes to capture and to the player's loopback, so capture starts sending frames
     * under this id and the player uses it as its loopback source.
     */
    public void handleAudioStreamRequested(String sourceId) {
        L.i("AudioHandler", "AudioHandler handleAudioStreamRequested sourceId=" + sourceId);
        audioCapture.setSourceId(sourceId);
        audioPlayer.setLoopbackSourceId(sourceId);
    }

    /**
     * Type 2 clears the content source and every other type clears the people source; sourceId is
     * only logged.
     */
    public void handleAudioStreamRemoved(String sourceId, int type) {
        L.i("AudioHandler", "AudioHandler handleAudioStreamRemoved sourceId = " + sourceId);

        if (type == 2) {
            audioPlayer.setContentSourceId(null);
        } else {
            audioPlayer.setPeopleSourceId((String) null);
        }
    }

    public void setMicMuted(boolean micMuted) {
        this.micMuted = micMuted;
        audioCapture.setMute(this.micMuted);
    }

    /**
     * Uses the same type mapping as handleAudioStreamRemoved: 2 is content and anything else is
     * people.
     */
    public void handleAudioStreamReceived(String sourceId, int type) {
        L.i("AudioHandler", "AudioHandler handleAudioStreamReceived sourceId = " + sourceId + ", sourceKey = " + type);
        if (type == 2) {
            audioPlayer.setContentSourceId(sourceId);
        } else {
            audioPlayer.setPeopleSourceId(sourceId);
        }
    }

    public void setOutputMuted(boolean outputMuted) {
        if (outputMuted != this.outputMuted) {
            switchSpeakerMute();
        }
    }

    /**
     * Any headset change, whatever the device or state, reruns routing.
     */
    @Override
    public void onStateChanged(int whichDevice, int state) {
        L.i("AudioHandler", "onHeadsetStateChanged type: " + whichDevice + ", state: " + state);
        resumeAudioState();
    }

    // AudioFocusManager.FocusListener
    @Override
    public void onAudioFocusChange(int focusChange) {
        L.i("AudioHandler", "LorinonAudioFocusChange: loss transient!" + focusChange);
        // Permanent and transient loss both mute output once and remember the earlier mute;
        // ducking leaves audio unchanged. For example, if output is unmuted and focus is lost, it
        // is muted with mutedBeforeFocusLoss false, and on gain it is unmuted and routing is
        // reapplied. If output was already muted, regaining focus leaves it muted.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            L.i("AudioHandler", "onAudioFocusChange: loss transient!");
            if (!focusLost) {
                focusLost = true;
                mutedBeforeFocusLoss = isOutputMuted();
                setOutputMuted(true);
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            L.i("AudioHandler", "onAudioFocusChange: loss transient can duck! do nothing");
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            L.i("AudioHandler", "onAudioFocusChange: gain focus!");
            if (focusLost) {
                focusLost = false;
                if (!mutedBeforeFocusLoss) {
                    setOutputMuted(false);
                }
                resumeAudioState();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            L.i("AudioHandler", "onAudioFocusChange: loss focus!");
            if (!focusLost) {
                focusLost = true;
                mutedBeforeFocusLoss = isOutputMuted();
                setOutputMuted(true);
            }
        }
        L.i("AudioHandler", "onAudioFocusChange: done! mFocusLoss is " + focusLost);
    }
}
