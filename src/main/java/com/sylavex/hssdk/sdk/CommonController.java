/*
 * Turns app calls into requests to ServerInteractManager and relays its results to a single
 * MeetingListener. Login runs in two stages: a successful server login starts an external-account
 * login in NemoSDK and a 10-second timeout thread. Whichever of the Nemo failure callback, the
 * Nemo success callback or the timeout runs first sets isConnectNemoHandle, so the listener gets
 * one onUserResult per login attempt. The instance is created through registerInstance and handed
 * to HeyShareSdk. SMS and voice invitations are built here, then sent once the recipients have
 * been looked up through queryUsers.
 */
package com.sylavex.hssdk.sdk;

import android.provider.Settings;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Base64;

import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKErrorCode;
import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Login;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.json.Version;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.Req_AccountTemp;
import com.sylavex.hshttplibrary.json.Req_BusyMeeting;
import com.sylavex.hshttplibrary.json.Req_CancelInvite;
import com.sylavex.hshttplibrary.json.Req_CreateMeeting;
import com.sylavex.hshttplibrary.json.Req_DeleteMeeting;
import com.sylavex.hshttplibrary.json.Req_Lawyer;
import com.sylavex.hshttplibrary.json.Req_ReserveMeeting;
import com.sylavex.hshttplibrary.json.Req_UpdateMeeting;
import com.sylavex.hshttplibrary.json.Req_Version;
import com.sylavex.hshttplibrary.json.Res_Lawyer;
import com.sylavex.hshttplibrary.json.SendMsgInfo;
import com.sylavex.hshttplibrary.json.SendVoiceInfo;
import com.sylavex.hshttplibrary.json.TemplateParam;
import com.sylavex.hshttplibrary.json.TtsParam;
import com.sylavex.hshttplibrary.json.addr.AddrIndexUser;
import com.sylavex.hshttplibrary.json.addr.AddrUserInfo;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;

import app.callback.api.MeetingCallback;
import app.callback.live.MeetingListener;
import app.address.AppStorage;
import app.address.MeetingCache;
import app.util.TokenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Singleton controller. The constructor is private and the only instance is made in
 * registerInstance, so callers must register before using the object that HeyShareSdk holds.
 */
