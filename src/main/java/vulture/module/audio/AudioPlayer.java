/*
 * Plays mono 16-bit PCM from native data sources through an AudioTrack on its own thread.
 * configure builds the track. startPlay starts a thread that pulls 20 ms frames from the people
 * source, mixes in the content source, optionally passes each frame with a timing estimate to a
 * loopback source, and writes it to the track. stopPlay ends the loop, waits for the thread, then
 * releases the track. Calls must go configure, startPlay, stopPlay, and configure again before the
 * next start; source ids and mute may change at any time and take effect on the next frame.
 */
package vulture.module.audio;

import android.log.L;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/*
 * AudioPlay plays the other side voice.
 * configure()  prepare the play env
 * startPlay()  start play the other side voice
 * stopPlay()   stop play the other side voice and release the tracker
 */
public class AudioPlayer {
    /**
     * Created by configure and released and nulled by stopPlay, which is why configure has to run
     * again before each restart.
     */
    private AudioTrack audioTrack;
    private Thread playThread;

    /**
     * Run flag of the play thread: startPlay sets it with compareAndSet so only one thread starts,
     * stopPlay clears it, and the loop exits at its next check.
     */
    private AtomicBoolean tracking = new AtomicBoolean(false);
    /**
     * The volatile fields are written by the setters on the caller's thread and read by the play
     * thread once per frame; a null source id skips that source.
     */
    private volatile boolean mute = false;
    private volatile String peopleSourceId = null;
    private volatile String contentSourceId = null;
    private volatile String loopbackSourceId = null;

    public AudioPlayer() {

    }

    /*
     * configure the audio play environment
     */
    public void configure(int streamType, int sampleRateInHz) {
        L.i("AudioPlay","AudioPlay config input: streamType=" + streamType + ", sampleRate=" + sampleRateInHz);

        // Mono 16-bit PCM in streaming mode with the smallest buffer the platform allows; the
        // frame-size and timing math in startPlay rely on these 2 bytes per frame.
        final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        final int audioMode = AudioTrack.MODE_STREAM;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
        // If construction throws, audioTrack keeps its previous value (null on first use), and
        // startPlay then logs and returns.
        try {
            audioTrack = new AudioTrack(streamType, sampleRateInHz, channelConfig, audioFormat, minBufferSize, audioMode);
            L.i("AudioPlay","AudioPlay config success: minBufferSize = " + minBufferSize + ", sampleRate = " + audioTrack.getSampleRate());
        } catch (Exception e) {
            L.w("AudioPlay","AudioPlay construct: create audio tracker failed, message is " + e.getMessage());
        }
    }

    /*
     * stop play the other side voice
     */
    public void stopPlay() {
        L.i("AudioPlay","stopPlay: stop play");
        // Mute is reset so the next session starts audible.
        mute = false;
        if (audioTrack == null) {
            L.i("AudioPlay","stopPlay: stop play failed, audioTracker is null");
            return;
        }
        // The flag is cleared before the join so the loop can finish its current frame and call
        // stop() before the track is released below.
        tracking.set(false);
        if (playThread != null) {
            try {
                playThread.join();
            } catch (InterruptedException e) {
                L.w("AudioPlay","stopPlay: audioTrackingThread join failed, message is " + e.getMessage());
            } finally {
                playThread = null;
            }
        }

        if (audioTrack != null) {
            try {
                audioTrack.release();
            } catch (Exception e) {
                L.w("AudioPlay","startPlay: audioTracker release failed, message is " + e.getMessage());
            } finally {
                audioTrack = null;
            }
        }
    }

    public String getPeopleSourceId() {
        return peopleSourceId;
    }

    public String getContentSourceId() {
        return contentSourceId;
    }

    public void setLoopbackSourceId(String loopbackSourceId) {
        L.i("AudioPlay","setLoopbackSourceId: source id from " + this.loopbackSourceId + " to " + loopbackSourceId);
        this.loopbackSourceId = loopbackSourceId;
    }

