/*
 * A process-wide singleton that requests and abandons transient audio focus on the voice-call
 * stream and passes focus changes to one FocusListener. The focused flag turns requestFocus and
 * releaseFocus into no-ops when focus is already in the asked-for state. The flag changes only
 * when AudioManager grants the request, so a refused request can be retried.
 */
package vulture.module.audio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.log.L;
import android.media.AudioManager;

/**
 * 音频焦点管理器
 *
 *
 */
public class AudioFocusManager {

    private static final String TAG = "AudioFocusManager";

    /**
     * Created by the first getInstance call using that call's context; contexts passed later are
     * ignored.
     */
    private static AudioFocusManager instance;

    private AudioManager audioManager;

    private ComponentName mediaButtonReceiver;

    private boolean focused;

    /**
     * Only one listener is held: setListener replaces the previous one, and while it is null focus
     * changes are only logged.
     */
    private FocusListener listener;

    public interface FocusListener {

        void onAudioFocusChange(int focusChange);

    }

    public static AudioFocusManager getInstance(Context context) {
        if (instance == null)
            instance = new AudioFocusManager(context);

        return instance;
    }

    public void setListener(FocusListener listener) {
        this.listener = listener;
    }

    private AudioFocusManager(Context context) {
        listener = null;
        mediaButtonReceiver = null;
        audioManager = null;
        focused = false;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiver = new ComponentName(context.getPackageName(), BroadcastReceiver.class.getName());
    }

    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            L.i(TAG, "audio focus changed to " + focusChange);
            if (listener != null)
                listener.onAudioFocusChange(focusChange);
        }
    };

    public void requestFocus() {
        if (focused) {
            L.w(TAG, "requestFocus, current state is focused");
            return;
        }
        // The media button receiver is registered here before focus is requested and unregistered
        // in releaseFocus.
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        // AUDIOFOCUS_GAIN_TRANSIENT asks for focus for a short interruption, so the previous
        // holder can resume once this focus is abandoned.
        int result = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i(TAG, "requestFocus, request focus success");
            focused = true;
        } else {
            L.i(TAG, "requestFocus, request focus failed");
        }
    }

    public void releaseFocus() {
        if (!focused) {
            L.w(TAG, "releaseFocus, current state isn't focused");
            return;
        }
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        int result = audioManager.abandonAudioFocus(focusChangeListener);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            L.i(TAG, "releaseFocus, request focus success");
            focused = false;
        } else {
            L.i(TAG, "releaseFocus, request focus failed");
        }
    }

}
