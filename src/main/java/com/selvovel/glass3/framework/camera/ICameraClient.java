package com.selvovel.glass3.framework.camera;

import android.view.Surface;

/**
 * 眼镜相机客户端
 */
public interface ICameraClient {

    void open(CameraStatusListener listener);

    void setPreviewSize(int width, int height);

    /**
     * 连接相机服务，连上后回调CameraStatusListener#onCameraConnected
     */
    void connect();

    void disconnect();

    boolean isCameraOpened();

    void addSurface(Surface surface, boolean isRecordable);

    void removeSurface(Surface surface);

    void setFrameCallback(IFrameCallback callback, int pixelFormat);
}
