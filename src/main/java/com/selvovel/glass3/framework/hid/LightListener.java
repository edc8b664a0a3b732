package com.selvovel.glass3.framework.hid;

/**
 * 光线传感器监听类
 *
 */
public interface LightListener {

    /**
     * 光线传感器数值变化事件
     * @param lux 光照强度
     */
    public void onLightChanged(int lux);
}
