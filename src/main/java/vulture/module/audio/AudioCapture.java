/*
 * Records mono 16-bit PCM from the microphone in 20 ms frames on its own thread and hands each
 * frame to NativeDataSourceManager under the current sourceId. setConfig must run first: it builds
 * the AudioRecord, fixes frameSize and, when asked, attaches a platform echo canceler.
 * startCapture then starts a thread that loops while the recording flag is set. stopCapture clears
 * the flag, joins the thread and releases the recorder and canceler. Reads that return no data, a
 * failed start and a missing recorder all fire an app broadcast so other components can react to
 * lost audio.
 */
package vulture.module.audio;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.SystemClock;
import android.utils.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * 音频采集，采集本地麦克风的声音并发送给Native引擎
 *
 *
 */
public class AudioCapture {

    /**
     * Counts frames handed to the native side; it is used only to throttle the timestamp log in
     * the recording loop.
     */
    private int logCount;

    private AudioRecord audioRecord;

    /**
     * Bytes per 20 ms frame, set by createAudioRecord; it sizes both read buffers, so setConfig
     * must succeed before startCapture.
     */
    private int frameSize = 0;

    private Thread recordingThread;

    /**
     * Prevents two recording threads: startCapture proceeds only on a false-to-true switch, and
     * the loop ends once stopCapture sets it false.
     */
    private AtomicBoolean recording = new AtomicBoolean(false);

    // mute状态下，发送静音数据
    private volatile boolean mute = false;

    // 是否使用AEC
    private boolean usingEmbedAec = false;

    private AcousticEchoCanceler echoCanceler;

    private Context context;

    /**
     * Set false when startRecording fails or a read returns no data, and true on each read that
     * returns bytes.
     */
    private volatile boolean captureActive = true;

    /**
     * Volatile because callers change it while the recording thread reads it on every frame.
     */
    private volatile String sourceId;

    public AudioCapture(Context context) {
        this.context = context;
    }

    /**
     * Sends an implicit broadcast with no extras whenever capture cannot produce audio.
     */
    private void sendAudioBroadcast() {
        Intent intent = new Intent("com.dragoon.android.broadcast.audio");
        context.sendBroadcast(intent);
    }

    /**
     * Returns false when no canceler exists, so a repeated call does nothing.
     */
    private boolean releaseEchoCanceler() {
        if (echoCanceler == null) {
            return false;
        }
        L.i("AudioCapture", "AudioCapture.releaseAEC");
        echoCanceler.setEnabled(false);
        echoCanceler.release();
        echoCanceler = null;
        return true;
    }