public class CommonController {
    /**
     * Receives every server result and event. Most handlers log the result and pass it to the
     * listener only when one is set; results that arrive before setCallback are dropped.
     */
    private MeetingCallback serverCallback = new MeetingCallback() {
        @Override
        public void onCreateMeeting(boolean result, String errorStr, Meeting m) {
            // The server's create-meeting result reaches the listener as onInstantMeeting,
            // matching createInstantMeeting below.
            GBLog.i(TAG, "onCreateMeeting result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onInstantMeeting(result, errorStr, m);
            }
        }

        @Override
        public void onReserveMeeting(boolean result, String errorStr, Meeting m) {
            GBLog.i(TAG, "onReserveMeeting success=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onReserveMeeting(result, errorStr, m);
            }
        }

        @Override
        public void onDeleteMeeting(boolean result, String errorStr) {
            GBLog.i(TAG, "onDeleteMeeting success=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onDeleteMeeting(result, errorStr);
            }
        }

        @Override
        public void onUpdateMeeting(boolean result, String errorStr) {
            GBLog.i(TAG, "onUpdateMeeting success=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onUpdateMeeting(result, errorStr);
            }
        }

        @Override
        public void onRefuseMeeting(boolean result, String errorStr) {
            GBLog.i(TAG, "onRefuseMeeting success=" + result + ",error:" + errorStr);
            if (callback != null) {
                // A refuse result is reported through onJoinResult, not through a refuse-specific
                // listener method.
                callback.onJoinResult(result, errorStr);
            }
        }

        @Override
        public void onLiveSignup(boolean result, String errorStr) {
            GBLog.i(TAG, "onLiveSignup, result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onLiveSignup(result, errorStr);
            }
        }

        @Override
        public void onLiveSignupLink(boolean result, String errorStr, String m) {
            GBLog.i(TAG, "onLiveSignupLink result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onLiveSignupLink(result, errorStr, m);
            }
        }

        @Override
        public void onMeetingInvitation(boolean result, String errorStr, Meeting m) {
            GBLog.i(TAG, "onMeetingInvitation, result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onMeetingInvitation(result, errorStr, m);
            }
        }

        @Override
        public void onQuickJoinLink(boolean result, String errorStr, String m) {
            GBLog.i(TAG, "onQuickJoinLink result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onQuickJoinLink(result, errorStr, m);
            }
        }

        @Override
        public void onVersion(boolean result, String errorStr, Version m) {
            GBLog.i(TAG, "onVersion result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onVersion(result, errorStr, m);
            }
        }

        @Override
        public void onLogin(boolean result, String errorStr, User u) {
            GBLog.i(TAG, "onLogin result=" + result + ",error:" + errorStr);
            // Only a failed server login goes straight to onUserResult. On success the listener
            // waits for the Nemo outcome or the timeout thread.
            if (result) {
                //登陆服务器成功再登陆nemo
                try {
                    // loginUser and the flags are set before the Nemo call because onSuccess
                    // reports loginUser, and a stale true isConnectNemoHandle would make both Nemo
                    // callbacks return early.
                    loginUser = u;
                    isLogin = true;
                    isConnectNemoHandle = false;
                    // The Nemo account is the server user name plus the account suffix held by
                    // ServerInteractManager; the display name goes through TokenUtils.sanitize
                    // first.
                    NemoSDK.getInstance().loginExternalAccount(TokenUtils.sanitize(u.getDisplayName()), u.getUserName() + ServerInteractManager.getInstance().getAccountSuffix(), nemoCallback);
                    // A timeout thread left from an earlier login gets up to 100 ms to finish,
                    // then is interrupted. Interrupting its sleep throws inside its try block, so
                    // it ends without reporting a timeout.
                    try {
                        if (mConnectThread != null) {
                            mConnectThread.join(100);
                            mConnectThread.interrupt();
                            mConnectThread = null;
                        }
                    } catch (Throwable t) {
                        GBLog.e(TAG, "mConnectThread finalize throwable");
                    }
                    // Starts the countdown after the Nemo login request has been issued. The
                    // countdown only reports if neither Nemo callback has set isConnectNemoHandle.
                    mConnectThread = new ConnectTimeoutThread();
                    mConnectThread.start();
                } catch (Throwable t) {
                    GBLog.e(TAG, "onLogin throwable:" + ThrowableFormatter.getStackTrace(t));
                }
            } else {
                // A failed server login is reported with the User object from the server, which
                // may be null.
                if (callback != null)
                    callback.onUserResult(false, errorStr, u);
            }
        }

        @Override
        public void onMeetings(Meeting[] m) {
            GBLog.i(TAG, "onMeetings, meetings.length=" + (m != null ? m.length : 0));
            // The cache takes the array as given, including null, before the listener is told to
            // refresh.
            MeetingCache.getInstance().setMeetings(m);
            if (callback != null) {
                callback.onRefresh();
            }
        }

        @Override
        public void onMeeting(Meeting m) {
            if (callback != null) {
                callback.onMeeting(m);
            }
        }

        @Override
        public void onLogout(boolean result, String errorStr) {
            GBLog.i(TAG, "onLogout result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onStatus(result, errorStr);
            }
        }

        @Override
        public void onCheckPwd(boolean result, String errorStr) {
            GBLog.i(TAG, "onCheckPwd result=" + result + ",error:" + errorStr);
            // Second step of modifyPassword: once the old password checks out, the new password
            // saved in mPwd is sent. A failed check ends the flow with onMotifyPwd(false).
            if (result) {
                GBLog.i(TAG, "modifyPwd 2");
                Login lm = new Login();
                lm.setPassword(mPwd);
                ServerInteractManager.getInstance().modifyPassword(lm);
            } else {
                if (callback != null) {
                    callback.onMotifyPwd(false, errorStr);
                }
            }
        }

        @Override
        public void onMotifyPwd(boolean result, String errorStr) {
            GBLog.i(TAG, "onMotifyPwd result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onMotifyPwd(result, errorStr);
            }
        }

        @Override
        public void onAccountTemp(boolean result, String errorStr, Login per) {
            GBLog.i(TAG, "onAccountTemp result=" + result + ",error:" + errorStr);
            if (callback != null) {
                callback.onAccountTemp(result, errorStr, per);
            }
        }

        @Override
        public void onLive(boolean result, LiveData liveData) {
            GBLog.i(TAG, "onLiveInfo,invitationCode=" + (liveData != null ? liveData.getInvitationCode() : ""));
            // A null liveData is logged as an empty code and is not forwarded.
            if (callback != null && liveData != null) {
                callback.onLiveInfo(liveData.getInvitationCode());
            }
        }

        @Override
        public void onLiveList(LiveListData[] liveListData) {
            GBLog.i(TAG, "onLiveList, liveListData.length=" + (liveListData != null ? liveListData.length : 0));
            if (callback != null) {
                callback.onLiveList(liveListData);
            }
        }

        @Override
        public void eventInvitedMeeting(InvitedMeeting im) {
            GBLog.i(TAG, "eventInvitedMeeting， meetingId=" + (im != null ? im.getMeetingId() : ""));
            if (callback != null) {
                callback.onInvitedMeeting(im);
            }
        }

        @Override
        public void eventDifferentPlaceLogin(String notice) {
            GBLog.i(TAG, "eventDifferentPlaceLogin");
            if (callback != null) {
                callback.onNotice(notice);
            }
        }

        @Override
        public void eventInvitingCancle(InviteCancledInfo inviteCancledInfo) {
            GBLog.i(TAG, "eventInvitingCancle");
            if (callback != null) {
                callback.onInviteCancelled(inviteCancledInfo);
            }
        }

        @Override
        public void eventUserStateChanged(RefuseInfo[] rfs, TimeoutInfo[] tos) {
            GBLog.i(TAG, "eventUserStateChanged");
            if (callback != null) {
                callback.onRefuseAndTimeout(rfs, tos);
            }
        }
    };

