/*
 * Application entry point that keeps the application context in a static field for getContext and
 * copies the package's version code and name into Common at startup; a failure while reading them
 * is logged and ignored, leaving those fields unchanged.
 */
package com.sylavex.android.videoconference;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.sylavex.android.tool.Common;

public class VCApplication extends MultiDexApplication{
	private final String TAG = "VCApplication";

	private static Context context;

	public void onCreate() {
		super.onCreate();
		try {
			context = getApplicationContext();
			PackageInfo packageInfo;
			packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			Common.versionCode = packageInfo.versionCode;
			packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			Common.versionName = packageInfo.versionName;
		} catch (Throwable e){
			Log.e(TAG, "Application init Throwable: " + e.toString());
		}
    }

	public static Context getContext() {
		return context;
	}
}
