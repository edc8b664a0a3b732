// Stand-in for the call engine's native media data sources (vendor native layer, not served by any registry):
// video frames and PCM audio are kept per source id, with the counters the engine's statistics read;
// a source the engine muted keeps silence.
package vulture.module.call.nativemedia;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NativeDataSourceManager {

    private static final int MAX_AUDIO_CHUNKS = 100;

    private static final class Source {
        final ArrayDeque<byte[]> audio = new ArrayDeque<>();
        byte[] frame;
        int width;
        int height;
        long frames;
        long bytes;
        long since = System.currentTimeMillis();
    }

    private static final Map<String, Source> sources = new HashMap<>();
    private static final Set<String> muted = new HashSet<>();

    private static Source source(String sourceId) {
        Source source = sources.get(sourceId);
        if (source == null) {
            source = new Source();
            sources.put(sourceId, source);
        }
        return source;
    }

    public static synchronized void putVideoData(String sourceId, byte[] data, int size, int width, int height,
                                                 int rotation, boolean mirror) {
        Source source = source(sourceId);
        source.frame = java.util.Arrays.copyOf(data, size);
        source.width = width;
        source.height = height;
        source.frames++;
        source.bytes += size;
    }

    /** The last frame (NV21) of a source, its width and height written to size; null if none arrived. */
    public static synchronized byte[] getVideoFrame(String sourceId, int[] size) {
        Source source = sources.get(sourceId);
        if (source == null || source.frame == null) {
            return null;
        }
        size[0] = source.width;
        size[1] = source.height;
        return source.frame;
    }

    public static synchronized void putAudioData(String sourceId, byte[] data, int size, int sampleRate,
                                                 long timestamp, int volume) {
        Source source = source(sourceId);
        if (source.audio.size() >= MAX_AUDIO_CHUNKS) {
            source.audio.poll();
        }
        source.audio.add(muted.contains(sourceId) ? new byte[size] : java.util.Arrays.copyOf(data, size));
        source.bytes += size;
    }

    public static synchronized boolean getAudioData(String sourceId, int type, byte[] buffer, int size,
                                                    int sampleRate) {
        Source source = sources.get(sourceId);
        if (source == null) {
            return false;
        }
        int available = 0;
        for (byte[] chunk : source.audio) {
            available += chunk.length;
        }
        if (available < size) {
            return false;
        }
        int copied = 0;
        while (copied < size) {
            byte[] chunk = source.audio.poll();
            int n = Math.min(chunk.length, size - copied);
            System.arraycopy(chunk, 0, buffer, copied, n);
            copied += n;
            if (n < chunk.length) {
                source.audio.addFirst(java.util.Arrays.copyOfRange(chunk, n, chunk.length));
            }
        }
        return true;
    }

    public static void mixAudioBuffer(byte[] target, byte[] other, int size) {
        for (int i = 0; i + 1 < size; i += 2) {
            int a = (short) ((target[i] & 0xff) | (target[i + 1] << 8));
            int b = (short) ((other[i] & 0xff) | (other[i + 1] << 8));
            int mixed = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, a + b));
            target[i] = (byte) mixed;
            target[i + 1] = (byte) (mixed >> 8);
        }
    }

    public static synchronized void putLoopbackData(String sourceId, byte[] data, int size, int sampleRate,
                                                    long refTimeUs) {
        putAudioData("loopback:" + sourceId, data, size, sampleRate, refTimeUs, -1);
    }

    /**
     * The rates of a source since the last call: {kbps, frames per second, width, height}.
     */
    public static synchronized double[] takeRates(String sourceId) {
        Source source = sources.get(sourceId);
        if (source == null) {
            return new double[]{0, 0, 0, 0};
        }
        long now = System.currentTimeMillis();
        double seconds = Math.max(1, now - source.since) / 1000.0;
        double[] rates = {Math.round(source.bytes * 8 / 1000.0 / seconds), Math.round(source.frames / seconds),
                source.width, source.height};
        source.frames = 0;
        source.bytes = 0;
        source.since = now;
        return rates;
    }

    public static synchronized void setMuted(String sourceId, boolean mute) {
        if (mute) {
            muted.add(sourceId);
        } else {
            muted.remove(sourceId);
        }
    }

    public static synchronized void release(String sourceId) {
        sources.remove(sourceId);
        muted.remove(sourceId);
    }
}
