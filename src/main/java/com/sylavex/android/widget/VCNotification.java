/*
 * Groups incoming meeting invitations by inviter name in static state and posts one status-bar
 * notification under a fixed ID that summarises them. show adds an invitation, recomputes the
 * inviter count, meeting count and type, then builds click and delete broadcasts to
 * NotificationReceiver that carry those values, reusing a static builder. cancel removes the
 * notification, clears the groups and resets the counters to -1. setBadgeCount hands the
 * notification built by the latest show to the badge helper. All state is static and shared by
 * every caller in the process.
 */
package com.sylavex.android.widget;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.json.InviteNotification;
import com.sylavex.android.tool.MessageData;
import com.sylavex.android.videoconference.NotificationReceiver;
import com.sylavex.shortcutbadger.BadgeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class VCNotification {

	/**
	 * One fixed ID, so each show replaces the previous notification instead of adding another.
	 */
	public static final int NotificationID = 0x10000;// 通知ID

	public static final String ACTION_CANCEL = "notification_cancelled";// 通知被取消
	public static final String ACTION_CLICK = "notification_clicked";// 通知被点击
	public static final String ID = "id"; // ID
	public static final String TYPE = "type"; // 类型，如一对一，一对N，N对N
	public static final String INVITER_NUM = "inviterNum"; // 联系人数量
	public static final String NOTI_NUM = "notiNum"; // 所有邀请总数量
	public static final int TYPE_ONE_ONE = 0;// 一对一
	public static final int TYPE_ONE_N = 1;// 一对N
	public static final int TYPE_N = 2;// N对N

	private static NotificationManager mNotificationManager;
	private static NotificationCompat.Builder mBuilder;
	private static Notification mNotification;// 通知对象
	/**
	 * One entry per inviter, each holding that inviter's meetings; cleared by cancel.
	 */
	public static ArrayList<InviteNotification> mNotifications;
	/**
	 * -1 in these three fields means nothing has been shown since the last cancel.
	 */
	public static int mType = -1;
	public static int mInviterNum = -1;
	public static int mNotiNum = -1;

	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

	public static void show(Context context, InvitedMeeting im) {
		if (VCNotification.mNotifications == null) {
			VCNotification.mNotifications = new ArrayList<InviteNotification>();
		}
		// Stays true only when no existing entry has the same inviter name, in which case a new
		// entry is created below.
		boolean flag = true;
		if (VCNotification.mNotifications.size() > 0) {
			for (InviteNotification ivn : VCNotification.mNotifications) {
				String inviterName = ivn.getInviterName();
				ArrayList<InvitedMeeting> meetings = ivn.getMeetings();
				// Names are compared ignoring case, so two invitations whose inviter names differ
				// only in case share one entry.
				if (inviterName.equalsIgnoreCase(im.getInviterDisplayName())) {
					flag = false;
					meetings.add(im);
					break;
				}
			}
		}
		if (flag) {
			InviteNotification ivn = new InviteNotification();
			ivn.setInviterName(im.getInviterDisplayName());
			ArrayList<InvitedMeeting> meetings = new ArrayList<InvitedMeeting>();
			meetings.add(im);
			ivn.setMeetings(meetings);
			VCNotification.mNotifications.add(ivn);
		}
		VCNotification.mInviterNum = VCNotification.mNotifications.size();
		String notificationMsg;
		// With one inviter, the type follows that inviter's meeting count and the text names the
		// newest invite; e.g. a second invite from the same inviter gives mNotiNum 2, TYPE_ONE_N
		// and text starting "[2".
		if (VCNotification.mInviterNum == 1) {
			VCNotification.mNotiNum = VCNotification.mNotifications.get(0)
					.getMeetings().size();
			if (VCNotification.mNotiNum == 1) {
				VCNotification.mType = TYPE_ONE_ONE;
			} else {
				VCNotification.mType = TYPE_ONE_N;
			}
			notificationMsg = "[" + VCNotification.mNotiNum
					+ context.getString(R.string.notification_content1) + "] "
					+ im.getInviterDisplayName()
					+ context.getString(R.string.notification_content2)
					+ im.getMeetingName() + ":" + im.getMeetingId();
		} else {
			// With several inviters, meetings are summed over all entries; e.g. entries holding 2
			// and 1 meetings give mNotiNum 3, TYPE_N, and text showing the inviter count 2.
			VCNotification.mNotiNum = 0;
			for (InviteNotification ivn : VCNotification.mNotifications) {
				VCNotification.mNotiNum += ivn.getMeetings().size();
			}
			VCNotification.mType = TYPE_N;
			notificationMsg = VCNotification.mInviterNum
					+ context.getString(R.string.notification_content3);
		}

		Intent clickIntent = new Intent(context, NotificationReceiver.class);
		clickIntent.setAction(ACTION_CLICK);
		clickIntent.putExtra(ID, NotificationID);
		clickIntent.putExtra(TYPE, mType);
		clickIntent.putExtra(INVITER_NUM, mInviterNum);
		clickIntent.putExtra(NOTI_NUM, mNotiNum);
		// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of any earlier PendingIntent
		// with the same action, so the receiver sees the latest counts; the click and delete
		// intents stay distinct because their actions differ.
		PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context,
				0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Intent cancelIntent = new Intent(context, NotificationReceiver.class);
		cancelIntent.setAction(ACTION_CANCEL);
		cancelIntent.putExtra(ID, NotificationID);
		cancelIntent.putExtra(TYPE, mType);
		cancelIntent.putExtra(INVITER_NUM, mInviterNum);
		cancelIntent.putExtra(NOTI_NUM, mNotiNum);
		PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context,
				0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The builder is created once with icon and ticker; later calls only reset the title,
		// text, flags and intents.
		if (mBuilder == null) {
			mBuilder = new NotificationCompat.Builder(context);
			mBuilder.setSmallIcon(R.drawable.ic_launcher);
			mBuilder.setTicker(context.getString(R.string.notification_ticker));
		}
		mBuilder.setContentTitle(context.getString(R.string.tital_invite));
		mBuilder.setContentText(notificationMsg);
		// Auto-cancel dismisses the notification on tap; the delete intent fires when the user
		// swipes it away.
		mBuilder.setAutoCancel(true);
		mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		mBuilder.setContentIntent(clickPendingIntent);
		mBuilder.setDeleteIntent(cancelPendingIntent);
		// Kept in a static field so setBadgeCount can pass it to the badge helper.
		mNotification = mBuilder.getNotification();
		// When isMIUI6 returns true the notification is built and stored but not posted.
		if (!isMIUI6()) {
			mNotificationManager.notify(NotificationID, mNotification);// 发送通知
		}
	}

	/**
	 * The context is not used; the counters and groups are reset even if no notification was ever
	 * posted.
	 */
	public static void cancel(Context _cx) {
		if (mNotificationManager != null) {
			mNotificationManager.cancel(NotificationID);// 关闭通知
		}
		if (mNotifications != null) {
			mNotifications.clear();
		}
		mType = -1;
		mInviterNum = -1;
		mNotiNum = -1;
	}

	public static boolean isBackground(Context _cx) {
		ActivityManager am = (ActivityManager) _cx
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks only at the top task: true when it belongs to another package, false when it is
		// this app or the list is empty.
		List<ActivityManager.RunningTaskInfo> ls = am.getRunningTasks(1);
		if (!ls.isEmpty()) {
			if (ls.get(0).topActivity.getPackageName().equals(
					_cx.getPackageName())) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * 设置桌面图标上的角标
	 * 
	 * @param _cx
	 */
	public static void setBadgeCount(Context _cx) {
		// Uses the notification built by the latest show, which is null before the first show.
		BadgeUtil.setBadgeCount(_cx, MessageData.getInstance().getUnReadNum(),
				mNotification, NotificationID);
	}

	/**
	 * 判断是否为MIUI6及以上版本
	 *
	 * @return MIUI6及以上,返回true；否则,返回false
	 */
	public static boolean isMIUI6() {
		boolean flag = false;
		// Only for this manufacturer are the system build properties read; every other device
		// returns false without touching the file.
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			final Properties properties = new Properties();
			try {
				properties.load(new FileInputStream(new File(Environment
						.getRootDirectory(), "build.prop")));
				String uiCode = properties.getProperty(KEY_MIUI_VERSION_NAME,
						null);
				if (uiCode != null && !uiCode.isEmpty()) {
					// Drops the first character of the version value and compares the numeric rest
					// with 6; an IOException while loading leaves the result false after the stack
					// trace is printed.
					if (Integer.parseInt(uiCode.substring(1)) >= 6) {
						flag = true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
}
