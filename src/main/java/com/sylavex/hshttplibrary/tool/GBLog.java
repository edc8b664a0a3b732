package com.sylavex.hshttplibrary.tool;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logger of the app: logcat, and a daily file log-yyyyMMdd.txt under filepath once it is set
 * (the files that the log upload collects).
 */
public class GBLog {

    public static String filepath;

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        write("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (filepath == null) {
            return;
        }
        Date now = new Date();
        File dir = new File(filepath);
        dir.mkdirs();
        String name = "log-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt";
        try (FileWriter fw = new FileWriter(new File(dir, name), true)) {
            fw.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + " " + tag + " " + msg + "\r\n");
        } catch (Throwable e) {
            Log.e("GBLog", "write failed: " + e);
        }
    }
}
