// Stand-in for the UVCCamera library's UVCCamera (native libuvc): the camera behind a USBMonitor control
// block, streaming frames of the preview size set to the frame callback while the preview runs.
package com.serenegiant.usb;

import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public class UVCCamera {
    public static final int FRAME_FORMAT_YUYV = 0;
    public static final int FRAME_FORMAT_MJPEG = 1;
    public static final int DEFAULT_PREVIEW_MODE = FRAME_FORMAT_YUYV;
    public static final int PIXEL_FORMAT_YUV420SP = 4;
    private static final long FRAME_INTERVAL_MS = 66;
    private static final List<Size> SUPPORTED_SIZES = Arrays.asList(new Size(640, 480), new Size(1280, 720),
            new Size(1920, 1080));

    private USBMonitor.UsbControlBlock ctrlBlock;
    private int width = 640;
    private int height = 480;
    private volatile IFrameCallback frameCallback;
    private Thread previewThread;

    public synchronized void open(USBMonitor.UsbControlBlock ctrlBlock) {
        this.ctrlBlock = ctrlBlock;
    }

    public String getSupportedSize() {
        return SUPPORTED_SIZES.toString();
    }

    public List<Size> getSupportedSizeList() {
        return SUPPORTED_SIZES;
    }

    public synchronized void setPreviewSize(int width, int height, int frameFormat) {
        for (Size size : SUPPORTED_SIZES) {
            if (size.width == width && size.height == height) {
                this.width = width;
                this.height = height;
                return;
            }
        }
        throw new IllegalArgumentException("unsupported preview size " + width + "x" + height);
    }

    /** The stand-in draws no preview. */
    public void setPreviewDisplay(Surface surface) {
    }

    public synchronized void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        frameCallback = callback;
    }

    public synchronized void startPreview() {
        if (ctrlBlock == null || previewThread != null) {
            return;
        }
        final int w = width;
        final int h = height;
        previewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer frame = ByteBuffer.allocateDirect(w * h * 3 / 2);
                for (int n = 0; !Thread.currentThread().isInterrupted(); n++) {
                    frame.clear();
                    for (int i = 0; i < w * h; i++) {
                        frame.put((byte) (n + i / w));
                    }
                    while (frame.hasRemaining()) {
                        frame.put((byte) 128);
                    }
                    IFrameCallback callback = frameCallback;
                    if (callback != null) {
                        callback.onFrame(frame);
                    }
                    try {
                        Thread.sleep(FRAME_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "UVCCamera-preview");
        previewThread.start();
    }

    public synchronized void stopPreview() {
        if (previewThread != null) {
            previewThread.interrupt();
            previewThread = null;
        }
    }

    public synchronized void close() {
        stopPreview();
        ctrlBlock = null;
    }

    public synchronized void destroy() {
        close();
        frameCallback = null;
    }
}