    /**
     * Gets the Nemo outcome of the login started in onLogin. onFailed and onSuccess each check and
     * set isConnectNemoHandle first, so only the first outcome after a login reaches the listener.
     */
    private ConnectNemoCallback nemoCallback = new ConnectNemoCallback() {
        /**
         * 连接失败
         */
        @Override
        public void onFailed(int code) {
            GBLog.e(TAG, "connectNemo failed:code=" + code);
            // Returns early if a success or the timeout has already been reported for this login.
            if (isConnectNemoHandle)
                return;
            isConnectNemoHandle = true;
            String errorStr = connectErrorMessage(code);
            GBLog.e(TAG, "connectNemo failed:" + errorStr);
            if (callback != null)
                callback.onUserResult(false, errorStr, null);
        }

        /**
         * 连接成功
         */
        @Override
        public void onSuccess(LoginResponseData loginResponseData, boolean b) {
            GBLog.i(TAG, "connectNemo success loginResponseData=" + (loginResponseData != null ? loginResponseData.toString() : ""));
            if (isConnectNemoHandle)
                return;
            isConnectNemoHandle = true;
            // Copies the Nemo user id, call number and device type into the AppStorage static
            // fields; a numeric value becomes a string by concatenation with "".
            if (loginResponseData != null) {
                AppStorage.appDir = loginResponseData.getUserId() + "";
                AppStorage.downloadDir = loginResponseData.getCallNumber();
                AppStorage.imageDir = loginResponseData.getDeviceType() + "";
            }
            // ServerInteractManager is told about the connection before the listener hears that
            // login succeeded.
            ServerInteractManager.getInstance().onNemoConnected();
            if (callback != null)
                callback.onUserResult(true, "", loginUser);
        }

        @Override
        public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {
            GBLog.i(TAG, "onNetworkTopologyDetectionFinished");
        }
    };
    private static final String TAG = "CommonCtrl";
    private static CommonController instance;
    /**
     * 密码状态
     */
    private String mPwd = "";
    /**
     * The single listener for all results; set through setCallback and read from the server, Nemo
     * and timeout-thread callbacks.
     */
    private MeetingListener callback;
    /**
     * True after a successful server login and false after logout2. login uses it to log out
     * first.
     */
    private boolean isLogin = false;
    /**
     * When false, login applies ServerInteractManager's default configuration before sending the
     * request.
     */
    public boolean isSetting;
    public boolean nemoInitialized;
    private User loginUser;
    /**
     * Set to false when each Nemo login starts, and to true by the first of onFailed, onSuccess or
     * the timeout thread. It is read from the timeout thread as well as from the callbacks.
     */
    private boolean isConnectNemoHandle;
    /**
     * The running timeout thread, if any. It is replaced on each successful server login.
     */
    private ConnectTimeoutThread mConnectThread;
    /**
     * SMS sign name and template and voice codes used by sendMessage and sendVoice.
     * setMessageSignName can replace each one with a non-empty value.
     */
    public String signName = "星河会议";
    private String templateCode = "SMS_130914897";
    private String ttsCode2 = "TTS_151577094";
    private String ttsCode = "TTS_151547115";
    /**
     * Messages built by sendMessage and kept in package-visible fields. msginfo2 is only rebuilt
     * for the two duty meeting types.
     */
    SendMsgInfo msginfo = null;
    SendMsgInfo msginfo2 = null;
    SendVoiceInfo voiceInfo;

