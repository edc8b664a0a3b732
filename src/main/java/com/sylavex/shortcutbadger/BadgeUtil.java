package com.sylavex.shortcutbadger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sylavex.hshttplibrary.tool.GBLog;

/**
 * 桌面图标角标：小米写入通知的extraNotification，其他桌面发送BADGE_COUNT_UPDATE广播
 */
public class BadgeUtil {
    private static final String TAG = "BadgeUtil";

    public static void setBadgeCount(Context context, int count, Notification notification, int notificationId) {
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                if (notification == null) {
                    return;
                }
                Object extraNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
                extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extraNotification, count);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
            } else {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", count);
                intent.putExtra("badge_count_package_name", context.getPackageName());
                intent.putExtra("badge_count_class_name", context.getPackageManager()
                        .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
                context.sendBroadcast(intent);
            }
        } catch (Throwable t) {
            GBLog.e(TAG, "setBadgeCount Throwable: " + t.toString());
        }
    }
}
