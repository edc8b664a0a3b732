package com.selvovel.glass3.framework;

import android.hardware.usb.UsbDevice;

/**
 * 设备监听器
 * */
public interface DeviceListener {

    /**
     * 设备连接
     * */
    void onAttach(UsbDevice device);

    /**
     * 启动失败
     * */
    void onBootFail();

    /**
     * 启动开始
     * */
    void onBootStart();

    /**
     * 启动成功
     * */
    void onBootSuccess();

    /**
     * 无权限
     * */
    void onCancel(UsbDevice device);

    /**
     *连接可操作
     * */
    void onConnect(UsbDevice device);
    /**
     * 设备分离
     * */
    void onDettach(UsbDevice device);

    /**
     * 连接断开不可操作
     * */
    void onDisconnect(UsbDevice device);
    /**
     * 连接异常
     * */
    void onFail(UsbDevice device, int code);
}
