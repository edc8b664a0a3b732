/*
 * Capture states; each value equals ordinal() minus one, the code LCDClient matches against.
 */
package com.selvovel.glass3.framework.lcd;

public enum ScreenStatus {

    NONE(-1),           //未开启
    SYNC_SCREEN(0),     //同步屏
    OVERLAY_SCREEN(1);  //叠加屏

    private int value;

    ScreenStatus(int c) {
        this.value = c;
    }

    public int getValue() {
        return value;
    }
}
