package com.sylavex.hsuimodule.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * 按16:9比例根据屏幕宽高计算字体基准尺寸
     */
    public static int getBaseSize(Context context, int width, int height) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        return Math.min(longSide / 16, shortSide / 9) * 16;
    }

    /**
     * 服务器时间 yyyy-MM-dd HH:mm 转毫秒，失败返回0
     */
    public static long parseTime(String time) {
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (Throwable t) {
            return 0;
        }
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date(millis));
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
