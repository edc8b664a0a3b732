/*
 * Drives a call's local camera through a CameraController and keeps its rotation in step with the
 * screen. openCamera, openAvailableCamera and resume open the camera, start orientation callbacks
 * and push an initial pair of degrees. close and pause stop both. Orientation callbacks pass three
 * filters before sendOrientationEvent recomputes display and video degrees from Camera.CameraInfo
 * and the display rotation. lastRotation is the only state shared between the callbacks and the
 * rotation check.
 */
package com.valvirex.module.call.format;

import android.content.Context;
import android.hardware.Camera;
import android.log.L;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.valvirex.sdk.otf.NemoSDK;

public class VideoController extends OrientationEventListener {

    private Context context;
    private CameraController cameraController;

    /**
     * Starts at -1, which getDisplayRotation never returns, so the first check always reports a
     * change.
     */
    private int lastRotation = -1;

    public VideoController(Context context) {
        super(context);
        cameraController = new CameraController(context);
        this.context = context;
    }

    /**
     * Reports whether any back-facing camera exists, not which camera is open; isFrontCamera works
     * the same way for front cameras.
     */
    public static boolean hasBackCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static boolean hasCameraFacing(int facing) {
        int cameraCounts = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCounts; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (facing == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first matching camera id, or -1 if there is none. openAvailableCamera calls it
     * only after hasCameraFacing found a match.
     */
    private static int findCameraIdByFacing(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (facing == cameraInfo.facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Records the new rotation as a side effect, so repeated calls at the same display rotation
     * return true only once.
     */
    private boolean shouldNotifyRotationChange() {
        L.i("CameraHelper", "needNotification called");
        int rotation = getDisplayRotation(context);
        if (rotation != lastRotation) {
            lastRotation = rotation;
            return true;
        }
        return false;
    }

    public void openCamera(int showCameraId) {
        cameraController.setCameraId(showCameraId);
        L.i("CameraHelper", "open called");
        cameraController.open();

        // The explicit send is needed because the callback path only sends when the rotation
        // differs from lastRotation.
        enable();
        sendOrientationEvent();
    }

    public void close() {
        L.i("CameraHelper", "close called");
        cameraController.close();
        disable();
    }

    public void muteCamera() {
        L.i("CameraHelper", "mute camera called");
        cameraController.mute();
    }

    public void unmuteCamera() {
        L.i("CameraHelper", "unmute camera called");
        cameraController.unmute();
    }

    public void destroy() {
        L.i("CameraHelper", "destroy called");
        cameraController.release();
        cameraController.close();
    }

    /**
     * Reopens with whatever camera id the controller already holds.
     */
    public void resume() {
        cameraController.open();
        enable();
        sendOrientationEvent();
    }

    public void pause() {
        cameraController.close();
        disable();
    }

    /**
     * Both degrees use the controller's current camera id, so after switchCamera they follow the
     * new camera on the next event.
     */
    public void sendOrientationEvent() {
        int displayDegree = getDisplayOrientation(context, cameraController.getCameraId());
        int videoDegree = getVideoRotation(context);
        L.i(String.format("CameraOrientationListener send orientation event, displayDegree:%d, videoDegree:%d", displayDegree,
                videoDegree));
        cameraController.setOrientation(displayDegree, videoDegree);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        L.i("CameraHelper", "onOrientationChanged called, orientation=" + orientation);
        // Unknown orientation is dropped before any settings lookup.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;

        // If auto rotate is disabled in system, don't send the rotation
        // event.
        if (Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) return;

        // Only send the rotation event if activity display rotation changed.
        if (shouldNotifyRotationChange()) {
            sendOrientationEvent();
        }
    }

    public void switchCamera(int toCameraId) {
        L.i("CameraHelper", "switchCamera called");
        cameraController.switchCamera(toCameraId);
    }

    /**
     * If getCameraInfo throws, the error is logged and info keeps its newly constructed field
     * values, so the formula still runs. For example, a front camera with sensor orientation 270
     * at display rotation 90 gives (90 + 270) % 360 = 0. A back camera with orientation 90 at
     * rotation 90 gives (360 - 90 + 90) % 360 = 0.
     */
    protected int getVideoRotation(Context context) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        try {
            android.hardware.Camera.getCameraInfo(cameraController.getCameraId(), info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }
        int rotation = getDisplayRotation(context);

        int ret;

        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            ret = (rotation + info.orientation) % 360;
        } else {
            ret = (360 - rotation + info.orientation) % 360;
        }
        return ret;
    }

    public static boolean isFrontCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Prefers a front camera. If neither facing exists, nothing is opened and orientation
     * callbacks stay off.
     */
    public void openAvailableCamera() {
        if (isFrontCamera()) {
            L.i("CameraHelper", "isFrontCamera. cameraId7===0");
            openCamera(findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        } else if (hasBackCamera()) {
            L.i("CameraHelper", "isFrontCamera. cameraId7===1");
            openCamera(findCameraIdByFacing(Camera.CameraInfo.CAMERA_FACING_BACK));
        }
    }

    public void requestVideoStream(String localSourceId, int localWidth, int localHeight, float localFrameRate) {

        // intValue truncates toward zero, so 29.97 becomes 29.
        int frameRate = Float.valueOf(localFrameRate).intValue();
        L.i("CameraHelper",
                "requestVideoStream called, localSourceId=" + localSourceId + ",localWidth=" + localWidth + ",localHeight=" +
                        localHeight + ",localFrameRate=" + frameRate);
        cameraController.requestVideoStream(localSourceId, localWidth, localHeight, frameRate);
    }

    protected int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = wm.getDefaultDisplay().getRotation();
        // The Surface constants are mapped to degrees. When the SDK flag is off, ROTATION_0 is
        // reported as 90, the same as ROTATION_90.
        if (NemoSDK.getInstance().isPortraitLandscape()) {
            L.i("CameraHelper", "print getDisplayRotation-->true");
            switch (rotation) {
                case Surface.ROTATION_0:
                    return 0;
                case Surface.ROTATION_90:
                    return 90;
                case Surface.ROTATION_180:
                    return 180;
                case Surface.ROTATION_270:
                    return 270;
            }
        } else {
            L.i("CameraHelper", "print getDisplayRotation-->false");
            switch (rotation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                    return 90;
                case Surface.ROTATION_180:
                    return 180;
                case Surface.ROTATION_270:
                    return 270;
            }
        }
        // Reached only when the rotation matches none of the four Surface constants.
        return 0;
    }

    /**
     * channelId is used as a camera id, as sendOrientationEvent passes it. For a front camera with
     * orientation 270 at display rotation 0, the result is (360 - 270) % 360 = 90. The outer
     * modulo turns 360 into 0 when the sum is a multiple of 360. For a back camera with
     * orientation 90 at rotation 0, the result is (90 - 0 + 360) % 360 = 90.
     */
    protected int getDisplayOrientation(Context context, int channelId) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        try {
            android.hardware.Camera.getCameraInfo(channelId, info);
        } catch (RuntimeException e) {
            e.printStackTrace();
            L.e("Get camera info error.", e);
        }
        int rotation = getDisplayRotation(context);
        int ret;

        if (info.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            ret = (360 - ((rotation + info.orientation) % 360)) % 360;
        } else {
            ret = (info.orientation - rotation + 360) % 360;
        }
        return ret;
    }

}
