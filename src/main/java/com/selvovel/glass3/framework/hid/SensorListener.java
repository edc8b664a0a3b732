package com.selvovel.glass3.framework.hid;

public interface SensorListener {

    /**
     * 传感器数值改变事件
     * @param type 传感器类别：0x001=地磁，0x002=加速计，0x004=陀螺仪
     * @param x 坐标 x
     * @param y 坐标 y
     * @param z 坐标 z
     */
    public void onSensorChanged(int type, int x, int y, int z);
}
