package com.selvovel.glass3.framework.hid;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;

/**
 * 陀螺仪、加速计、地磁接口
 *
 */
public interface ISensorClient
{
    /**
     * 获取加速计、陀螺仪属性
     */
    AcceleratorGyroAttribute getAcceleratorGyroAttribute();

    /**
     * 获取地磁属性
     */
    CompassAttribute getCompassAttribute();

    /**
     * 注册传感器数据监听
     */
    boolean registerSensorLister(int type, SensorListener listener);

    /**
     * 注销传感器数据监听
     */
    boolean unregisterSensorListener(SensorListener listener);

    /**
     * 设置加速计量程
     *
     * @param fs
     */
    boolean setAcceleratorFSR(int fs);

    /**
     * 加速传感器开关
     *
     * @param isON
     */
    boolean setAcceleratorSwitch(boolean isON);

    /**
     * 配置地磁传感器开关
     *
     * @param isON
     */
    boolean setCompassSwitch(boolean isON);

    /**
     * 配置陀螺仪量程
     *
     * @param fs
     */
    boolean setGyroFSR(int fs);

    /**
     * 配置陀螺仪开关
     *
     * @param isON
     */
    boolean setGyroSwitch(boolean isON);
}
