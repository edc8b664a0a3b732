package com.sylavex.hshttplibrary.tool;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceTool {

    /**
     * The device as the server sees it: "model;Android version;android id".
     */
    public static String getDeviceInfo(Context context) {
        String id = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        return Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";" + id;
    }
}
