// Stand-in for the glasses' camera service: one client at a time gets NV21 frames of the size it opened
// the camera with, about 15 a second, until it closes. It draws no preview on the surfaces given.
package com.selvovel.glass3.service;

import android.os.RemoteException;
import android.view.Surface;

import com.selvovel.glass3.sdk.camera.ICameraFrameListener;
import com.selvovel.glass3.sdk.camera.ICameraServiceAIDL;

import java.util.Arrays;

public class GlassCameraService extends ICameraServiceAIDL.Stub {
    private static final long FRAME_INTERVAL_MS = 66;

    private ICameraFrameListener client;
    private Thread streamThread;

    @Override
    public synchronized boolean open(final int width, final int height, final ICameraFrameListener listener) {
        if (client != null) {
            return false;
        }
        client = listener;
        streamThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int n = 0; !Thread.currentThread().isInterrupted(); n++) {
                    byte[] frame = new byte[width * height * 3 / 2];
                    Arrays.fill(frame, 0, width * height, (byte) n);
                    Arrays.fill(frame, width * height, frame.length, (byte) 128);
                    try {
                        listener.onFrame(frame);
                        Thread.sleep(FRAME_INTERVAL_MS);
                    } catch (RemoteException | InterruptedException e) {
                        return;
                    }
                }
            }
        }, "GlassCamera");
        streamThread.start();
        return true;
    }

    @Override
    public synchronized void close(ICameraFrameListener listener) {
        if (client == listener) {
            client = null;
            streamThread.interrupt();
            streamThread = null;
        }
    }

    @Override
    public void addSurface(Surface surface, boolean isRecordable) {
    }

    @Override
    public void removeSurface(Surface surface) {
    }
}
