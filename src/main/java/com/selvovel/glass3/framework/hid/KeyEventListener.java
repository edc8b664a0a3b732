package com.selvovel.glass3.framework.hid;

/**
 * 按键事件监听类
 *
 */
public interface KeyEventListener {

    /**
     * 按键状态变化事件
     * @param keyStatus 按键状态 0：松开 1：按下
     * @param KeyCode 按键码
     */
    public void onKeyChanged(int keyStatus, int KeyCode);
}
