package com.selvovel.glass3.framework.lcd.listener;

/**
 * 抓屏请求回调
 */
public interface IOnRequestCaptureListener {

    /**
     * 开始抓屏（眼镜开始同步画面）
     */
    void onBeginCaptured();

    void onRequestCaptureFailed();

    void onRequestCaptureSuccess();

    void onStopCapturedWidget();
}
