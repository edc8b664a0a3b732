package com.sylavex.hshttplibrary.manager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Login;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.json.Version;
import com.sylavex.hshttplibrary.json.AuthorizeInfo;
import com.sylavex.hshttplibrary.json.GBCommonConfig;
import com.sylavex.hshttplibrary.json.JoinCtrlInfo;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.LiveList;
import com.sylavex.hshttplibrary.json.LiveReceiveMsg;
import com.sylavex.hshttplibrary.json.MqttSettingDetail;
import com.sylavex.hshttplibrary.json.OnlineUser;
import com.sylavex.hshttplibrary.json.Operate;
import com.sylavex.hshttplibrary.json.QuitCtrlInfo;
import com.sylavex.hshttplibrary.json.Req_AccountTemp;
import com.sylavex.hshttplibrary.json.Req_BusyMeeting;
import com.sylavex.hshttplibrary.json.Req_CancelInvite;
import com.sylavex.hshttplibrary.json.Req_CreateMeeting;
import com.sylavex.hshttplibrary.json.Req_DeleteMeeting;
import com.sylavex.hshttplibrary.json.Req_EndMeeting;
import com.sylavex.hshttplibrary.json.Req_InviteInMeeting;
import com.sylavex.hshttplibrary.json.Req_JoinMeeting;
import com.sylavex.hshttplibrary.json.Req_Lawyer;
import com.sylavex.hshttplibrary.json.Req_MeetingRecord;
import com.sylavex.hshttplibrary.json.Req_QuiteMeeting;
import com.sylavex.hshttplibrary.json.Req_ReserveMeeting;
import com.sylavex.hshttplibrary.json.Req_SyncPid;
import com.sylavex.hshttplibrary.json.Req_UpdateMeeting;
import com.sylavex.hshttplibrary.json.Req_Version;
import com.sylavex.hshttplibrary.json.Res_Lawyer;
import com.sylavex.hshttplibrary.json.RevokeAuthorizeInfo;
import com.sylavex.hshttplibrary.json.SendMsgInfo;
import com.sylavex.hshttplibrary.json.SendVoiceInfo;
import com.sylavex.hshttplibrary.json.Speech;
import com.sylavex.hshttplibrary.json.SpeechStatus;
import com.sylavex.hshttplibrary.json.StatusInfo;
import com.sylavex.hshttplibrary.json.TotalVisits;
import com.sylavex.hshttplibrary.json.UploadCtrlInfo;
import com.sylavex.hshttplibrary.json.XiaoYuConfig;
import com.sylavex.hshttplibrary.json.addr.AddrIndexUser;
import com.sylavex.hshttplibrary.json.addr.AddrOrg;
import com.sylavex.hshttplibrary.json.addr.AddrQueryUserResult;
import com.sylavex.hshttplibrary.json.addr.AddrUser;
import com.sylavex.hshttplibrary.json.addr.AddrUserInfo;
import com.sylavex.hshttplibrary.json.addr.Favorite;
import com.sylavex.hshttplibrary.json.addr.Group;
import com.sylavex.hshttplibrary.json.addr.Organization;
import com.sylavex.hshttplibrary.json.addr.Req_AddToGroup;
import com.sylavex.hshttplibrary.json.addr.Req_DeleFrmGroup;
import com.sylavex.hshttplibrary.json.addr.Req_FrequentContacts;
import com.sylavex.hshttplibrary.json.addr.Res_AddrIndexUsers;
import com.sylavex.hshttplibrary.json.addr.Res_AddrNextLevels_Org;
import com.sylavex.hshttplibrary.json.addr.Res_AddrNextLevels_User;
import com.sylavex.hshttplibrary.json.addr.Res_AddrQueryUserResult;
import com.sylavex.hshttplibrary.json.addr.Res_AddrUserInfo;
import com.sylavex.hshttplibrary.json.addr.UserInfo;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hshttplibrary.tool.XorCodec;

