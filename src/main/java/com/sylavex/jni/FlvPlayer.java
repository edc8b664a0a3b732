/*
 * Connects an Android SurfaceView to native FFmpeg-based playback. The static block loads the
 * libraries, setSurfaceView passes the view's Surface to native display and registers for surface
 * callbacks, and playUrl starts native play only once a view is set.
 */
package com.sylavex.jni;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class FlvPlayer implements SurfaceHolder.Callback {

    private SurfaceView surfaceView;

    public FlvPlayer() {
    }

    public int playUrl(String videoUrl) {
        // Returns -1 without calling native code when no view has been set; otherwise it returns
        // play's result unchanged.
        if (surfaceView == null) {
            return -1;
        }
        return play(videoUrl);
    }

    public void setSurfaceView(SurfaceView sfv) {
        surfaceView = sfv;
        display(sfv.getHolder().getSurface());
        sfv.getHolder().addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        // Passes the Surface again on every size or format change.
        display(arg0.getSurface());
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    public native int play(String path);
    public native void release();
    public native void display(Surface surface);

    static {
        // The FFmpeg libraries load before player-lib, each after the ones it links against.
        System.loadLibrary("avutil");
        System.loadLibrary("avcodec");
        System.loadLibrary("swresample");
        System.loadLibrary("avformat");
        System.loadLibrary("swscale");
        System.loadLibrary("avfilter");
        System.loadLibrary("avdevice");

        System.loadLibrary("player-lib");
    }
}
