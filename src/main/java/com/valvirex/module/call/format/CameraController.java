package com.valvirex.module.call.format;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.log.L;

import com.valvirex.sdk.otf.NemoSDK;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * The phone camera: its NV21 preview frames go to the video stream the engine requested and to the
 * local preview.
 */
public class CameraController implements Camera.PreviewCallback {

    private static final String TAG = "CameraController";

    private final Context context;
    private Camera camera;
    private SurfaceTexture texture;
    private int cameraId = NemoSDK.defaultCameraId();
    private String sourceId;
    private int width = 1280;
    private int height = 720;
    private int frameRate = 30;
    private int videoDegree;
    private volatile boolean muted;

    public CameraController(Context context) {
        this.context = context;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public synchronized void open() {
        if (camera != null || cameraId >= Camera.getNumberOfCameras()) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(width, height);
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPreviewFrameRate(frameRate);
            camera.setParameters(parameters);
            if (texture == null) {
                texture = new SurfaceTexture(0);
            }
            camera.setPreviewTexture(texture);
            camera.setPreviewCallback(this);
            camera.startPreview();
            L.i(TAG, "camera " + cameraId + " opened, " + width + "x" + height + "@" + frameRate);
        } catch (Exception e) {
            L.e(TAG, "open camera " + cameraId + " failed", e);
            close();
        }
    }

    public synchronized void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void release() {
        close();
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    public void mute() {
        muted = true;
    }

    public void unmute() {
        muted = false;
    }

    public synchronized void setOrientation(int displayDegree, int videoDegree) {
        this.videoDegree = videoDegree;
        if (camera != null) {
            camera.setDisplayOrientation(displayDegree);
        }
    }

    public synchronized void switchCamera(int toCameraId) {
        boolean opened = camera != null || cameraId >= Camera.getNumberOfCameras();
        close();
        cameraId = toCameraId;
        if (opened) {
            open();
        }
    }

    public synchronized void requestVideoStream(String sourceId, int width, int height, int frameRate) {
        this.sourceId = sourceId;
        if (width != this.width || height != this.height || frameRate != this.frameRate) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
            if (camera != null) {
                close();
                open();
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (muted || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        int length = size.width * size.height * 3 / 2;
        boolean mirror = cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        String target = sourceId;
        if (target != null) {
            NativeDataSourceManager.putVideoData(target, data, length, size.width, size.height, videoDegree, mirror);
        }
        NativeDataSourceManager.putVideoData(NemoSDK.getLocalVideoStreamID(), data, length, size.width, size.height,
                videoDegree, mirror);
    }
}