import app.callback.api.AddrCallback;
import app.callback.api.ConfigCallback;
import app.callback.api.LiveCallback;
import app.callback.api.MeetingCallback;
import app.callback.api.SpeechCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's client of the HeyShare server. Each method POSTs a JSON body to one path under the server
 * address given to init (header Session-Id after login) and hands the reply to the callback the
 * controllers set. Requests run one after another on a worker thread, and the callbacks are called
 * on that thread (the controllers and screens post to their Handlers). Failures reach the callbacks
 * as texts the callers match: "timeout", "no address associated", "parseError", or the server's
 * failedMessage (noMeeting, notInvited, noCapacity, errSession, ...).
 *
 * Replies: {result:"success"|"failed", failedMessage, ...}; the address book: {rsCode:0, msg, data}.
 *
 * path                        method                           reply -> callback
 * /settings                   applyDefaultConfig               xiaoyuConfig, commonConfig, mqtt, accountSuffix -> ConfigCallback
 * /login                      login {data: Xor(Login)}         user, sessionId, accessToken -> onLogin
 * /logout                     logout                           onLogout
 * /password/check             checkPassword {data: Xor(Login)} onCheckPwd
 * /password/modify            modifyPassword {data: Xor(Login)} onMotifyPwd
 * /account/temp               accountTemp                      login -> onAccountTemp
 * /version/check              checkVersion                     Version -> onVersion
 * /meeting/create             createMeeting                    meeting -> onCreateMeeting
 * /meeting/reserve            reserveMeeting                   meeting -> onReserveMeeting, then getAllMeetings
 * /meeting/update             updateMeeting                    onUpdateMeeting, then getAllMeetings
 * /meeting/delete             deleteMeeting                    onDeleteMeeting, then getAllMeetings
 * /meeting/list               getAllMeetings                   meetings -> onMeetings
 * /meeting/get                getMeeting                       meeting -> onMeeting
 * /meeting/invitation         meetingInvitation                meeting -> onMeetingInvitation
 * /meeting/quickJoinLink      quickJoinLink                    link -> onQuickJoinLink
 * /meeting/busy               refuseMeeting, refuseInviting    onRefuseMeeting
 * /meeting/cancelInvite       cancelInvite                     -
 * /meeting/authorize          authorize                        onJoinResult
 * /meeting/revokeAuthorize    revokeAuthorize                  -
 * /meeting/join               joinMeeting                      mode -> onJoinError
 * /meeting/quit               quitMeeting                      onDeleteResult
 * /meeting/end                endMeeting                       onCancelResult
 * /meeting/invite             inviteInMeeting                  onStatus
 * /meeting/syncPid            syncPid                          -
 * /meeting/record/start       startRecord                      onCreateResult
 * /meeting/record/end         endRecord                        onLeaveResult
 * /mctrl/join                 joinCtrl                         onSignResult
 * /mctrl/status               queryStatus, getSyncMctrlMeeting StatusInfo -> onStatusInfo
 * /mctrl/upload               uploadCtrl                       -
 * /mctrl/quit                 quitCtrl                         onUpdateResult
 * /mctrl/operate              sendOperate                      onNoticeWithFlag
 * /message/read               readMsg                          -
 * /live/list                  getLiveList                      lives -> onLiveList, onLiveDataList
 * /live/get                   queryMeetingState                live -> onLive
 * /live/get                   requestMeetingDetail             live -> onLiveData
 * /live/signup                liveSignup                       onLiveSignup
 * /live/signupLink            liveSignupLink                   link -> onLiveSignupLink
 * /live/status                updateLiveStatus                 -
 * /live/visits                getTotalVisits                   TotalVisits -> onVisitsResult
 * /live/chatLog               getChatLog                       messages -> onLiveMessages
 * /live/speechStatus          getSpeechStatus                  SpeechStatus -> onSpeechStatus
 * /live/speech/apply          applySpeech                      speech -> onSpeechResult
 * /live/speech/cancel         cancelSpeech                     onStatus
 * /thirdParty                 queryThirdParty                  Res_Lawyer -> ResultCallback
 * /notice/sms                 sendMessage                      -
 * /notice/voice               sendVoice                        -
 * /addr/orgs                  getSubOrganizations              AddrOrg[] -> onOrganizationResult
 * /addr/orgUsers              getOrganizationUsers             AddrUser[] -> onOrganizationUsers
 * /addr/online                getOnlineUsers                   OnlineUser[] -> onOnlineUsers
 * /addr/users                 queryUsers                       AddrIndexUser[] -> QueryCallback
 * /addr/userInfo              queryUserInfo                    AddrUserInfo[] -> Callback
 * /addr/search                searchUsers                      AddrQueryUserResult -> QueryCallback
 * /addr/groups                getGroups                        Group[] -> onGroups
 * /addr/group/create          createGroup                      onAddResult
 * /addr/group/rename          renameGroup                      onUpdateResult
 * /addr/group/delete          deleteGroup                      onRemoveResult
 * /addr/group/add             addToGroup                       onMoveResult
 * /addr/group/remove          deleteFromGroup                  onMoveResult
 * /addr/favorites             getFavorites                     Favorite[] -> onFavorites
 * /addr/favorites/set         setFavorites                     onSetResult
 *
 * Events for the logged-in user come over MQTT (started by onNemoConnected) on {topic}/user/{userName}/
 * as {eventName, eventParams}: meetingInvited, invitingCancel, meetingBusied, invitingTimeout,
 * differentPlaceLogin; they go to every callback that takes them.
 */
