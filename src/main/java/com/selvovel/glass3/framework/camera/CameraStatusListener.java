package com.selvovel.glass3.framework.camera;

/**
 * 相机服务连接状态监听
 */
public interface CameraStatusListener {

    void onCameraConnected();

    void onCameraDisconnected();

    /**
     * 相机已被其他客户端占用
     */
    void onCameraServiceIsOccupied();
}