    private CommonController() {
        // Field initializers run before this body, so serverCallback is already built when it is
        // registered with ServerInteractManager.
        ServerInteractManager.getInstance().setMeetingCallback(serverCallback);
    }

    protected static void registerInstance() {
        GBLog.i(TAG, "CommonCtrl registerInstance");
        // Creates the controller only once. Later calls pass the existing instance to HeyShareSdk
        // again.
        if (instance == null) {
            instance = new CommonController();
        }
        HeyShareSdk.setMeetingCtrl(instance);

    }

    protected void unregisterInstance() {
        GBLog.i(TAG, "CommonCtrl unregisterInstance");
        // Empties the meeting cache and drops the static reference, so the next registerInstance
        // creates a new controller and registers a new server callback.
        MeetingCache.getInstance().clear();
        instance = null;
    }

    /**
     * 设置回调
     */
    public void setCallback(MeetingListener callback) {
        // Calls toString on the argument, so a null listener throws here rather than being stored.
        GBLog.i(TAG, "setHeyshareCallback:" + callback.toString());
        this.callback = callback;
    }

    /**
     * 登录接口
     */
    public void login(String userName, String pwd) {
        GBLog.i(TAG, "login userName=" + userName + ",isSetting=" + isSetting + ",isLogin=" + isLogin);
        if (!isSetting) {
            ServerInteractManager.getInstance().applyDefaultConfig();
        }
        // Logging out first clears the meeting cache and the Nemo session before the new
        // credentials are sent.
        if (isLogin) {//如果已登陆，先登出，在登录
            logout2();
        }

        Login userInfo = new Login();
        userInfo.setUserName(userName);
        userInfo.setPassword(pwd);
        // The device id sent with the login is the Android ANDROID_ID setting, read through the
        // context stored in HeyShareSdk.
        userInfo.setDeviceid(Settings.System.getString(HeyShareSdk.context.getContentResolver(), Settings.System.ANDROID_ID));
        ServerInteractManager.getInstance().login(userInfo);

        // SdkCallbacks.onLogin runs as soon as the request is issued, before the result arrives in
        // serverCallback.onLogin.
        SdkCallbacks.onLogin();
    }

    public void logout2() {
        // Ends both the server and the Nemo session, notifies SdkCallbacks and clears cached
        // meetings. isLogin is cleared first.
        GBLog.i(TAG, "logout");
        isLogin = false;
        ServerInteractManager.getInstance().logout();
        NemoSDK.getInstance().logout();
        SdkCallbacks.onLogout();
        MeetingCache.getInstance().clear();
    }

    public void queryMeetingState(String meetingConfId) {
        ServerInteractManager.getInstance().queryMeetingState(meetingConfId);
    }

    public Meeting getSyncMeeting(String meetingConfId) {
        GBLog.i(TAG, "getSyncMeeting meetingId=" + meetingConfId);
        // Returns the cached meeting when there is one; otherwise the caller waits on a
        // synchronous server lookup that uses the same id.
        Meeting m = MeetingCache.getInstance().getMeeting(meetingConfId);
        return m != null ? m : ServerInteractManager.getInstance().getSyncMeeting(meetingConfId);
    }

