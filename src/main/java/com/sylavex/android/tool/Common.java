package com.sylavex.android.tool;

import android.os.Environment;

public class Common {

    // 应用外部目录
    public static final String APP_DIR1 = "/VideoConference";

    // 日志文件目录
    public static final String LOG_DIR = "/HeyShare/gbes_pub/Log";

    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory()
            .getPath();//SD卡目录
    // 应用外部目录
    public static final String APP_DIR = "/HeyShare/gbes_pub";
    // 模板目录
    public static final String TEMPLET_DIR = APP_DIR + "/Templet";
    // apk目录
    public static final String APK_DIR = APP_DIR + "/Apk";
    public static final String XiaoYu = "/.valvirex.sdk.";
    public static final String APATCH_PATH = "/fix.apatch";
    // 当前会议ID
    public static String meetingId;
    // 当前会议名称
    public static String meetingName;
    // 当前会议密码
    public static String meetingPwd;
    // 显示比例
    public static int mScreenWidth = 0;
    public static int mScreenHeight = 0;
    public static int mScreenSize = 0;

    // app的版本小版本号（数字）
    public static int versionCode = 0;
    public static String versionName = "";

    // 当前账号状态
    public static int mMyStatus;

    public static boolean isQuick = false;
    public static boolean isJoin = false;

    public final static String PUSH_CONFIG = "mobilesvg?id=";

    public final static String PREF_CONFIG = "config";

    // 引导页第一次启动
    public static final String PREF_GUIDE = "guide";

    // 热修复版本号
    public static final String PREF_HOTFIX = "hotfix_version";

    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 2;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3;
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 4;

    public static boolean isMsgUpdate = false;
    public static int mJoinStatus = 0;//0 空闲中  1忙碌中
    public static int STATUS_ONLINE = 0;
    public static int STATUS_BUSY = 1;
    public static String invitationCode;

    public static String pushService = "";
    public static String privacyService = "";
    public static String protocolService = "";

    public static final int EXIT_NORMAL = 0;
    public static final int EXIT_LOGOUT = 1;
    public static final int EXIT_RESTART = 2;
}
