package com.selvovel.glass3.framework.lcd.utils;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.framework.lcd.widget.GlxssPresentation;

/**
 * 眼镜屏幕的虚拟屏工具
 */
public class DisplayUtils {

    private static final String DISPLAY_NAME = "GlxssDisplay";
    /** 眼镜LCD的分辨率 */
    public static final int LCD_WIDTH = 640;
    public static final int LCD_HEIGHT = 480;
    public static final int LCD_DENSITY_DPI = 160;

    /**
     * 在抓屏服务给出的surface上创建虚拟屏，失败时通知listener
     */
    public static VirtualDisplay getVirtualDisplay(Context context, Surface surface, IOnRequestCaptureListener listener) {
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        VirtualDisplay display = displayManager.createVirtualDisplay(DISPLAY_NAME, LCD_WIDTH, LCD_HEIGHT,
                LCD_DENSITY_DPI, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION);
        if (display == null && listener != null) {
            listener.onRequestCaptureFailed();
        }
        return display;
    }

    public static GlxssPresentation createPresentation(Context context, View widget, VirtualDisplay display) {
        if (display == null) {
            return null;
        }
        return new GlxssPresentation(context, display.getDisplay(), widget);
    }
}