    /**
     * 二次登录，验证用户账号
     */
    public void modifyPassword(String oldPwd, String newPwd) {
        GBLog.i(TAG, "modifyPwd");
        // First step of a two-step change: the new password is saved, and only the old one is sent
        // for checking. The change itself is sent from onCheckPwd.
        mPwd = newPwd;
        Login login = new Login();
        login.setPassword(oldPwd);
        ServerInteractManager.getInstance().checkPassword(login);
    }

    public void liveSignupLink(String invitationCode) {
        GBLog.i(TAG, "liveSignupLink,code=" + invitationCode);
        ServerInteractManager.getInstance().liveSignupLink(invitationCode);
    }

    public String getSyncMctrlMeeting(String invitationCode) {
        GBLog.i(TAG, "getSyncMctrlMeeting meetingId=" + invitationCode);
        return ServerInteractManager.getInstance().getSyncMctrlMeeting(invitationCode);
    }

    /**
     * 获取直播列表
     */
    public void getLiveList() {
        GBLog.i(TAG, "getLiveList");
        ServerInteractManager.getInstance().getLiveList();
    }

    /**
     * 通过直播ID进入直播
     */
    public void liveSignup(int invitationCode) {
        GBLog.i(TAG, "liveSignup invitationCode=" + invitationCode);
        ServerInteractManager.getInstance().liveSignup(invitationCode);
    }

    public void refuseInviting(String meetingConfId, String refuseUserName, String destUserName) {
        GBLog.i(TAG, "refuseInviting userName=" + refuseUserName + ",meetingId=" + meetingConfId);
        // The refusing user and the inviter who receives the refusal are sent with the meeting id;
        // the result returns through onRefuseMeeting.
        Req_BusyMeeting reqBusyMeeting = new Req_BusyMeeting();
        reqBusyMeeting.setMeetingId(meetingConfId);
        reqBusyMeeting.setInviter(destUserName);
        reqBusyMeeting.setUserName(refuseUserName);
        ServerInteractManager.getInstance().refuseMeeting(reqBusyMeeting);
    }

    public void createInstantMeeting(String userName, String[] invitedUsers, int autoRecord) {
        GBLog.i(TAG, "createInstantMeeting createUser=" + userName);
        Req_CreateMeeting req = new Req_CreateMeeting();
        req.setCreatedUser(userName);
        req.setInvitedUsers(invitedUsers);
        req.setAutoRecord(autoRecord);
        ServerInteractManager.getInstance().createMeeting(req);
    }

    public void createReserveMeeting(String userName, String meetingName,
                                     Time st, Time et, String[] invitedUserNames, int autoRecord) {
        GBLog.i(TAG, "createReserveMeeting createUser=" + userName);
        Req_ReserveMeeting req = new Req_ReserveMeeting();
        req.setCreatedUser(userName);
        req.setMeetingName(meetingName);
        // Both times are converted to milliseconds in the Time object's zone and formatted with
        // the pattern "yyyy-MM-dd kk:mm", so seconds are dropped.
        req.setStartTime((String) DateFormat.format("yyyy-MM-dd kk:mm", st.toMillis(false)));
        req.setEndTime((String) DateFormat.format("yyyy-MM-dd kk:mm", et.toMillis(false)));
        req.setInvitedUsers(invitedUserNames);
        req.setAutoRecord(autoRecord);
        ServerInteractManager.getInstance().reserveMeeting(req);
    }

    public void modifyReserveMeeting(String id, String meetingName, Time st, Time et, String[] invitedUserNames, int autoRecord) {
        GBLog.i(TAG, "modifyReserveMeeting meetingId=" + id);
        Req_UpdateMeeting req = new Req_UpdateMeeting();
        req.setMeetingId(id);
        req.setMeetingName(meetingName);
        req.setInvitedUsers(invitedUserNames);
        req.setAutoRecord(autoRecord);
        // Uses the same time format as createReserveMeeting, so created and updated meetings send
        // times in one format.
        req.setStartTime((String) DateFormat.format("yyyy-MM-dd kk:mm", st.toMillis(false)));
        req.setEndTime((String) DateFormat.format("yyyy-MM-dd kk:mm", et.toMillis(false)));
        ServerInteractManager.getInstance().updateMeeting(req);
    }