public class ServerInteractManager {
    private static final String TAG = "ServerInteractManager";
    private static final String XOR_KEY = "heyshare";
    private static ServerInteractManager instance;

    private final Gson gson = new Gson();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private String serverUrl;
    private String deviceInfo;
    private String version;
    private String productId;

    private MeetingCallback meetingCallback;
    private LiveCallback liveCallback;
    private SpeechCallback speechCallback;
    private ConfigCallback configCallback;
    private AddrCallback addrCallback;

    private volatile User user;
    private volatile String sessionId;
    private String accessToken;
    private String accountSuffix = "";
    private MqttSettingDetail mqttSetting;
    private MqttManager eventClient;

    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public interface QueryCallback<T> {
        void onQueryResult(T result);
    }

    public interface Callback<T> {
        void onResult(T result);
    }

    private interface Reply {
        void onReply(boolean ok, String msg, JsonObject data);
    }

    public static synchronized ServerInteractManager getInstance() {
        if (instance == null) {
            instance = new ServerInteractManager();
        }
        return instance;
    }

    public void init(String serverUrl, String deviceInfo, String version, String productId) {
        GBLog.i(TAG, "init server=" + serverUrl + ", version=" + version + ", product=" + productId);
        this.serverUrl = serverUrl;
        this.deviceInfo = deviceInfo;
        this.version = version;
        this.productId = productId;
    }

    public void release() {
        GBLog.i(TAG, "release");
        stopEvents();
        executor.shutdown();
        synchronized (ServerInteractManager.class) {
            instance = null;
        }
    }

    public void setMeetingCallback(MeetingCallback callback) {
        meetingCallback = callback;
    }

    public void setListener(LiveCallback callback) {
        liveCallback = callback;
    }

    public void setSpeechCallback(SpeechCallback callback) {
        speechCallback = callback;
    }

    public void setConfigCallback(ConfigCallback callback) {
        configCallback = callback;
    }

    public void setAddrCallback(AddrCallback callback) {
        addrCallback = callback;
    }

    public String getUserName() {
        return user != null && user.getUserName() != null ? user.getUserName() : "";
    }

    public String getDisplayName() {
        return user != null && user.getDisplayName() != null ? user.getDisplayName() : getUserName();
    }

    public String getUserDisplayName() {
        return getDisplayName();
    }

    public String getSessionType() {
        return user != null && user.getSessionType() != null ? user.getSessionType().name().toLowerCase() : "mobile";
    }

    public String getAccountSuffix() {
        return accountSuffix;
    }

    public String getAccessToken() {
        return accessToken;
    }

    // ---- account and settings ----

    public void applyDefaultConfig() {
        request("/settings", null, (ok, msg, data) -> {
            if (ok) {
                readSettings(data);
            } else {
                GBLog.e(TAG, "settings failed: " + msg);
            }
        });
    }

    private void readSettings(JsonObject data) {
        XiaoYuConfig xiaoYuConfig = gson.fromJson(data.get("xiaoyuConfig"), XiaoYuConfig.class);
        GBCommonConfig commonConfig = gson.fromJson(data.get("commonConfig"), GBCommonConfig.class);
        mqttSetting = gson.fromJson(data.get("mqtt"), MqttSettingDetail.class);
        if (data.has("accountSuffix")) {
            accountSuffix = data.get("accountSuffix").getAsString();
        }
        if (configCallback != null) {
            configCallback.onXiaoYuConfig(xiaoYuConfig);
            configCallback.onCommonConfig(commonConfig);
            configCallback.onCommonConfigSaved(commonConfig);
        }
    }

    public void login(Login login) {
        request("/login", secret(login), (ok, msg, data) -> {
            User u = null;
            if (ok) {
                u = gson.fromJson(data.get("user"), User.class);
                user = u;
                sessionId = string(data, "sessionId");
                accessToken = string(data, "accessToken");
            }
            if (meetingCallback != null) {
                meetingCallback.onLogin(ok, msg, u);
            }
        });
    }

    /**
     * After the call engine has logged in too: start the user's event channel.
     */
    public void onNemoConnected() {
        MqttSettingDetail detail = getMqttSetting(null);
        if (detail == null || user == null) {
            return;
        }
        stopEvents();
        MqttSettingDetail eventDetail = gson.fromJson(gson.toJson(detail), MqttSettingDetail.class);
        eventDetail.setClientid(detail.getClientid() + "-event");
        eventClient = new MqttManager();
        eventClient.setListener(new MqttManager.MqttEventListener() {
            @Override
            public void onReconnect() {
            }

            @Override
            public void onMessage(String topic, String msg) {
                onEvent(gson.fromJson(msg, JsonObject.class));
            }
        });
        eventClient.init(eventDetail, new String[]{detail.getTopic() + "/user/" + getUserName() + "/"});
    }

