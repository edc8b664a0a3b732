package com.sylavex.android.videoconference;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.SystemParams;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;

/**
 * 启动页：读取配置、屏幕尺寸，初始化SDK后进入登录或主界面
 */
public class SplashActivity extends Activity {
    private final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemParams.load(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Common.mScreenWidth = dm.widthPixels;
        Common.mScreenHeight = dm.heightPixels;
        // 按16:9比例计算字体基准尺寸
        Common.mScreenSize = Math.min(Math.max(dm.widthPixels, dm.heightPixels) / 16, Math.min(dm.widthPixels, dm.heightPixels) / 9) * 16;
        GBLog.i(TAG, "screen " + Common.mScreenWidth + "x" + Common.mScreenHeight + ", server=" + SystemParams.getService());

        HSVideoSDK.getInstance().Init(getApplication(), SystemParams.getService());

        Intent intent = new Intent();
        if (!SystemParams.getUsername().equals("") && !SystemParams.getPassword().equals("")) {
            HSVideoSDK.getInstance().connect(SystemParams.getUsername(), SystemParams.getPassword());
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
