/*
 * Handles broadcasts from the app's notification: a click brings up MainActivity and removes the
 * notification, while a dismissal only removes it.
 */
package com.sylavex.android.videoconference;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylavex.android.widget.VCNotification;
import com.sylavex.hshttplibrary.tool.GBLog;

/**
 * <p>Notification事件的监听
 *     如点击   取消通知消息
 */
public class NotificationReceiver extends BroadcastReceiver{
    private static String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && context!=null){
            String action = intent.getAction();
            GBLog.i(TAG, "action: " + action);
            if (action.equalsIgnoreCase("notification_clicked")) {//通知消息点击事件
                int id = intent.getIntExtra("id", -1);

                Intent mIntent = new Intent(context, MainActivity.class);
                // NEW_TASK is needed because the activity is started from a receiver context
                // rather than from an activity.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);

                // The id extra only serves as a validity check: when it is absent, the default -1
                // leaves the notification in place.
                if (id != -1)//取消通知消息
                    VCNotification.cancel(context);
            }else if (action.equalsIgnoreCase("notification_cancelled")){//通知消息被取消事件
                int id  = intent.getIntExtra("id",-1);
                if (id != -1)//如果id有效  取消通知消息
                    VCNotification.cancel(context);
            }
        }
    }
}
