package com.selvovel.glass3.framework.hid;

import com.selvovel.glass3.sdk.hid.LightAttribute;

/**
 * 光线传感器接口
 *
 */
public interface ILightClient
{
    /**
     * 获取光线传感器属性
     */
    LightAttribute getLightAttribute();

    /**
     * 注册光线事件监听
     */
    boolean registerLightLister(LightListener listener);

    /**
     * 注销光线事件监听
     */
    boolean unregisterLightListener(LightListener listener);

    /**
     * 光线传感器开关
     *
     * @param isON
     */
    boolean setLightSwitch(boolean isON);
}