    private void stopEvents() {
        if (eventClient != null) {
            eventClient.setListener(null);
            eventClient.destroy();
            eventClient = null;
        }
    }

    private void onEvent(JsonObject event) {
        String name = string(event, "eventName");
        JsonElement params = event.get("eventParams");
        GBLog.i(TAG, "event " + name);
        if ("meetingInvited".equals(name)) {
            InvitedMeeting meeting = gson.fromJson(params, InvitedMeeting.class);
            if (meetingCallback != null) meetingCallback.eventInvitedMeeting(meeting);
            if (liveCallback != null) liveCallback.onInvitedMeeting(meeting);
            if (speechCallback != null) speechCallback.onInvitedMeeting(meeting);
        } else if ("invitingCancel".equals(name)) {
            InviteCancledInfo info = gson.fromJson(params, InviteCancledInfo.class);
            if (meetingCallback != null) meetingCallback.eventInvitingCancle(info);
            if (liveCallback != null) liveCallback.onInviteCancelled(info);
            if (speechCallback != null) speechCallback.onInviteCancelled(info);
        } else if ("meetingBusied".equals(name) || "invitingTimeout".equals(name)) {
            RefuseInfo[] refuses = "meetingBusied".equals(name) ? new RefuseInfo[]{gson.fromJson(params, RefuseInfo.class)} : null;
            TimeoutInfo[] timeouts = refuses == null ? new TimeoutInfo[]{gson.fromJson(params, TimeoutInfo.class)} : null;
            if (meetingCallback != null) meetingCallback.eventUserStateChanged(refuses, timeouts);
            if (liveCallback != null) liveCallback.onRefuseAndTimeout(refuses, timeouts);
        } else if ("differentPlaceLogin".equals(name)) {
            String notice = params != null ? params.getAsString() : "";
            if (meetingCallback != null) meetingCallback.eventDifferentPlaceLogin(notice);
            if (liveCallback != null) liveCallback.onNotice(notice);
            if (speechCallback != null) speechCallback.onNotice(notice);
        }
    }

    public void logout() {
        stopEvents();
        request("/logout", null, (ok, msg, data) -> {
            user = null;
            sessionId = null;
            accessToken = null;
            if (meetingCallback != null) meetingCallback.onLogout(ok, msg);
        });
    }

    public void checkPassword(Login login) {
        request("/password/check", secret(login), (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onCheckPwd(ok, msg);
        });
    }

    public void modifyPassword(Login login) {
        request("/password/modify", secret(login), (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onMotifyPwd(ok, msg);
        });
    }

    public void accountTemp(Req_AccountTemp req) {
        request("/account/temp", req, (ok, msg, data) -> {
            Login login = ok ? gson.fromJson(data.get("login"), Login.class) : null;
            if (meetingCallback != null) meetingCallback.onAccountTemp(ok, msg, login);
        });
    }

    public void checkVersion(String versionCode, Req_Version req) {
        JsonObject body = gson.toJsonTree(req).getAsJsonObject();
        body.addProperty("versionCode", versionCode);
        request("/version/check", body, (ok, msg, data) -> {
            Version v = data != null ? gson.fromJson(data, Version.class) : null;
            if (meetingCallback != null) meetingCallback.onVersion(ok, msg, v);
        });
    }

    // ---- meetings ----

    public void createMeeting(Req_CreateMeeting req) {
        request("/meeting/create", req, (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onCreateMeeting(ok, msg, meeting(ok, data));
        });
    }

    public void reserveMeeting(Req_ReserveMeeting req) {
        request("/meeting/reserve", req, (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onReserveMeeting(ok, msg, meeting(ok, data));
            if (ok) getAllMeetings();
        });
    }

    public void updateMeeting(Req_UpdateMeeting req) {
        request("/meeting/update", req, (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onUpdateMeeting(ok, msg);
            if (ok) getAllMeetings();
        });
    }

    public void deleteMeeting(Req_DeleteMeeting req) {
        request("/meeting/delete", req, (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onDeleteMeeting(ok, msg);
            if (ok) getAllMeetings();
        });
    }

    public void getAllMeetings() {
        request("/meeting/list", null, (ok, msg, data) -> {
            if (ok && meetingCallback != null) {
                meetingCallback.onMeetings(gson.fromJson(data.get("meetings"), Meeting[].class));
            }
        });
    }

