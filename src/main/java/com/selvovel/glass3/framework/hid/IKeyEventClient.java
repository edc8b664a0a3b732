/*
 * Declares the button event contract: listeners for raw up/down events, added and removed by
 * object, plus one click callback and one long-press callback for the button. It also defines the
 * status values (up 0, down 1) that raw events carry and the keycode constant for that button.
 */
package com.selvovel.glass3.framework.hid;

/**
 * 按键事件接口
 *
 */
public interface IKeyEventClient {

    /**
     * 按键对应的keycode
     */
    int KEY_CODE_GLXSS_BUTTON = 0x71;

    /*描述按键状态=弹起*/
    int KEY_STATUS_UP = 0;

    /*描述按键状态=按下*/
    int KEY_STATUS_DOWN = 1;

    /**
     * 注册按键事件监听
     */
    boolean registerKeyEventLister(KeyEventListener listener);

    /**
     * 注销按键事件监听
     */
    boolean unregisterKeyEventListener(KeyEventListener listener);

    /**
     * 注册按键点击监听
     *
     * @param clickListener
     */
    void setOnGlxssFnClickListener(OnGlxssClickListener clickListener);

    /**
     * 注册按键长按监听
     *
     * @param longClickListener
     */
    void setOnGlxssFnLongClickListener(OnGlxssLongClickListener longClickListener);

    /**
     * 按键点击监听
     *
     */
    interface OnGlxssClickListener {
        void onClick(int code);
    }

    /**
     * 按键长按监听
     *
     */
    interface OnGlxssLongClickListener {
        void onLongClick(int code);
    }
}
