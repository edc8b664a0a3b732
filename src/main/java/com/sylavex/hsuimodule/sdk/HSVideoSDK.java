/*
 * Wraps the HeyShareSdk meeting, call and network controllers in one process-wide singleton that
 * apps use to log in, create or join meetings and live streams, and move log or media files.
 * Configuration calls come first: setMsgSignName, optionally setLogPath, then Init, because Init
 * hands the stored product id and log directory to the SDK and registers the two callback objects
 * at the bottom of the class. Requests go straight to the controllers, and their results come back
 * through heyshareCallback and heyshareNetworkCallback. Those forward each result to whichever app
 * listener is registered at that moment, some on the main thread and some on the calling thread.
 * Meeting screens are opened by building an Intent for VideoActivity or LiveActivity from state
 * cached here: the login name, the display name from the last user result, the product id and the
 * options saved by startInstantMeeting.
 */
package com.sylavex.hsuimodule.sdk;

import app.callback.live.DownloadCallback;
import app.callback.live.MeetingListener;
import app.address.AppStorage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Login;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.NetworkType;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.json.Version;
import com.sylavex.hshttplibrary.json.Res_Lawyer;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.FileUtil;
import com.sylavex.hssdk.sdk.CommonController;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.activity.LiveActivity;
import com.sylavex.hsuimodule.activity.VideoActivity;
import com.sylavex.hsuimodule.address.sdk.AddressSDK;
import com.sylavex.hsuimodule.bean.Setting;

import java.io.File;

public class HSVideoSDK {

    private static final String TAG = "HSVideoSDK";

    /**
     * Handed to FileUtil.deleteOldLogs together with the log directory at the end of Init; it is
     * an instance field, so changing it only matters before Init runs.
     */
    private int LAST_DAY = 30;
    /**
     * Application context taken in Init and null until then; the launch methods and upload build
     * on it.
     */
    private Context mContext;
    /**
     * Server value given to Init; upload appends /logs/upload to it.
     */
    private String mServerIp;
    /**
     * Set only by setMsgSignName and read by Init and the launch intents, so both see null if
     * setMsgSignName was never called.
     */
    private String mProductId;
    /**
     * Filled from the user object in onUserResult and passed to VideoActivity as displayname; it
     * keeps its previous value when a result carries no user.
     */
    private String mDisplayName;
    /**
     * Remembered by connect before the login result is known, so intents carry this name even if
     * that login later fails.
     */
    private String mUserName;
    private String mLogDir;
    /**
     * These three are captured by startInstantMeeting and read back in onInstantMeeting once the
     * SDK reports the created meeting; a second startInstantMeeting before that callback replaces
     * them.
     */
    private String[] mInvitedUsers;
    private boolean mIsEnter;
    private Setting mSetting;

