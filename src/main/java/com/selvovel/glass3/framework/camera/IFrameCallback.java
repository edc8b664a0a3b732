package com.selvovel.glass3.framework.camera;

/**
 * 相机帧数据回调
 */
public interface IFrameCallback {

    void onFrameAvailable(byte[] frame);
}
