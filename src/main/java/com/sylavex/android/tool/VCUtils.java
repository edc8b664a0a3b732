package com.sylavex.android.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 通用工具：异常信息、日志大小、时间格式、安装包
 */
public class VCUtils {
    private static final String TAG = "VCUtils";

    public static String CaughtException(Throwable t) {
        return ThrowableFormatter.getStackTrace(t);
    }

    /**
     * 最近15天日志的大小，无日志返回null
     */
    public static String getFileSize(Context context) {
        if (GBLog.filepath == null) {
            return null;
        }
        List<File> files = new ArrayList<File>();
        FileUtils.list(new File(GBLog.filepath), files, 15);
        long size = FileUtils.getFileSize(files);
        return size > 0 ? FileUtils.formatSize(size) : null;
    }

    /**
     * 服务器时间 yyyy-MM-dd HH:mm[:ss] 转毫秒，失败返回0
     */
    public static long getTimeMillis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime();
        } catch (Throwable t) {
            return 0;
        }
    }

    public static String getTimeStr(long millis) {
        return format("HH:mm", millis);
    }

    public static String getTimeStr2(long millis) {
        return format("yyyy年MM月dd日 HH:mm", millis);
    }

    public static String getTimeStr3(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String getTimeStr5(long millis) {
        return format("MMddHHmm", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 版本服务地址
     */
    public static String getVersionService(String service) {
        return service + "/version";
    }

    public static boolean installApk(Context context, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            GBLog.e(TAG, "installApk Throwable: " + CaughtException(t));
            return false;
        }
    }
}