    /**
     * Listener fields are read at delivery time, so replacing or clearing one affects every
     * callback not yet delivered, including those already posted to mainHandler.
     */
    private HSSDKMeetingListener hssdkMeetingListener;
    private HSSDKListener sdkListener;
    private HSSDKNetworkListener hssdkNetworkListener;
    /**
     * Static and public, so it is shared by every caller in the process and can be read without
     * the singleton; setExtraAddressCallback writes it.
     */
    public static ExtraAddressCallback mExtraAddCallback;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final HSVideoSDK instance=new HSVideoSDK();
    }

    public static HSVideoSDK getInstance(){
        return SingletonHolder.instance;

    }

    private HSVideoSDK(){}

    /**
     * Bound to the main looper when the singleton is built; callbacks that post through it reach
     * the app listeners on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * When set, meeting and live screens are launched from this activity with request code 1 so it
     * receives their result; when null, the application context is used instead.
     */
    private Activity mActivity;

    public void setActivity(Activity activity) {
        GBLog.i(TAG, "setActivity: " + activity);
        this.mActivity = activity;
    }

    @Deprecated
    public void setLogPath(String logDir) {
        // Only takes effect if called before Init, because Init reads mLogDir once to configure
        // the SDK; Finalize clears it again.
        this.mLogDir = logDir;
    }

    public void setMsgSignName(String signName, String signCode, String signVCodeR, String signVCodeT, String prodctId) {
        GBLog.i(TAG, "setMsgSignName，signName=" + signName + ",signCode=" + signCode + ",signVCodeR=" + signVCodeR + ",signVCodeT=" + signVCodeT + ",productId="+prodctId);
        // Stored for Init and for the intents, so this call has to precede Init for the SDK to
        // receive the product id.
        this.mProductId = prodctId;
        HeyShareSdk.getMeetingCtrl().setMessageSignName(signName, signCode, signVCodeR, signVCodeT);
        // Substring match: a product id containing any of these four fragments switches the call
        // controller into duty mode. A null prodctId throws here, after the field and the sign
        // names have already been set.
        if (prodctId.contains("cfes") || prodctId.contains("sinopharm") || prodctId.contains("gbel-sg-duty") || prodctId.contains("shgyvc-duty")) {
            HeyShareSdk.getCallCtrl().enableDutyMode();
        }
    }

    /**
     * 初始化 HeyShareSdk
     *
     * @param app
     * @param serverIP
     */
    public void Init(Application app, String serverIP) {
        // The application context is kept rather than the Application, and later Intents are built
        // from it.
        mContext = app.getApplicationContext();
        this.mServerIp = serverIP;
        // A null or empty directory falls back to a per-package folder: for package
        // com.example.app the path is externalStoragePath + /HSSDK/com.example.app/Log.
        if (mLogDir == null || mLogDir.equals("")) {
            mLogDir = AppStorage.externalStoragePath + "/" + "HSSDK/" + mContext.getPackageName() + "/Log";
        }
        HeyShareSdk.setLogPath(mLogDir);
        GBLog.i(TAG, "start Init, serverIP=" + serverIP);
        // 设置sdk回调
        GBLog.i(TAG,"sdk version=================2.1.0.4271,productId=" + mProductId);
        // Both callback objects are handed over before HeyShareSdk.init, so they are in place by
        // the time the SDK starts.
        HeyShareSdk.getMeetingCtrl().setCallback(heyshareCallback);
        HeyShareSdk.getNetworkCtrl().setCallback(heyshareNetworkCallback);
        HeyShareSdk.init(app, serverIP, "2.1.0.4271", mProductId);
        // Old-log cleanup runs after init, against the same directory given to
        // HeyShareSdk.setLogPath.
        FileUtil.deleteOldLogs(mLogDir, LAST_DAY);
        GBLog.i(TAG, "end init");
    }

    /**
     * 反初始化 HeyShareSdk
     */
    public void Finalize() {
        GBLog.i(TAG, "Finalize");
        // After release the log directory is cleared, so a later Init picks the default path again
        // unless setLogPath is called first.
        HeyShareSdk.release();
        mLogDir = null;
    }

    /**
     * 登录
     *
     * @param username
     * @param password
     */
    public void connect(String username, String password) {
        GBLog.i(TAG, "connect, userName=" + username);
        mUserName = username;
        HeyShareSdk.getMeetingCtrl().login(username, password);
    }

    /**
     * 注销
     */
    public void disconnect() {
        GBLog.i(TAG, "disconnect");
        // The disconnect listener callback is fed from onStatus below.
        HeyShareSdk.getMeetingCtrl().logout2();
    }

    public void accountTemp(String orgName, String name) {
        GBLog.i(TAG, "accountTemp orgName=" + orgName + ", name=" + name);
        HeyShareSdk.getMeetingCtrl().accountTemp(orgName, name);
    }

    /***
     * 修改密码接口
     * @param userName
     * @param oldPWD
     * @param newPWD
     */
    public void modifyPWD(String userName, String oldPWD, String newPWD){
        GBLog.i(TAG, "modifyPWD");
        HeyShareSdk.getMeetingCtrl().modifyPassword(oldPWD, newPWD);
    }

    /**
     * 即时会议
     */
    public void startInstantMeeting(String title, String[] invitedUsers, int version, boolean enterMeeting, Setting setting) {
        GBLog.i(TAG, "startInstantMeeting, createUser=" + title + " inviteUsers.length="
                + (invitedUsers == null ? 0 : invitedUsers.length) + " enterMeeting=" + enterMeeting
                + " setting=" + (setting == null ? "default" : setting.toString()));
        // The invitees, enter flag and setting are kept only for onInstantMeeting; the create call
        // itself receives just the title, invitees and version.
        mInvitedUsers = invitedUsers;
        mIsEnter = enterMeeting;
        mSetting = setting;
        HeyShareSdk.getMeetingCtrl().createInstantMeeting(title, invitedUsers, version);
    }

    /**
     * 开始会议
     */
    public void startMeeting(String meetingNumber, String pwd, String title, String subTitle, String timetitle, Setting setting) {
        // Public entry for joining an existing meeting; it passes no invitee list, unlike the
        // instant-meeting path.
        startMeeting(meetingNumber, pwd, title, subTitle, timetitle, null, setting);
    }

    /**
     * 开始会议
     */
    private void startMeeting(String meetingNumber, String pwd, String title, String subTitle, String timetitle, String[] invitedUser, Setting setting) {
        GBLog.i(TAG, "startMeeting, meetingNumber=" + meetingNumber + " title=" + title + " subTitle=" + subTitle
                + " timeTitle=" + timetitle + " setting=" + (setting == null ? "default" : setting.toString()));
        // Blank titles get defaults: with meetingNumber 123456 and an empty subTitle, the subtitle
        // becomes the fixed label followed by 123456. An empty timetitle becomes a fixed time
        // label.
        if (subTitle == null || subTitle.equals("")) {
            subTitle = "会议号：" + meetingNumber;
        }
        if (timetitle == null || timetitle.equals("")) {
            timetitle = "会议时间";
        }
        // A null setting is replaced by a new Setting, so every option extra below comes from
        // Setting's own defaults.
        if (setting == null) {
            setting = new Setting();
        }
        // Every value VideoActivity is given travels as an Intent extra; all keys are lowercase
        // except timeFormat.
        Intent intent = new Intent(mContext, VideoActivity.class);
        intent.putExtra("username", mUserName);
        intent.putExtra("displayname", mDisplayName);
        intent.putExtra("meetingid", meetingNumber);
        intent.putExtra("meetingpassword", pwd);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subTitle);
        intent.putExtra("timetitle", timetitle);
        intent.putExtra("timeFormat", setting.getTimeFormat());
        intent.putExtra("savemode", setting.isSaveMode());
        intent.putExtra("videofirst", setting.isVideoFirst());
        intent.putExtra("mainview", setting.isMainView());
        intent.putExtra("record", setting.isRecord());
        intent.putExtra("showrecord", setting.isShowRecord());
        intent.putExtra("micmute", setting.isMicMute());
        intent.putExtra("videomute", setting.isVideoMute());
        intent.putExtra("audiomode", setting.isAudioMode());
        intent.putExtra("videomax", setting.isVideoMax());
        intent.putExtra("cameratype", setting.getCameraType());
        // Null for the public startMeeting; only the instant-meeting path fills it.
        intent.putExtra("inviteduser", invitedUser);
        intent.putExtra("authorize", setting.isAuthorize());
        intent.putExtra("productid", mProductId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context, which is what the fallback branch uses.
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, 1);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 已开始会议，再次邀请
     */
    public void setExtraInviteUsers(User[] invitedUsers) {
        GBLog.i(TAG, "setExtraInviteUsers");
        // Goes to a static method on VideoActivity rather than through the SDK controllers.
        VideoActivity.inviteUsers2(invitedUsers);
    }

    /**
     * 将被邀请用户的用户名交给会议监听
     */
    public void inviteUsers(User[] invitedUsers) {
        GBLog.i(TAG, "inviteUsers");
        // Null or empty input does nothing. For two users the listener gets a two-element array of
        // their user names in the same order. Names are built even with no listener set and are
        // then dropped, and a null element throws at getUserName.
        if (invitedUsers != null && invitedUsers.length > 0) {
            String[] names = new String[invitedUsers.length];
            for (int i = 0; i < invitedUsers.length; i++) {
                names[i] = invitedUsers[i].getUserName();
            }
            if (hssdkMeetingListener != null) {
                hssdkMeetingListener.onInviteUsers(names);
            }
        }
    }

    /**
     * 结束会议
     */
    public void quitMeeting() {
        GBLog.i(TAG, "quitMeeting");
        // Ends the meeting through VideoActivity's static method, not through the meeting
        // controller.
        VideoActivity.finishMeeting();
    }

    /**
     * 创建预约会议
     *
     * @param meetingTheme
     * @param extraData
     * @param starttime
     * @param endtime
     * @param invitedUsers
     * @param showType
     */
    public void createReservationMeeting(String meetingTheme, String extraData, Time starttime, Time endtime, String[] invitedUsers, int showType) {
        GBLog.i(TAG, "createReservationMeeting");
        HeyShareSdk.getMeetingCtrl().createReserveMeeting(meetingTheme, extraData, starttime, endtime, invitedUsers, showType);
    }

    /**
     * 修改预约会议
     *
     * @param meetingId
     * @param meetingTheme
     * @param starttime
     * @param endtime
     * @param invitedUsers
     * @param showType
     */
    public void modifyReserveMeeting(String meetingId, String meetingTheme, Time starttime, Time endtime, String[] invitedUsers, int showType) {
        GBLog.i(TAG, "modifyReserveMeeting");
        HeyShareSdk.getMeetingCtrl().modifyReserveMeeting(meetingId, meetingTheme, starttime, endtime, invitedUsers, showType);
    }

    /**
     * 删除预约会议
     *
     * @param invitationCode
     */
    public void deleteReserveMeeting(String invitationCode) {
        GBLog.i(TAG, "deleteReserveMeeting");
        HeyShareSdk.getMeetingCtrl().deleteReserveMeeting(invitationCode);
    }

    /**
     * 获取指定日期的会议
     */
    public Meeting[] getDayOfMeetings(int year, int month, int day) {
        // Returns the controller's array as it comes, with no logging or null check, unlike the
        // callback-based queries.
        Meeting[] meetings = HeyShareSdk.getMeetingCtrl().queryMeetings(year, month, day);
        return meetings;
    }

    /**
     * 获取会议
     *
     * @param id
     */
    public void getMeeting(String id) {
        GBLog.i(TAG, "getMeeting meetingId=" + id);
        HeyShareSdk.getMeetingCtrl().getMeeting(id);
    }

    public void getInvitationCodeById(String id) {
        // Calls queryMeetingState with the id and returns nothing.
        HeyShareSdk.getMeetingCtrl().queryMeetingState(id);
    }

    /**
     * 获得会议列表
     */
    public void getAllMeetings() {
        GBLog.i(TAG, "getAllMeetings");
        HeyShareSdk.getMeetingCtrl().getAllMeetings();
    }

    public void checkVersion(String linkId, String version, String pltform) {
        GBLog.i(TAG, "checkVersion");
        HeyShareSdk.getMeetingCtrl().checkVersion(linkId, version, pltform);
    }

    public void upload(String filePath) {
        GBLog.i(TAG, "upload userName=" + filePath);
        // The upload target is the Init server string with /logs/upload appended; the log
        // directory and package name are sent along with the file path.
        String url = mServerIp + "/logs/upload";
        HeyShareSdk.getNetworkCtrl().upload(url, mLogDir, filePath, mContext.getPackageName());
    }

    public void download(String filePath, String url, NetworkType type) {
        GBLog.i(TAG, "download url=" + filePath + ",target=" + url + ",type=" + type);
        HeyShareSdk.getNetworkCtrl().download(filePath, url, type);
    }

    public void getLiveList() {
        GBLog.i(TAG, "getLiveList");
        HeyShareSdk.getMeetingCtrl().getLiveList();
    }

    public void liveSignup(int code) {
        GBLog.i(TAG, "liveSignup invitationCode=" + code);
        HeyShareSdk.getMeetingCtrl().liveSignup(code);
    }

    public void startWatchLive(String code){
        GBLog.i(TAG, "startLive, id=" + code);
        // Builds a smaller intent than startMeeting, carrying only the live id, login name and
        // product id, with the same activity-or-new-task launch rule.
        Intent intent = new Intent(mContext, LiveActivity.class);
        intent.putExtra("meetingid", code);
        intent.putExtra("username", mUserName);
        intent.putExtra("productid", mProductId);
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, 1);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /***
     * 获取直播可加入链接
     * @param code 直播号
     */
    public void liveSignupLink(String code){
        GBLog.i(TAG,"liveSignupLink,code="+code);
        HeyShareSdk.getMeetingCtrl().liveSignupLink(code);
    }

    public void meetingInvitation(int code) {
        GBLog.i(TAG, "meetingInvitation invitationCode=" + code);
        HeyShareSdk.getMeetingCtrl().meetingInvitation(code);
    }

    public void quickJionLink(String meetingId, String password) {
        GBLog.i(TAG, "quickJionLink,mid=" + meetingId);
        HeyShareSdk.getMeetingCtrl().quickJoinLink(meetingId, password);
    }

    public void sendMessage(String[] userNames, String id, String startTime, String invitationCode, String time, String pwd) {
        GBLog.i(TAG, "sendMessage:msgUserName.length=" + (userNames == null ? 0 : userNames.length) + ",meetingId=" + id + ",meetingName=" + invitationCode + ",startTime=" + time);
        HeyShareSdk.getMeetingCtrl().sendMessage(userNames, id, startTime, invitationCode,time,pwd);
    }

    public void sendVoice(String userName, boolean b) {
        GBLog.i(TAG, "sendVoice:msgUserName=" + userName + ",isReserve=" + b);
        HeyShareSdk.getMeetingCtrl().sendVoice(userName, b);
    }

    public Meeting getSyncMeeting(String id){
        GBLog.i(TAG,"getSyncMeeting meetingId="+id);
        // Unlike getMeeting, the meeting comes back as the return value of this call.
        return HeyShareSdk.getMeetingCtrl().getSyncMeeting(id);
    }

    public String getSyncMctrlMeeting(String id){
        GBLog.i(TAG, "getSyncMctrlMeeting, meetingId=" + id);
        return HeyShareSdk.getMeetingCtrl().getSyncMctrlMeeting(id);
    }

    public void refuseMeeting(String id, String host, String reason) {
        GBLog.i(TAG, "refuseMeeting");
        HeyShareSdk.getMeetingCtrl().refuseInviting(id, host, reason);
    }

    public void cancleInviting(String id, String userName) {
        GBLog.i(TAG, "cancleInviting");
        HeyShareSdk.getMeetingCtrl().cancelInvite(id, userName);
    }

    public void queryThirdParty(String thirdPartyName, Object object, final HSSDKTaskCallback taskCallback) {
        GBLog.i(TAG, "queryThirdParty thirdPartyName=" + thirdPartyName);
        // The SDK's task callback is adapted to the public HSSDKTaskCallback; a null taskCallback
        // is allowed, and the result is then discarded.
        HeyShareSdk.getMeetingCtrl().queryThirdParty(thirdPartyName, object, new CommonController.TaskCallback() {
            @Override
            public void onTaskCallback(Res_Lawyer result) {
                if (taskCallback != null) taskCallback.onTaskCallback(result);
            }
        });
    }

    public void stopUpload() {
        GBLog.i(TAG, "stopUpload");
        HeyShareSdk.getNetworkCtrl().stopUpload();
    }

    public void stopDownload() {
        GBLog.i(TAG, "stopDownload");
        HeyShareSdk.getNetworkCtrl().stopDownload();
    }

    /**
     * 设置同页面额外邀请人的回调
     *
     * @param extraAddCallback
     */
    public void setExtraAddressCallback(ExtraAddressCallback extraAddCallback) {
        // Writes the static field, so the last caller wins for the whole process.
        HSVideoSDK.mExtraAddCallback = extraAddCallback;
    }

    public void setMeetingListener(HSSDKMeetingListener listener) {
        GBLog.i(TAG, "setMeetingListener");
        hssdkMeetingListener = listener;
    }

    public void setSDKListener(HSSDKListener sdkListener) {
        GBLog.i(TAG, "setSDKListener");
        this.sdkListener = sdkListener;
    }

    public void setNetworkListener(HSSDKNetworkListener listener) {
        GBLog.i(TAG, "setDownloadListener");
        this.hssdkNetworkListener = listener;
    }

    public void setNetStateListener(HSSDKNetStateListener listener){
        GBLog.i(TAG,"setNetStateListener");
        // Not stored here; the listener goes straight to VideoActivity's static setter.
        VideoActivity.setNetStateListener(listener);
    }

    /**
     * Receives meeting and account results from the meeting controller and routes each one to
     * sdkListener or hssdkMeetingListener. Calls wrapped in mainHandler.post reach the app on the
     * main thread; the rest run on whichever thread the controller calls back on.
     */
    private MeetingListener heyshareCallback = new MeetingListener() {
        @Override
        public void onAccountTemp(boolean result, String s, Login login) {
            GBLog.i(TAG, "onAccountTemp");
            if (sdkListener != null) {
                sdkListener.onAccountTemp(result, s, login);
            }
        }

        @Override
        public void onUserResult(boolean result, String s, User user) {
            GBLog.i(TAG, "onLogin=" + result + ",s:" + s);
            // The display name is cached before the listener runs, so a meeting started from
            // onConnectState already carries it.
            if (user != null) {
                mDisplayName = user.getDisplayName();
            }
            if (sdkListener != null) {
                sdkListener.onConnectState(result, s, user);
            }
        }

        @Override
        public void onStatus(boolean result, String s) {
            GBLog.i(TAG, "onLogout");
            if (sdkListener != null) {
                sdkListener.onDisconnectState(result, s);
            }
        }

        @Override
        public void onUpdateMeeting(boolean b, String s) {
            GBLog.i(TAG, "onUpdateMeeting");
            // The null check sits inside the runnable, so a listener cleared between posting and
            // running is skipped rather than called.
            mainHandler.post(() -> {
                if (hssdkMeetingListener != null) {
                    hssdkMeetingListener.onUpdateMeeting(b, s);
                }
            });
        }

        @Override
        public void onDeleteMeeting(boolean result, String s) {
            GBLog.i(TAG, "onDeleteMeeting");
            mainHandler.post(() -> {
                if (hssdkMeetingListener != null) {
                    hssdkMeetingListener.onDeleteMeeting(result, s);
                }
            });
        }

        @Override
        public void onInstantMeeting(boolean acceptResult, String reason, Meeting meeting) {
            GBLog.i(TAG, "onInstantMeeting");
            // AddressSDK may claim the event: when setInstantMeeting returns true, nothing else
            // happens here. Any Throwable from it is logged and treated as not claimed, so the
            // normal path below still runs.
            try {
                if(AddressSDK.getInstance().setInstantMeeting(meeting)==true)
                    return ;
            } catch (Throwable e) {
                GBLog.e(TAG,"setInstantMeeting:"+e.toString());
            }
            // The post defers the listener to the main thread, so it may run after startMeeting
            // below, which runs on this callback's own thread.
            mainHandler.post(() -> {
                if (hssdkMeetingListener != null) {
                    hssdkMeetingListener.onInstantMeeting(acceptResult, reason, meeting);
                }
            });
            // VideoActivity is launched only when the last startInstantMeeting asked to enter and
            // a meeting exists, using the stored invitees and setting. A null or empty meeting
            // name becomes the fixed instant-meeting title, and the empty subtitle and time title
            // let startMeeting fill its defaults. This also runs when acceptResult is false.
            if (mIsEnter && meeting != null) {
                startMeeting(meeting.getMeetingId(), meeting.getPassword(),
                        meeting.getMeetingName() != null && !meeting.getMeetingName().equals("") ? meeting.getMeetingName() : "即时会议"
                        , "", "", mInvitedUsers, mSetting);
            }
        }

        @Override
        public void onMeetingInvitation(boolean s, String d, Meeting meeting) {
            GBLog.i(TAG, "onMeetingInvitation");
            mainHandler.post(() -> {
                if (hssdkMeetingListener != null) {
                    hssdkMeetingListener.onMeetingInvitation(s, d, meeting);
                }
            });
        }

        @Override
        public void onReserveMeeting(boolean acceptResult, String reason, Meeting meeting) {
            GBLog.i(TAG, "onReserveMeeting");
            mainHandler.post(() -> {
                if (hssdkMeetingListener != null) {
                    hssdkMeetingListener.onReserveMeeting(acceptResult, reason, meeting);
                }
            });
        }

        @Override
        public void onVersion(boolean result, String s, Version version) {
            GBLog.i(TAG, "onVersion");
            if (sdkListener != null) {
                sdkListener.onVersion(result, s, version);
            }
        }

        @Override
        public void onQuickJoinLink(boolean result, String reason, String data) {
            GBLog.i(TAG, "onQuickJoinLink");
            mainHandler.post(() -> {
                if (sdkListener != null) {
                    sdkListener.onQuickJoinLink(result, reason, data);
                }
            });
        }

        @Override
        public void onJoinResult(boolean result, String s) {
            GBLog.i(TAG, "onRefuseMeeting");
            if (hssdkMeetingListener != null) {
                // This join result is delivered as onBusyMeeting, directly on the callback thread.
                hssdkMeetingListener.onBusyMeeting(result,s);
            }
        }

        @Override
        public void onMeeting(Meeting meeting) {
            // Delivered directly, with no logging and no thread switch.
            if (hssdkMeetingListener != null) {
                hssdkMeetingListener.onMeeting(meeting);
            }
        }

        @Override
        public void onLiveList(LiveListData[] data) {
            GBLog.i(TAG, "onLiveList");
            mainHandler.post(() -> {
                if (hssdkMeetingListener != null) {
                    hssdkMeetingListener.onLiveList(data);
                }
            });
        }

        @Override
        public void onMotifyPwd(boolean result, String s) {
            GBLog.i(TAG, "onMotifyPwd");
            mainHandler.post(() -> {
                if (sdkListener != null) {
                    sdkListener.onMotifyPwd(result, s);
                }
            });
        }

        @Override
        public void onLiveSignup(boolean result, String s) {
            GBLog.i(TAG, "onLiveSignup");
            mainHandler.post(() -> {
                if (hssdkMeetingListener != null) {
                    hssdkMeetingListener.onLiveSignup(result, s);
                }
            });
        }

        @Override
        public void onLiveInfo(int code) {
            GBLog.i(TAG, "onLiveInfo");
            if (hssdkMeetingListener != null) {
                hssdkMeetingListener.onLiveInfo(code);
            }
        }

        @Override
        public void onLiveSignupLink(boolean result, String s, String url) {
            GBLog.i(TAG, "onLiveSignupLink");
            mainHandler.post(() -> {
                if (sdkListener!=null){
                    sdkListener.onLiveSignupLink(result,s,url);
                }
            });
        }

        @Override
        public void onRefresh() {
            GBLog.i(TAG, "onMeetings");
            if (hssdkMeetingListener != null) {
                // A refresh from the controller reaches the app as onMeetingChanged, without
                // arguments.
                hssdkMeetingListener.onMeetingChanged();
            }
        }

        @Override
        public void onInvitedMeeting(InvitedMeeting meeting) {
            GBLog.i(TAG, "eventInvitedMeeting");
            if (sdkListener != null) {
                // Invitation, login-notice and cancel events go to sdkListener, not the meeting
                // listener, and are not moved to the main thread.
                sdkListener.onEventInvitedMeeting(meeting);
            }
        }

        @Override
        public void onNotice(String name) {
            GBLog.i(TAG, "eventDifferentPlaceLogin");
            if (sdkListener != null) {
                sdkListener.onEventDifferentPlaceLogin(name);
            }
        }

        @Override
        public void onInviteCancelled(InviteCancledInfo meeting) {
            GBLog.i(TAG, "eventInvitingCancle");
            if (sdkListener != null) {
                sdkListener.onEventInvitingCancle(meeting);
            }
        }

        @Override
        public void onRefuseAndTimeout(RefuseInfo[] meeting, TimeoutInfo[] meeting1) {
            GBLog.i(TAG, "eventUserStateChanged");
            // Refusal and timeout lists are handed only to AddressSDK; no app listener is called
            // from here.
            AddressSDK.getInstance().setPersonalUserStateChanged(meeting,meeting1);
        }
    };

    /**
     * Relays upload and download events to hssdkNetworkListener unchanged and on the controller's
     * thread; with no listener registered, each event is dropped.
     */
    private DownloadCallback heyshareNetworkCallback = new DownloadCallback() {

        @Override
        public void onLoading(long l, long l2, NetworkType type) {
            if (hssdkNetworkListener != null) {
                hssdkNetworkListener.onLoading(l, l2, type);
            }
        }

        @Override
        public void onSuccess(File file, NetworkType type) {
            if (hssdkNetworkListener != null) {
                hssdkNetworkListener.onSuccess(file, type);
            }
        }

        @Override
        public void onStarted(NetworkType type) {
            if (hssdkNetworkListener != null) {
                hssdkNetworkListener.onStarted(type);
            }
        }

        @Override
        public void onCancelled(NetworkType cancelledException) {
            if (hssdkNetworkListener != null) {
                hssdkNetworkListener.onCancelled(cancelledException);
            }
        }

        @Override
        public void onError(String s, NetworkType type) {
            if (hssdkNetworkListener != null) {
                hssdkNetworkListener.onError(s, type);
            }
        }
    };

}