    public void getMeeting(String meetingId) {
        request("/meeting/get", meetingBody(meetingId), (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onMeeting(meeting(ok, data));
        });
    }

    public void meetingInvitation(int invitationCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("invitationCode", invitationCode);
        request("/meeting/invitation", body, (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onMeetingInvitation(ok, msg, meeting(ok, data));
        });
    }

    public void quickJoinLink(String invitationCode, String password) {
        Map<String, Object> body = new HashMap<>();
        body.put("invitationCode", invitationCode);
        body.put("password", password);
        request("/meeting/quickJoinLink", body, (ok, msg, data) -> {
            String link = ok ? string(data, "link") : null;
            if (meetingCallback != null) meetingCallback.onQuickJoinLink(ok, msg, link);
            if (liveCallback != null) liveCallback.onQuickJoinLink(ok, msg, link);
        });
    }

    public void refuseMeeting(Req_BusyMeeting req) {
        request("/meeting/busy", req, (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onRefuseMeeting(ok, msg);
        });
    }

    public void refuseInviting(Req_BusyMeeting req) {
        request("/meeting/busy", req, null);
    }

    public void cancelInvite(Req_CancelInvite req) {
        request("/meeting/cancelInvite", req, null);
    }

    public void authorize(AuthorizeInfo info) {
        request("/meeting/authorize", info, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onJoinResult(ok, msg);
        });
    }

    public void revokeAuthorize(RevokeAuthorizeInfo info) {
        request("/meeting/revokeAuthorize", info, null);
    }

    public void joinMeeting(Req_JoinMeeting req) {
        request("/meeting/join", req, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onJoinError(ok, msg, ok ? string(data, "mode") : null);
        });
    }

    public void quitMeeting(Req_QuiteMeeting req) {
        request("/meeting/quit", req, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onDeleteResult(ok, msg);
        });
    }

    public void endMeeting(Req_EndMeeting req) {
        request("/meeting/end", req, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onCancelResult(ok, msg);
        });
    }

    public void inviteInMeeting(Req_InviteInMeeting req) {
        request("/meeting/invite", req, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onStatus(ok, msg);
        });
    }

    public void syncPid(Req_SyncPid req) {
        request("/meeting/syncPid", req, null);
    }

    public void startRecord(Req_MeetingRecord req) {
        request("/meeting/record/start", req, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onCreateResult(ok, msg);
        });
    }

    public void endRecord(Req_MeetingRecord req) {
        request("/meeting/record/end", req, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onLeaveResult(ok, msg);
        });
    }

    // ---- meeting control ----

    public void joinCtrl(JoinCtrlInfo info) {
        request("/mctrl/join", info, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onSignResult(ok, msg);
        });
    }

    public void queryStatus(String meetingId) {
        request("/mctrl/status", meetingBody(meetingId), (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onStatusInfo(ok, ok ? gson.fromJson(data, StatusInfo.class) : null);
        });
    }

    /**
     * The meeting control state of a meeting as the server's JSON, asked on the caller's thread.
     */
    public String getSyncMctrlMeeting(String meetingId) {
        try {
            return gson.toJson(post("/mctrl/status", meetingBody(meetingId)));
        } catch (Throwable t) {
            GBLog.e(TAG, "getSyncMctrlMeeting Throwable:" + ThrowableFormatter.getStackTrace(t));
            return null;
        }
    }

    public void uploadCtrl(UploadCtrlInfo info) {
        request("/mctrl/upload", info, null);
    }

    public void quitCtrl(QuitCtrlInfo info) {
        request("/mctrl/quit", info, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onUpdateResult(ok, msg);
        });
    }

    public void sendOperate(String cmd, Operate operate) {
        request("/mctrl/operate", operate, (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onNoticeWithFlag(cmd, ok, msg);
        });
    }

    public void readMsg(String id) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        request("/message/read", body, null);
    }

    /**
     * The MQTT broker of the meeting and live events, with this login's client id; asked on the
     * caller's thread when the settings have not come yet.
     */
    public MqttSettingDetail getMqttSetting(String meetingId) {
        if (mqttSetting == null) {
            try {
                readSettings(post("/settings", null));
            } catch (Throwable t) {
                GBLog.e(TAG, "getMqttSetting Throwable:" + ThrowableFormatter.getStackTrace(t));
                return null;
            }
        }
        if (mqttSetting != null && user != null && user.getMqclient() != null) {
            mqttSetting.setClientid(user.getMqclient());
        }
        return mqttSetting;
    }

    public MqttSettingDetail getMqttSettingDetail(String meetingId) {
        return getMqttSetting(meetingId);
    }

    // ---- live ----

    public void getLiveList() {
        request("/live/list", null, (ok, msg, data) -> {
            LiveData[] lives = ok ? gson.fromJson(data, LiveList.class).getLives() : null;
            if (speechCallback != null) speechCallback.onLiveDataList(lives);
            if (meetingCallback != null) {
                LiveListData[] list = new LiveListData[lives != null ? lives.length : 0];
                for (int i = 0; i < list.length; i++) {
                    list[i] = new LiveListData();
                    list[i].setCreatedUser(lives[i].getCreatedDisplayName());
                    list[i].setMeetingId(lives[i].getMeetingId());
                    list[i].setLiveStatus(lives[i].getLiveStatus());
                    list[i].setMeetingName(lives[i].getMeetingName());
                    list[i].setStartTime(lives[i].getStartTime());
                    list[i].setEndTime(lives[i].getEndTime());
                    list[i].setInvitationCode(lives[i].getInvitationCode());
                }
                meetingCallback.onLiveList(list);
            }
        });
    }

    public void queryMeetingState(String meetingId) {
        request("/live/get", meetingBody(meetingId), (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onLive(ok, ok ? gson.fromJson(data.get("live"), LiveData.class) : null);
        });
    }

    public void requestMeetingDetail(String meetingId) {
        request("/live/get", meetingBody(meetingId), (ok, msg, data) -> {
            if (liveCallback != null) liveCallback.onLiveData(ok, ok ? gson.fromJson(data.get("live"), LiveData.class) : null);
        });
    }

    public void liveSignup(int invitationCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("invitationCode", invitationCode);
        request("/live/signup", body, (ok, msg, data) -> {
            if (meetingCallback != null) meetingCallback.onLiveSignup(ok, msg);
        });
    }

    public void liveSignupLink(String invitationCode) {
        Map<String, Object> body = new HashMap<>();
        body.put("invitationCode", invitationCode);
        request("/live/signupLink", body, (ok, msg, data) -> {
            String link = ok ? string(data, "link") : null;
            if (meetingCallback != null) meetingCallback.onLiveSignupLink(ok, msg, link);
            if (liveCallback != null) liveCallback.onLiveSignupLink(ok, msg, link);
            if (speechCallback != null) speechCallback.onLiveSignupLink(ok, msg, link);
        });
    }

    /**
     * @param status 0 watching, 1 left, 2 in the background
     */
    public void updateLiveStatus(int status, String meetingId) {
        Map<String, Object> body = meetingBody(meetingId);
        body.put("status", status);
        request("/live/status", body, null);
    }

    public void getTotalVisits(String meetingId) {
        request("/live/visits", meetingBody(meetingId), (ok, msg, data) -> {
            if (speechCallback != null) speechCallback.onVisitsResult(ok, msg, ok ? gson.fromJson(data, TotalVisits.class) : null);
        });
    }

    public void getChatLog(int index, int count, String meetingId, String liveId) {
        Map<String, Object> body = meetingBody(meetingId);
        body.put("index", index);
        body.put("count", count);
        body.put("liveId", liveId);
        request("/live/chatLog", body, (ok, msg, data) -> {
            LiveReceiveMsg[] messages = ok ? gson.fromJson(data.get("messages"), LiveReceiveMsg[].class) : null;
            if (speechCallback != null) speechCallback.onLiveMessages(ok, msg, messages);
        });
    }

    public void getSpeechStatus(String meetingId) {
        request("/live/speechStatus", meetingBody(meetingId), (ok, msg, data) -> {
            if (speechCallback != null) speechCallback.onSpeechStatus(ok, msg, ok ? gson.fromJson(data, SpeechStatus.class) : null);
        });
    }

    public void applySpeech(String meetingId) {
        request("/live/speech/apply", meetingBody(meetingId), (ok, msg, data) -> {
            if (speechCallback != null) speechCallback.onSpeechResult(ok, msg, ok ? gson.fromJson(data.get("speech"), Speech.class) : null);
        });
    }

    public void cancelSpeech(String speechId, String meetingId) {
        Map<String, Object> body = meetingBody(meetingId);
        body.put("speechId", speechId);
        request("/live/speech/cancel", body, (ok, msg, data) -> {
            if (speechCallback != null) speechCallback.onStatus(ok, msg);
        });
    }

    // ---- notices and others ----

    public void queryThirdParty(Req_Lawyer req, ResultCallback<Res_Lawyer> callback) {
        request("/thirdParty", req, (ok, msg, data) -> {
            if (callback != null) callback.onResult(data != null ? gson.fromJson(data, Res_Lawyer.class) : null);
        });
    }

    public void sendMessage(SendMsgInfo info) {
        request("/notice/sms", info, null);
    }

    public void sendVoice(SendVoiceInfo info) {
        request("/notice/voice", info, null);
    }

    // ---- address book ----

    public void getSubOrganizations(String userAccount, String token, String orgId, int level) {
        Map<String, Object> body = addrBody(userAccount, token, orgId);
        body.put("level", level);
        request("/addr/orgs", body, (ok, msg, data) -> {
            AddrOrg[] orgs = ok ? gson.fromJson(data, Res_AddrNextLevels_Org.class).getData() : null;
            Organization[] organizations = null;
            if (orgs != null) {
                organizations = new Organization[orgs.length];
                for (int i = 0; i < orgs.length; i++) {
                    organizations[i] = new Organization();
                    organizations[i].setOrganizationId(orgs[i].getOrgId());
                    organizations[i].setOrganizationName(orgs[i].getName());
                    organizations[i].setParent(orgs[i].getParentId());
                    organizations[i].setIsLeaf("1".equals(orgs[i].getIsLeaf()));
                    organizations[i].setSort(orgs[i].getSort());
                }
            }
            if (addrCallback != null) addrCallback.onOrganizationResult(orgId, organizations, msg);
        });
    }

    public void getOrganizationUsers(String userAccount, String token, String orgId) {
        request("/addr/orgUsers", addrBody(userAccount, token, orgId), (ok, msg, data) -> {
            AddrUser[] users = ok ? gson.fromJson(data, Res_AddrNextLevels_User.class).getData() : null;
            if (users == null) {
                if (addrCallback != null) addrCallback.onRequestResult(false, msg);
                return;
            }
            UserInfo[] infos = new UserInfo[users.length];
            for (int i = 0; i < users.length; i++) {
                infos[i] = new UserInfo();
                infos[i].setUid(users[i].getUid());
                infos[i].setUserName(users[i].getName());
                infos[i].setDisplayName(users[i].getTrueName());
                infos[i].setFirstWord(users[i].getPy());
                infos[i].setMobilePhone(users[i].getMobile());
                infos[i].setSort(String.valueOf(users[i].getSort()));
            }
            if (addrCallback != null) addrCallback.onOrganizationUsers(orgId, null, infos);
        });
    }

    public void getOnlineUsers() {
        request("/addr/online", null, (ok, msg, data) -> {
            if (addrCallback == null) return;
            if (ok) addrCallback.onOnlineUsers(gson.fromJson(data.get("data"), OnlineUser[].class));
            else addrCallback.onRequestResult(false, msg);
        });
    }

    public void queryUsers(String[] userNames, QueryCallback<AddrIndexUser[]> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userNames", userNames);
        request("/addr/users", body, (ok, msg, data) -> {
            if (callback != null) callback.onQueryResult(ok ? gson.fromJson(data, Res_AddrIndexUsers.class).getData() : null);
        });
    }

    public void queryUserInfo(String userId, String[] uids, Callback<AddrUserInfo[]> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("uids", uids);
        request("/addr/userInfo", body, (ok, msg, data) -> {
            if (callback != null) callback.onResult(ok ? gson.fromJson(data, Res_AddrUserInfo.class).getData() : null);
        });
    }

    public void searchUsers(String keyword, int page, int size, QueryCallback<AddrQueryUserResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("keyword", keyword);
        body.put("current", page);
        body.put("size", size);
        request("/addr/search", body, (ok, msg, data) -> {
            if (callback != null) callback.onQueryResult(ok ? gson.fromJson(data, Res_AddrQueryUserResult.class).getData() : null);
        });
    }

    public void getGroups() {
        request("/addr/groups", null, (ok, msg, data) -> {
            if (addrCallback == null) return;
            if (ok) addrCallback.onGroups(gson.fromJson(data.get("data"), Group[].class));
            else addrCallback.onRequestResult(false, msg);
        });
    }

    public void createGroup(String name, String[] members) {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        body.put("members", members);
        request("/addr/group/create", body, (ok, msg, data) -> {
            if (addrCallback != null) addrCallback.onAddResult(ok, msg);
        });
    }

    public void renameGroup(String id, String name) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        body.put("name", name);
        request("/addr/group/rename", body, (ok, msg, data) -> {
            if (addrCallback != null) addrCallback.onUpdateResult(ok, msg);
        });
    }

    public void deleteGroup(String id) {
        Map<String, Object> body = new HashMap<>();
        body.put("id", id);
        request("/addr/group/delete", body, (ok, msg, data) -> {
            if (addrCallback != null) addrCallback.onRemoveResult(ok, msg);
        });
    }

    public void addToGroup(Req_AddToGroup req) {
        request("/addr/group/add", req, (ok, msg, data) -> {
            if (addrCallback != null) addrCallback.onMoveResult(ok, msg);
        });
    }

    public void deleteFromGroup(Req_DeleFrmGroup req) {
        request("/addr/group/remove", req, (ok, msg, data) -> {
            if (addrCallback != null) addrCallback.onMoveResult(ok, msg);
        });
    }

    public void getFavorites() {
        request("/addr/favorites", null, (ok, msg, data) -> {
            if (addrCallback == null) return;
            if (ok) addrCallback.onFavorites(gson.fromJson(data.get("data"), Favorite[].class));
            else addrCallback.onRequestResult(false, msg);
        });
    }

    public void setFavorites(Req_FrequentContacts req) {
        request("/addr/favorites/set", req, (ok, msg, data) -> {
            if (addrCallback != null) addrCallback.onSetResult(ok, msg);
        });
    }

    // ---- transport ----

    private Map<String, Object> meetingBody(String meetingId) {
        Map<String, Object> body = new HashMap<>();
        body.put("meetingId", meetingId);
        return body;
    }

    private Map<String, Object> addrBody(String userAccount, String token, String orgId) {
        Map<String, Object> body = new HashMap<>();
        body.put("userAccount", userAccount);
        body.put("accessToken", token);
        body.put("orgId", orgId);
        return body;
    }

    private Map<String, Object> secret(Login login) {
        Map<String, Object> body = new HashMap<>();
        body.put("data", XorCodec.encode(gson.toJson(login), XOR_KEY));
        return body;
    }

    private Meeting meeting(boolean ok, JsonObject data) {
        return ok ? gson.fromJson(data.get("meeting"), Meeting.class) : null;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o != null ? o.get(key) : null;
        return e != null && !e.isJsonNull() ? e.getAsString() : null;
    }

    public Meeting getSyncMeeting(String meetingId) {
        try {
            return meeting(true, post("/meeting/get", meetingBody(meetingId)));
        } catch (Throwable t) {
            GBLog.e(TAG, "getSyncMeeting Throwable:" + ThrowableFormatter.getStackTrace(t));
            return null;
        }
    }

    private void request(final String path, final Object request, final Reply reply) {
        // the request as it is when made: callers reuse and refill their request objects
        final JsonElement body = request != null ? gson.toJsonTree(request) : null;
        executor.execute(() -> {
            boolean ok = false;
            String msg;
            JsonObject data = null;
            try {
                data = post(path, body);
                ok = isSuccess(data);
                msg = ok ? "" : failMessage(data);
            } catch (Throwable t) {
                GBLog.e(TAG, path + " Throwable:" + ThrowableFormatter.getStackTrace(t));
                msg = errorText(t);
            }
            GBLog.i(TAG, path + " result=" + ok + (ok ? "" : ", error=" + msg));
            if (reply != null) {
                try {
                    reply.onReply(ok, msg, data);
                } catch (Throwable t) {
                    GBLog.e(TAG, path + " reply Throwable:" + ThrowableFormatter.getStackTrace(t));
                }
            }
        });
    }

    private JsonObject post(String path, Object body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("User-Agent", deviceInfo + ";" + productId + ";" + version);
            if (sessionId != null) {
                conn.setRequestProperty("Session-Id", sessionId);
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(gson.toJson(body != null ? body : new JsonObject()).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buffer.write(b, 0, n);
                }
            }
            JsonObject reply = gson.fromJson(buffer.toString("UTF-8"), JsonObject.class);
            if (reply == null) {
                throw new JsonParseException("empty reply");
            }
            return reply;
        } finally {
            conn.disconnect();
        }
    }

    private static boolean isSuccess(JsonObject o) {
        if (o.has("rsCode")) {
            return o.get("rsCode").getAsInt() == 0;
        }
        JsonElement r = o.get("result");
        if (r == null || !r.isJsonPrimitive()) {
            return false;
        }
        return r.getAsJsonPrimitive().isBoolean() ? r.getAsBoolean() : "success".equals(r.getAsString());
    }

    private static String failMessage(JsonObject o) {
        for (String key : new String[]{"failedMessage", "failMessage", "msg"}) {
            String s = string(o, key);
            if (s != null && !s.isEmpty()) {
                return s;
            }
        }
        return "failed";
    }

    private static String errorText(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            return "timeout";
        } else if (t instanceof UnknownHostException) {
            return "no address associated with hostname";
        } else if (t instanceof JsonParseException || t instanceof IllegalStateException) {
            return "parseError";
        }
        return String.valueOf(t.getMessage());
    }
}