    /*
     * start play the other side voice
     */
    public void startPlay() {
        if (audioTrack == null) {
            L.w("AudioPlay","startPlay: audioTracker is null");
            return;
        }
        L.i("AudioPlay","startPlay: sampleRate: " + audioTrack.getSampleRate());
        // A second call while a thread is running fails here and returns without starting another.
        if (!tracking.compareAndSet(false, true)) {
            L.w("AudioPlay","startPlay: isAudioTracking value is not expected");
            return;
        }
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                L.i("AudioPlay","startPlay: tracking thread enter, id: " + playThread.getId());
                try {
                    audioTrack.play();
                } catch (Exception e) {
                    L.w("AudioPlay","startPlay: audioTracker play failed, message is " + e.getMessage());
                    return;
                }

                // 20ms
                final int perFrameSize = audioTrack.getSampleRate() * 2 * 20 / 1000;
                // 20 ms of 16-bit mono is rate * 2 bytes per second * 20 / 1000, e.g. 16000 Hz
                // gives 640 bytes and 48000 Hz gives 1920; all three buffers share this size.
                byte[] audioData1 = new byte[perFrameSize];
                byte[] audioData2 = new byte[perFrameSize];
                // Stays all zeros and replaces the frame while muted, so sources are still drained
                // but neither the track nor the loopback gets audio.
                byte[] silent = new byte[perFrameSize];
                // Bytes accepted by write() so far, compared with the playback head to tell how
                // much audio is still queued in the track.
                long totalByteCount = 0;
                while (tracking.get()) {
                    // source type 0: people audio
                    if (peopleSourceId != null) {
                        // On a failed fetch the thread backs off 5 ms and plays silence for this
                        // frame instead of the previous frame's data.
                        if (!NativeDataSourceManager.getAudioData(peopleSourceId, 0, audioData1, audioData1.length, audioTrack.getSampleRate())) {
                            L.w("AudioPlay","DataSourceManager.getAudioData failed, sourceId: " + peopleSourceId);
                            SystemClock.sleep(5);
                            Arrays.fill(audioData1, (byte) 0);
                        }
                    } else {
                        Arrays.fill(audioData1, (byte) 0);
                    }
                    // source type 2: content audio, mixed into the people audio
                    if (contentSourceId != null) {
                        // Content is mixed only when its fetch succeeds; otherwise the people
                        // frame goes out unchanged.
                        if (NativeDataSourceManager.getAudioData(contentSourceId, 2, audioData2, audioData2.length, audioTrack.getSampleRate())) {

                            NativeDataSourceManager.mixAudioBuffer(audioData1, audioData2, audioData1.length);
                        }
                    }

                    if (loopbackSourceId != null) {
                        // getPlaybackHeadPosition counts frames, so * 2 turns it into bytes; the
                        // difference is audio written but not yet played.
                        long remainData = totalByteCount - audioTrack.getPlaybackHeadPosition() * 2;
                        // A negative backlog means the head passed the count, so the count is
                        // raised to the head position and the backlog treated as zero.
                        if (remainData < 0) {
                            L.w("AudioPlay","AudioPlay something wrong, sourceId: " + peopleSourceId + ", totalCount = " + totalByteCount + ", remainData = " + remainData);
                            totalByteCount -= remainData;
                            remainData = 0;
                        }
                        // Both terms are in 100 ns ticks: nanoTime / 100 is now, and backlog /
                        // (rate * 2) seconds times 10^7 is the queued delay, estimating when this
                        // frame starts; e.g. 3200 bytes at 16000 Hz adds 1,000,000 ticks, 0.1 s.
                        long refTimeUs = System.nanoTime() / 100 + remainData * 10 * 1000 * 1000 / (audioTrack.getSampleRate() * 2);
                        NativeDataSourceManager.putLoopbackData(loopbackSourceId, mute ? silent : audioData1, audioData1.length, audioTrack.getSampleRate(), refTimeUs);
                    }

                    // A short or negative result triggers a 5 ms back-off, and only non-negative
                    // counts are added, so an error code never lowers totalByteCount.
                    int result = audioTrack.write(mute ? silent : audioData1, 0, audioData1.length);
                    if (result != audioData1.length) {
                        L.i("AudioPlay","startPlay: Tracker Thread error with result=" + result);
                        SystemClock.sleep(5);
                    }

                    if (result >= 0) {
                        totalByteCount += result;
                    }
                }

                try {
                    // Runs on the play thread after the loop ends, before stopPlay's join returns
                    // and releases the track.
                    audioTrack.stop();
                } catch (Exception e) {
                    L.w("AudioPlay","startPlay: audioTracker stop failed, message is " + e.getMessage());
                }
                L.i("AudioPlay","startPlay: audio tracking thread exit");
            }
        }, "Audio Tracker");

        // start AudioTracking Thread
        playThread.start();
    }

    public void setContentSourceId(String contentSourceId) {
        L.i("AudioPlay","setContentSourceId: source id from " + this.contentSourceId + " to " + contentSourceId);
        this.contentSourceId = contentSourceId;
    }

    public void setMute(Boolean mute) {
        L.i("AudioPlay","setMute: change mute from " + this.mute + " to " + mute);
        this.mute = mute;
    }

    public void setPeopleSourceId(String peopleSourceId) {
        L.i("AudioPlay","setPeopleSourceId: source id from " + this.peopleSourceId + " to " + peopleSourceId);
        this.peopleSourceId = peopleSourceId;
    }
}