    public void stopCapture() {
        L.i("AudioCapture", "AudioCapture.stopCapture enter");
        // Mute is cleared even when there is no recorder, so the next capture starts unmuted.
        mute = false;
        // With no recorder the method returns before it touches the thread or the echo canceler.
        if (audioRecord == null) {
            L.w("AudioCapture", "AudioCapture.stopCapture failed: recorder is null");
            return;
        }

        // Clearing the flag lets the loop finish its current read and call stop(); joining waits
        // for that, so the recorder is not released while the thread is still using it.
        recording.set(false);
        if (null != recordingThread) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                L.w("AudioCapture", "AudioCapture.stopCapture: recordingThread join failed, message is " + e.getMessage());
            } finally {
                recordingThread = null;
            }
        }

        if (null != audioRecord) {
            try {
                audioRecord.release();
            } catch (Exception e) {
                L.w("AudioCapture", "AudioCapture.startCapture: release recoder failed, message is " + e.getMessage());
            } finally {
                audioRecord = null;
            }
        }

        releaseEchoCanceler();

        L.i("AudioCapture", "AudioCapture.stopCapture exit");
    }

    /**
     * Replaces audioRecord with a new recorder for this source and rate. On failure audioRecord is
     * left null, and startCapture then only broadcasts and returns. The canceler is attached to
     * the new recorder's session only when aec is true. AudioHandler.onCallStateChanged calls
     * stopCapture before this so the old recorder is released.
     */
    public void setConfig(int source, int sampleRateInHz, boolean aec) {
        usingEmbedAec = aec;
        L.i("AudioCapture",
                "AudioCapture setConfig: audioSource=" + source + ", sampleRate=" + sampleRateInHz + ", usingEmbedAEC="
                        + usingEmbedAec);
        audioRecord = createAudioRecord(source, sampleRateInHz);
        if (null == audioRecord) {
            L.i("AudioCapture", "AudioCapture getAudioRecord failed");
            return;
        }
        if (usingEmbedAec) {
            initEchoCanceler(audioRecord.getAudioSessionId());
        }
    }

    public void setMute(boolean micMuted) {
        L.i("AudioCapture", "AudioCapture.setMute from " + mute + " to " + micMuted);
        mute = micMuted;
    }

    public void startCapture() {
        // audioRecord为空，需要重新申请AudioTrace
        if (null == audioRecord) {
            sendAudioBroadcast();
            L.w("AudioCapture", "AudioCapture.startCapture failed: recorder is null");
            return;
        }

        // 预留数据数组，每次读满frameSize大小数组的数据触发nativeCall一次
        L.i("AudioCapture",
                "AudioCapture.startCapture: sourceId: " + sourceId + ", state: " + audioRecord.getState()
                        + ", sampleRate: " + audioRecord.getSampleRate() + ", audioSource: "
                        + audioRecord.getAudioSource());

        // A call while a recording thread is already running fails here and returns without
        // starting a second thread.
        if (!recording.compareAndSet(false, true)) {
            L.w("AudioCapture", "AudioCapture.startCapture: isRecording value is not expected");
            return;
        }

        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {

                L.i("AudioCapture",
                        "AudioCapture.startCapture: Recorder Thread Enter, id: " + recordingThread.getId());
                // Raises this thread to the platform's urgent-audio priority so that frames are
                // read on time.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

                // If the recorder cannot start, capture is marked inactive, the broadcast fires
                // and the thread ends without reading.
                try {
                    audioRecord.startRecording();
                } catch (Exception e) {
                    L.w("AudioCapture", "AudioCapture.startCapture: startRecording failed, message is "
                            + e.getMessage());
                    // 通知核心没有声音了
                    setCaptureActive(false);
                    sendAudioBroadcast();
                    return;
                }

                L.i("AudioCapture", "AudioCapture.startCapture: recoder is started");
                // Java zero-fills new arrays and nothing writes to dataNULL, so it is always one
                // frame of silence.
                byte[] data = new byte[frameSize];
                byte[] dataNULL = new byte[frameSize];
                L.i("AudioCaptureUI", "mSourceId: " + sourceId + " data.length: " +
                        ((mute && usingEmbedAec) ? dataNULL : data).length + " sampleRate: " + frameSize);
                while (recording.get()) {
                    // A blocking read of up to frameSize bytes into data, which is reused for
                    // every frame.
                    int ret = audioRecord.read(data, 0, frameSize);
                    onReadResult(ret);
                    // 检测录音结果
                    if (AudioRecord.ERROR_INVALID_OPERATION != ret && AudioRecord.ERROR_BAD_VALUE != ret) {
                        // Frames read while StringUtils.isNotEmpty rejects sourceId are dropped,
                        // so an empty id pauses sending without stopping the recorder. When muted
                        // without AEC the real microphone data is still sent. The timestamp is
                        // System.nanoTime()/100, which is in 100 ns units.
                        if (StringUtils.isNotEmpty(sourceId)) {
                            // 如果mute了，且使用了AEC，那么发送空数据
                            NativeDataSourceManager.putAudioData(sourceId, (mute && usingEmbedAec) ? dataNULL : data,
                                    frameSize, audioRecord.getSampleRate(), System.nanoTime() / 100, -1);

                            // Logs every 50th frame below 1000 and every 100th after that: frame
                            // 950 logs, 1050 does not, and 1100 does.
                            if (logCount % 50 == 0 && logCount < 1000) {
                                L.i("AudioCaptureUI", "logCount: " + logCount + " timestamp: " + System.nanoTime() / 100);
                            } else if (logCount % 100 == 0) {
                                L.i("AudioCaptureUI", "logCount: " + logCount + " timestamp: " + System.nanoTime() / 100);
                            }
                            logCount++;
                        }

                    } else {
                        L.i("AudioCapture", "AudioCapture.startCapture: Recording Thread read data error, ret=" + ret);
                        // Waiting 5 ms after an error code keeps the loop from spinning on a
                        // recorder that keeps failing.
                        SystemClock.sleep(5);
                    }
                }
                // stop() runs on this thread after the loop ends, which is why stopCapture joins
                // before it releases the recorder.
                try {
                    audioRecord.stop();
                } catch (Exception e) {
                    L.w("AudioCapture", "AudioCapture.startCapture: stop recoder failed");
                }

                L.i("AudioCapture", "AudioCapture.startCapture: Recorder Thread Exit");
            }
        }, "Audio Recorder");
        recordingThread.start();
    }

    /**
     * Returns true only when a canceler was created for the session and reports itself enabled. If
     * creation fails, echoCanceler stays null and releaseEchoCanceler then does nothing.
     */
    private boolean initEchoCanceler(int audioSession) {
        if (audioSession < 0) {
            L.w("AudioCapture", "AudioCapture.initAEC: bad audioSession " + audioSession);
            return false;
        }
        if (!AcousticEchoCanceler.isAvailable()) {
            L.w("AudioCapture", "AudioCapture.initAEC: AcousticEchoCanceler.isAvailable() false");
            return false;
        }
        try {
            echoCanceler = android.media.audiofx.AcousticEchoCanceler.create(audioSession);
            if (echoCanceler == null) {
                L.w("AudioCapture", "AudioCapture.initAEC: canceler create fail");
                return false;
            }
        } catch (Exception e) {
            L.w("AudioCapture", "AudioCapture.initAEC: create aec exception, " + e.getMessage());
            return false;
        }
        echoCanceler.setEnabled(true);
        L.i("AudioCapture", "AudioCapture.initAEC: canceler Enabled = " + echoCanceler.getEnabled());
        return echoCanceler.getEnabled();
    }

    public void setCaptureActive(boolean active) {
        captureActive = active;
    }

    /**
     * Only a positive byte count counts as live audio; zero or an error code marks capture
     * inactive and sends the broadcast on every such read.
     */
    private boolean onReadResult(int ret) {
        boolean active = ret > 0;
        setCaptureActive(active);
        if (!active) {
            sendAudioBroadcast();
        }
        return active;

    }

    /**
     * Also sets frameSize and the audioRecord field as side effects. Returns null when the
     * platform rejects the rate or the recorder does not reach STATE_INITIALIZED.
     */
    private AudioRecord createAudioRecord(int audioSource, int sampleRateInHz) {
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        // try to init recorder
        // needBytes is at least 2 times of MIN_BUFFER_SIZE
        try {
            int needBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            if (needBytes == AudioRecord.ERROR_BAD_VALUE) {
                L.w("AudioCapture", "AudioRecord.getAudioRecord: getMinBufferSize failed, audioSource=" + audioSource
                        + ", sampleRate = " + sampleRateInHz);
                return null;
            }

            // 20ms一次的数据大小
            frameSize = 2 * sampleRateInHz * 20 / 1000;
            // A frame is 2 bytes per sample × rate × 20 ms, so 16000 Hz gives 2*16000*20/1000 =
            // 640 bytes. The buffer is frameSize plus the minimum when a frame is larger than the
            // minimum, otherwise twice the minimum; a 1280-byte minimum with a 640-byte frame
            // gives 2560.
            needBytes = frameSize > needBytes ? frameSize + needBytes : needBytes * 2;
            audioRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, needBytes);
            // A recorder that failed to initialise still holds resources, so it is released before
            // null is returned.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                L.w("AudioCapture", "AudioRecord.getAudioRecord: try audioSource (" + audioSource + "),  sampleRate ("
                        + sampleRateInHz + ") failed.");
                audioRecord.release();
                audioRecord = null;
                return null;
            }

            L.i("AudioCapture", "AudioCapture.getAudioRecord successful, sampleRate = " + sampleRateInHz
                    + ", audioSource = " + audioSource + ", bufferSize = " + needBytes);
            return audioRecord;
        } catch (Exception e) {
            L.w("AudioCapture", "AudioCapture.getAudioRecord failed, sampleRate = " + sampleRateInHz
                    + ", audioSource = " + audioSource + ", error: " + e.getMessage());
        }
        return null;
    }

    /**
     * Takes effect on the next frame the loop sends; an empty id makes the loop drop frames.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