    public void deleteReserveMeeting(String meetingConfId) {
        GBLog.i(TAG, "deleteReserveMeeting meetingId=" + meetingConfId);
        Req_DeleteMeeting req = new Req_DeleteMeeting();
        req.setMeetingId(meetingConfId);
        ServerInteractManager.getInstance().deleteMeeting(req);
    }

    public void getAllMeetings() {
        GBLog.i(TAG, "getAllMeetings");
        ServerInteractManager.getInstance().getAllMeetings();
    }

    public void getMeeting(String meetingConfId) {
        GBLog.i(TAG, "getMeeting meetingId=" + meetingConfId);
        ServerInteractManager.getInstance().getMeeting(meetingConfId);
    }

    public void meetingInvitation(int invitationCode) {
        GBLog.i(TAG, "meetingInvitation invitationCode=" + invitationCode);
        ServerInteractManager.getInstance().meetingInvitation(invitationCode);
    }

    public void quickJoinLink(String invitationCode, String password) {
        GBLog.i(TAG, "quickJionLink,mid=" + invitationCode);
        ServerInteractManager.getInstance().quickJoinLink(invitationCode, password);
    }

    public void sendMessage(String[] userNames, String invitationCode, String password,
                            String meetingName, String timeString, String meetingType) {
        GBLog.i(TAG, "sendMessage:msgUserNames.length=" + (userNames == null ? 0 : userNames.length)
                + ",meetingId=" + invitationCode + ",meetingName=" + meetingName + ",startTime=" + timeString);
        // The SMS template gets the current user's display name, the invitation code, the meeting
        // name and the time text, plus an encoded join parameter.
        msginfo = new SendMsgInfo();
        msginfo.setSignName(signName);
        msginfo.setTemplateCode(templateCode);
        TemplateParam msgparam = new TemplateParam();
        msgparam.setName(ServerInteractManager.getInstance().getUserDisplayName());
        msgparam.setNumber(invitationCode);
        msgparam.setSubject(meetingName);
        msgparam.setTime(timeString);
        // The join parameter is plain query text that is Base64-encoded without line breaks and
        // then URL-encoded. For example, "ab" becomes "YWI=", which URL-encodes to "YWI%3D",
        // because '+', '/' and '=' are all percent-encoded.
        String param2 = "joinroom?name=" + meetingName + "&number=" + invitationCode + "&pwd=" + password;
        String base64String = Base64.encodeToString(param2.getBytes(), Base64.NO_WRAP).replace(" ", "+");
        String string = null;
        try {
            string = URLEncoder.encode(base64String, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        msgparam.setParme(string);
        msginfo.setTemplateParam(msgparam);

        // Only the two duty meeting types build a second message with its own sign name. Its join
        // parameter also carries a token field.
        if (meetingType != null && (meetingType.equals("gbel-sg-duty")
                || meetingType.equals("gbel-duty"))) {
            msginfo2 = new SendMsgInfo();
            msginfo2.setSignName("移动执行平台");
            msginfo2.setTemplateCode(templateCode);
            TemplateParam msgparam2 = new TemplateParam();
            msgparam2.setName(ServerInteractManager.getInstance().getUserDisplayName());
            msgparam2.setNumber(invitationCode);
            msgparam2.setSubject(meetingName);
            msgparam2.setTime(timeString);
            String param3 = "joinroom?name=" + meetingName + "&number=" + invitationCode + "&pwd=" + password + "&token=YOUR_TOKEN";
            String base64String2 = Base64.encodeToString(param3.getBytes(), Base64.NO_WRAP).replace(" ", "+");
            String string2 = null;
            try {
                string2 = URLEncoder.encode(base64String2, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            msgparam2.setParme(string2);
            msginfo2.setTemplateParam(msgparam2);

        }

        // Recipients are looked up by user name. SendMessageCallback gets this controller and the
        // meeting type, while the messages themselves are kept only in msginfo and msginfo2.
        ServerInteractManager.getInstance().queryUsers(userNames, new SendMessageCallback(this, meetingType));
    }

    public void setMessageSignName(String gbd, String ttsCode, String tts, String tts2) {
        GBLog.i(TAG, "setMesgSignedName");
        // Each argument replaces one field only when it is non-null and non-empty. The second
        // argument sets templateCode, the third sets ttsCode2 and the fourth sets the field
        // ttsCode. For example, ("", "A", null, "B") changes only templateCode to "A" and ttsCode
        // to "B".
        if (gbd != null && !gbd.equals("")) {
            signName = gbd;
        }
        if (ttsCode != null && !ttsCode.equals("")) {
            templateCode = ttsCode;
        }
        if (tts != null && !tts.equals("")) {
            ttsCode2 = tts;
        }
        if (tts2 != null && !tts2.equals("")) {
            // The parameter named ttsCode hides the field, so "this." is needed to reach the
            // field.
            this.ttsCode = tts2;
        }
    }

    public void checkVersion(String versionCode, String versionName, String typeName) {
        GBLog.i(TAG, "checkVersion versionName=" + versionName + ",clientAgent=" + typeName);
        Req_Version mReqVersion = new Req_Version();
        mReqVersion.setVersion(versionName);
        mReqVersion.setClientAgent(typeName);
        // versionCode is passed to ServerInteractManager on its own, outside the request object;
        // the result returns through onVersion.
        ServerInteractManager.getInstance().checkVersion(versionCode, mReqVersion);
    }

    public void cancelInvite(String meetingId, String userName) {
        GBLog.i(TAG, "canleInivting meetingId=" + meetingId + ",userName=" + userName);
        Req_CancelInvite reqCancelInvite = new Req_CancelInvite();
        reqCancelInvite.setMeetingId(meetingId);
        reqCancelInvite.setInvitedUser(userName);
        ServerInteractManager.getInstance().cancelInvite(reqCancelInvite);
    }

    public void queryThirdParty(String name, Object object, final TaskCallback callback) {
        GBLog.i(TAG, "queryThirdParty thirdPartyName=" + name);
        Req_Lawyer req = new Req_Lawyer();
        req.setThirdPartyName(name);
        req.setCustom(object);
        // The server result is wrapped so that a null TaskCallback is ignored and not called.
        ServerInteractManager.getInstance().queryThirdParty(req, new ServerInteractManager.ResultCallback<Res_Lawyer>() {
            @Override
            public void onResult(Res_Lawyer response) {
                if (callback != null) {
                    callback.onTaskCallback(response);
                }
            }

        });
    }

    public void accountTemp(String ordName, String userName) {
        GBLog.i(TAG, "accountTemp orgName=" + ordName + ", name=" + userName);
        Req_AccountTemp req_accountTemp = new Req_AccountTemp();
        req_accountTemp.setOrgName(ordName);
        req_accountTemp.setName(userName);
        ServerInteractManager.getInstance().accountTemp(req_accountTemp);
    }

    private String connectErrorMessage(int code) {
        // Maps each listed NemoSDKErrorCode to a common prefix plus that code's getMsg text. Any
        // other code puts the raw number in the text; for example, 9999 ends in "其他错误code=9999)".
        String error = "";
        if (code == NemoSDKErrorCode.INVALID_PARAM.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.INVALID_PARAM.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.NETWORK_UNAVAILABLE.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.NETWORK_UNAVAILABLE.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.WRONG_PASSWORD.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.WRONG_PASSWORD.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.HOST_ERROR.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.HOST_ERROR.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.CONTAINS_SPEC_CHARS.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.CONTAINS_SPEC_CHARS.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.INVALID_APPID.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.INVALID_APPID.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.RECORD_PERMISSION.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.RECORD_PERMISSION.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.RECORD_STORAGE.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.RECORD_STORAGE.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.LOGIN_TOKEN_AUTH_FAIL.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.LOGIN_TOKEN_AUTH_FAIL.getMsg() + ")";
        } else if (code == NemoSDKErrorCode.LOGIN_ACCOUNT_PASSWORD_NOT_MATCH.getCode()) {
            error = "连接音视频服务异常\n(n:" + NemoSDKErrorCode.LOGIN_ACCOUNT_PASSWORD_NOT_MATCH.getMsg() + ")";
        } else {
            error = "连接音视频服务异常\n(n:" + "其他错误code=" + code + ")";
        }
        return error;
    }

    /**
     * 服务器连接超时后处理线程
     * 在服务器登录成功后开启，时间到后，证明连接超时做超时处理
     */
    private class ConnectTimeoutThread extends Thread {
        @Override
        public void run() {
            try {
                // Ten one-second sleeps give the Nemo login about 10 seconds. An interrupt during
                // any sleep skips the check below.
                for (int i = 0; i < 10; i++) {
                    sleep(1000);
                }
                // The flag is set only when a listener exists. With no listener, nothing is
                // reported and a later Nemo callback can still report.
                if (!isConnectNemoHandle) {
                    if (callback != null) {
                        isConnectNemoHandle = true;
                        callback.onUserResult(false, "网络不稳定(connectNemo timeout)", null);
                    }
                }
            } catch (Throwable t) {
                GBLog.e(TAG, "ConnectTimeOutThread Throwable:" + ThrowableFormatter.getStackTrace(t));
            }
            // The thread was created without a Runnable, so this call does nothing further.
            super.run();
        }
    }

    /**
     * 机构路径中是否包含执行法官
     */
    private boolean containsJudgeOrg(List<AddrUserInfo.OrgsBean> mOrg) {
        // Returns true as soon as any non-null organisation has a path element equal to "执行法官". A
        // null or empty list gives false.
        if (mOrg == null || mOrg.size() <= 0) {
            return false;
        }
        for (int j = 0; j < mOrg.size(); j++) {
            // Organisations with no entry or no path are skipped, not treated as a match.
            if (mOrg.get(j) == null || mOrg.get(j).getPath() == null) {
                continue;
            }
            for (int k = 0; k < mOrg.get(j).getPath().length; k++) {
                if (mOrg.get(j).getPath()[k].equals("执行法官")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 语音通知
     */
    public void sendVoice(String userName, boolean currentState) {
        GBLog.i(TAG, "sendVoice:msgUserName=" + userName + ",isReserve=" + currentState);
        voiceInfo = new SendVoiceInfo();
        // true selects ttsCode2 and false selects ttsCode. The caller is shown as the number, and
        // the spoken template gets the current user's display name.
        if (currentState) {
            voiceInfo.setTtsCode(ttsCode2);
        } else {
            voiceInfo.setTtsCode(ttsCode);
        }
        voiceInfo.setCalledShowNumber("02155550100");
        TtsParam param = new TtsParam();
        param.setName(ServerInteractManager.getInstance().getUserDisplayName());
        voiceInfo.setTtsParam(param);
        ServerInteractManager.getInstance().queryUsers(new String[]{userName}, new ServerInteractManager.QueryCallback<AddrIndexUser[]>() {
            @Override
            public void onQueryResult(AddrIndexUser[] response) {
                GBLog.i(TAG, "onGetTaskCallback, data.length=" + (response != null ? response.length : 0));
                // Only the first user found supplies the called number. A null or empty lookup
                // result sends no voice call.
                if (response != null && response.length > 0 && response[0] != null) {
                    voiceInfo.setCalledNumber(response[0].getMobile());
                    ServerInteractManager.getInstance().sendVoice(voiceInfo);
                }
            }
        });
    }

    public Meeting[] queryMeetings(int enumRequestType, int pageSize, int curPage) {
        // The cache does the filtering and paging; the list is copied in order into an array, and
        // an empty page gives a zero-length array.
        List<Meeting> list = MeetingCache.getInstance().queryMeetings(enumRequestType, pageSize, curPage);
        Meeting[] meetings = new Meeting[list.size()];
        for (int i = 0; i < meetings.length; i++) {
            meetings[i] = (list.get(i));
        }
        return meetings;
    }

    /**
     * Receives the third-party query result from queryThirdParty.
     */
    public interface TaskCallback {
        void onTaskCallback(Res_Lawyer response);
    }
}
