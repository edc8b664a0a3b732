package android.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A Handler on a thread of its own.
 */
public class ThreadHandler extends Handler {

    public ThreadHandler(Looper looper) {
        super(looper);
    }

    /** Starts a HandlerThread with the given name and priority and returns a handler on it. */
    public static ThreadHandler start(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return new ThreadHandler(thread.getLooper());
    }
}
