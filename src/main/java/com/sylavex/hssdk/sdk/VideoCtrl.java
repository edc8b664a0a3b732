/*
 * Runs one video meeting at a time, from join to quit, and reports every outcome to a single
 * VideoCallback. It ties together the meeting-server requests, the NemoSDK call, an MQTT
 * subscription and a MeetingManager. joinMeeting stores the settings, builds the MeetingManager
 * and the MQTT topics, and calls requestJoin. Each server-listener callback then sends the next
 * request when it succeeds: authorize, join, joinCtrl with queryStatus, and finally makeCall,
 * which ConnectTimeoutThread watches. The connected, connectResponded and retryCount fields are
 * shared by the call listener, the login callback and that thread. initNemo must run before
 * initCamera because it stores the context.
 */
package com.sylavex.hssdk.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKErrorCode;
import com.valvirex.sdk.otf.NemoSDKListener;
import com.valvirex.sdk.otf.RosterWrapper;
import com.valvirex.sdk.otf.VideoInfo;
import android.utils.StringUtils;
import com.valvirex.util.Optionals;
import com.google.gson.Gson;
import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.android.hsdatabean.video.CameraType;
import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.android.hsdatabean.video.MsgResult;
import com.sylavex.android.hsdatabean.video.SessionType;
import com.sylavex.android.hsdatabean.video.Status;
import com.sylavex.hshttplibrary.json.AuthorizeInfo;
import com.sylavex.hshttplibrary.json.Commands;
import com.sylavex.hshttplibrary.json.JoinCtrlInfo;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.MqttSettingDetail;
import com.sylavex.hshttplibrary.json.Operate;
import com.sylavex.hshttplibrary.json.QuitCtrlInfo;
import com.sylavex.hshttplibrary.json.ReceiverObject;
import com.sylavex.hshttplibrary.json.Req_BusyMeeting;
import com.sylavex.hshttplibrary.json.Req_EndMeeting;
import com.sylavex.hshttplibrary.json.Req_InviteInMeeting;
import com.sylavex.hshttplibrary.json.Req_JoinMeeting;
import com.sylavex.hshttplibrary.json.Req_MeetingRecord;
import com.sylavex.hshttplibrary.json.Req_QuiteMeeting;
import com.sylavex.hshttplibrary.json.Req_SyncPid;
import com.sylavex.hshttplibrary.json.RevokeAuthorizeInfo;
import com.sylavex.hshttplibrary.json.StatusInfo;
import com.sylavex.hshttplibrary.json.UploadCtrlInfo;
import com.sylavex.hshttplibrary.json.XiaoYuConfig;
import com.sylavex.hshttplibrary.manager.MqttManager;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hssdk.bean.DevStatus;
import com.sylavex.hssdk.bean.MemberChange;
import com.sylavex.hssdk.bean.PopType;
import com.sylavex.hssdk.bean.Reason;
import com.sylavex.hssdk.bean.RosterChange;
import com.sylavex.hssdk.bean.Settings;
import com.sylavex.hssdk.bean.StatisticsInfo;
import com.sylavex.hssdk.bean.UserMember;
import com.sylavex.hssdk.bean.VideoxInfo;
import app.callback.api.LiveCallback;
import app.callback.live.VideoCallback;
import app.address.AppStorage;
import app.address.CameraManager;
import app.address.MeetingManager;
import app.core.video.util.MeetingLayoutBuilder;
import app.util.TokenUtils;
import app.view.CameraView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Singleton. Only registerInstance creates it, through the private constructor. unregisterInstance
 * shuts the SDK down and clears the static reference, so the next registerInstance builds a fresh
 * instance.
 */
public class VideoCtrl {
    private static String TAG = "VideoCtrl";
    private static VideoCtrl instance = null;

    private Context context;
    /**
     * Bound to the main looper. Only onNoticeWithFlag and onInvitedMeeting post through it. Every
     * other listener method calls videoStatusCallback directly, on the thread that delivered the
     * event.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives meeting-server results and is registered in the constructor. Every method that
     * forwards to videoStatusCallback checks it for null first. The join-related methods also send
     * the next request of the join chain, or turn the server text into a user-facing error tagged
     * with a JoinErrType.
     */
    private LiveCallback meetingListener = new LiveCallback() {

        @Override
        public void onStatus(boolean result, String msg) {
            GBLog.i(TAG, "onInviteMeeting, success=" + result + ", error=" + msg);
            // invitedUsers is the array that inviteUsers kept when needRequest was true, so a
            // successful result marks those users INVITING. Before any such request it is null,
            // which addInvitedUsers treats as no users.
            if (result) {
                addInvitedUsers(invitedUsers);
            }
            if (videoStatusCallback != null) {
                videoStatusCallback.onStatus(result, msg);
            }
        }

        @Override
        public void onStatusInfo(boolean result, StatusInfo obj) {
            GBLog.i(TAG, "onStatus, result=" + result);
            // statusInfo is replaced even when result is false, so a failed reply leaves it
            // holding whatever obj was, possibly null.
            statusInfo = obj;

            if (result && statusInfo != null) {
                // meetingType is refilled on every successful status and cleared again in
                // clearInvitedPeople when the meeting is left.
                meetingType = statusInfo.getType();

                meetingManager.updateStatus(statusInfo);

                // Only a united-control value of mute is acted on here. Storing it in unitedCtrl
                // makes the CONNECTED branch of onCallStateChange keep the mic muted when the call
                // comes up.
                if ("mute".equals(statusInfo.getUnitedCtrl())) {
                    if (videoStatusCallback != null) {
                        unitedCtrl = statusInfo.getUnitedCtrl();
                        videoStatusCallback.onFlagsResult(false, true, "主持人");
                    }
                }
            }
        }

        @Override
        public void onLiveData(boolean result, LiveData obj) {
            GBLog.i(TAG, "onLiveInfo，b=" + result);
            // isHost ends up true only when result is true and obj is either null or was created
            // by the logged-in user name. Example: result true with obj null gives isHost true,
            // but onToggle(false), since the toggle also needs obj.
            if (result) {
                if (obj != null && !ServerInteractManager.getInstance().getUserName().equals(obj.getCreatedUserName())) {
                    isHost = false;
                } else {
                    isHost = true;
                }
            } else {
                isHost = false;
            }

            // Stored even on failure, so getLiveListData always reflects the latest reply,
            // including a null one.
            liveData = obj;
            if (videoStatusCallback != null) {
                videoStatusCallback.onToggle(result && (obj != null));
            }
        }

        @Override
        public void onCreateResult(boolean result, String msg) {
            GBLog.i(TAG, "startRecord, result=" + result + ", err=" + msg);

            if (videoStatusCallback != null) {
                videoStatusCallback.onDisconnect(result, msg);
            }
        }

        @Override
        public void onLiveSignupLink(boolean result, String msg, String link) {
            if (videoStatusCallback != null) {
                videoStatusCallback.onLiveSignupLink(result, msg, link);
            }
        }

        // Only logged. No state changes and nothing is forwarded, and the same holds for
        // onUpdateResult and onCancelResult.
        @Override
        public void onDeleteResult(boolean result, String msg) {
            GBLog.i(TAG, "onQuiteMeeting, success=" + result + ", error=" + msg);
        }

        @Override
        public void onUpdateResult(boolean result, String msg) {
            GBLog.i(TAG, "onQuiteMCtrl, success=" + result + ", msg=" + msg);
        }

        @Override
        public void onCancelResult(boolean result, String msg) {
            GBLog.i(TAG, "onEndMeeting, success=" + result + ", error=" + msg);
        }

        @Override
        public void onLeaveResult(boolean result, String msg) {
            GBLog.i(TAG, "endRecord, result=" + result + ", err=" + msg);
            if (videoStatusCallback != null) {
                videoStatusCallback.onLeaveResult(result, msg);
            }
        }

        @Override
        public void onQuickJoinLink(boolean result, String msg, String link) {
            if (videoStatusCallback != null) {
                videoStatusCallback.onQuickJoinLink(result, msg, link);
            }
        }

        @Override
        public void onSignResult(boolean result, String msg) {
            GBLog.i(TAG, "onJoinMCtrl, success=" + result + ", msg=" + msg);
            if (result) {
                // reconnecting is set by the MQTT onReconnect handler, which re-sends joinCtrl
                // while the call may still be up. The flag consumes this one result, success or
                // failure, without placing a second call or reporting an error.
                if (reconnecting) {
                    reconnecting = false;

                    return;
                }

                // On a normal success the meeting detail is requested and the call is placed. Then
                // the three connect flags are reset and a ConnectTimeoutThread in non-retry mode
                // starts. The flags must be cleared before the thread starts, because it polls
                // them every second.
                ServerInteractManager.getInstance().requestMeetingDetail(meetingId);

                GBLog.i(TAG, "makeCall meetingId=" + meetingId);
                NemoSDK.getInstance().makeCall(meetingId, password);
                connected = false;
                connectResponded = false;
                retryCount = 0;
                connectThread = new ConnectTimeoutThread(false);
                connectThread.start();
            } else {
                if (reconnecting) {
                    reconnecting = false;

                    return;
                }

                // A failed control join revokes the temporary authorization that requestJoin asked
                // for, but only when the settings requested authorization.
                if (settings != null && settings.isAuthorize()) {
                    RevokeAuthorizeInfo obj = new RevokeAuthorizeInfo();
                    obj.setMeeting(meetingId);
                    ServerInteractManager.getInstance().revokeAuthorize(obj);
                }
                // The server text is classified by substring. Parse errors and unmatched cases are
                // tagged s:, while timeouts and address-lookup failures are tagged c:, and the raw
                // msg follows a line break. Example: msg "read timeout" gives the timeout text
                // plus "\n(c:read timeout)".
                String errMsg = "";
                if (msg.contains("parseError")) {
                    errMsg = "会控数据异常，请检查网络" + "\n(s:" + msg + ")";
                } else if (msg.contains("timeout")) {
                    errMsg = "会控接口超时，请检查网络" + "\n(c:" + msg + ")";
                } else if (msg.contains("no address associated")) {
                    errMsg = "无法访问会控服务器，请检查网络" + "\n(c:" + msg + ")";
                } else {
                    errMsg = "会控服务异常" + "\n(s:" + msg + ")";
                }

                if (videoStatusCallback != null) {
                    videoStatusCallback.onJoinError(false, JoinErrType.JOIN_MTRL_ERR, errMsg);
                }
            }
        }

        @Override
        public void onJoinResult(boolean result, String msg) {
            GBLog.i(TAG, "onAuthorize, result=" + result + ", error=" + msg);
            if (result) {
                // Authorization succeeded, so the real join request follows. It uses the stored
                // meetingId, password and reasonType, exactly as the non-authorize branch of
                // requestJoin builds it.
                Req_JoinMeeting obj = new Req_JoinMeeting();
                obj.setMeetingId(meetingId);
                obj.setPassword(password);
                obj.setReasonType(reasonType);
                ServerInteractManager.getInstance().joinMeeting(obj);
            } else {
                String errMsg = "会议授权异常" + "\n(s:" + msg + ")";
                if (videoStatusCallback != null) {
                    videoStatusCallback.onJoinError(false, JoinErrType.AUTH_ERR, errMsg);
                }
            }
        }

        @Override
        public void onJoinError(boolean isJoined, String msg, String type) {
            GBLog.i(TAG, "onJoinMeeting, result=" + isJoined + ", error=" + msg + ",mode=" + type);

            // The join is treated as successful either when isJoined is true or when the failure
            // text contains the meeting id. In the second case a failure that names this meeting
            // continues the chain as if it had succeeded.
            if (isJoined || (msg != null && msg.contains(meetingId))) {
                joinMode = type;
                // A null or empty mode falls back to normal. onReconnect applies the same default,
                // so both control-join payloads agree.
                joinMode = joinMode == null || joinMode.equals("") ? "normal" : joinMode;

                // The initial mic and video states come from settings, not from the micMute or
                // videoMute fields. Speaker comes from speakerMute. number, devid and devtype are
                // filled from AppStorage fields as they stand.
                JoinCtrlInfo joinCtrlInfo = new JoinCtrlInfo();
                joinCtrlInfo.setMeeting(meetingId);
                joinCtrlInfo.setMode(joinMode);
                joinCtrlInfo.setMic(settings.isMicMute() ? "off" : "on");
                joinCtrlInfo.setSpeaker(!speakerMute ? "on" : "off");
                joinCtrlInfo.setSpeakerVol("");
                joinCtrlInfo.setNumber(AppStorage.downloadDir);
                joinCtrlInfo.setVideoState(settings.isVideoMute() ? "mute" : "normal");
                joinCtrlInfo.setDevid(AppStorage.appDir);
                joinCtrlInfo.setDevtype(AppStorage.imageDir);

                // The control join and a status query for the same meeting id go out together;
                // nothing here waits for either reply.
                ServerInteractManager.getInstance().joinCtrl(joinCtrlInfo);
                ServerInteractManager.getInstance().queryStatus(meetingId);
            } else {
                // A failed join drops the temporary authorization, in the same way as onSignResult
                // does.
                if (settings.isAuthorize()) {
                    RevokeAuthorizeInfo obj = new RevokeAuthorizeInfo();
                    obj.setMeeting(meetingId);
                    ServerInteractManager.getInstance().revokeAuthorize(obj);
                }

                String errMsg = "";

                // Branches are checked in order and the first match wins. Example: a msg
                // containing both noMeeting and timeout is reported as a missing or ended meeting,
                // not as a timeout.
                if (msg.contains("会议状态已经无法操作") || msg.contains("noMeeting")) {
                    errMsg = "会议不存在或已结束" + "\n(s:" + msg + ")";
                } else if (msg.contains("暂时不能加入其他会议")) {
                    errMsg = "您的账号已在其他会议" + "\n(s:" + msg + ")";
                } else if (msg.contains("notInvited")) {
                    errMsg = "没有邀请或邀请已过期，请重新邀请" + "\n(s:" + msg + ")";
                } else if (msg.contains("noCapacity")) {
                    errMsg = "方数不足" + "\n(s:" + msg + ")";
                } else if (msg.contains("errSession")) {
                    errMsg = "会话失效，请重新登陆" + "\n(s:" + msg + ")";
                } else if (msg.contains("parseError")) {
                    errMsg = "接口数据异常，请检查网络" + "\n(s:" + msg + ")";
                } else if (msg.contains("timeout")) {
                    errMsg = "接口超时，请检查网络" + "\n(c:" + msg + ")";
                } else if (msg.contains("no address associated")) {
                    errMsg = "无法访问服务器，请检查网络" + "\n(c:" + msg + ")";
                } else {
                    errMsg = "其他错误" + "\n(s:" + msg + ")";
                }

                if (videoStatusCallback != null) {
                    videoStatusCallback.onJoinError(false, JoinErrType.JOIN_ERR, errMsg);
                }
            }
        }

        @Override
        public void onNoticeWithFlag(String msg, boolean flag, String event) {
            GBLog.i(TAG, "onOperate，s=" + msg + ",b=" + flag);

            // The callback field is read when the posted task runs, not when the notice arrives.
            // If the callback is cleared in between, the notice is dropped.
            mainHandler.post(() -> {
                if (videoStatusCallback != null) {
                    videoStatusCallback.onNoticeWithFlag(msg, flag, event);
                }
            });
        }

        @Override
        public void onNotice(String msg) {
            GBLog.i(TAG, "eventDifferentPlaceLogin");
            if (videoStatusCallback != null) {
                videoStatusCallback.onMessage(msg);
            }
        }

        @Override
        public void onInvitedMeeting(InvitedMeeting invitedmeeting) {
            GBLog.i(TAG, "eventInvitedMeeting");
            mainHandler.post(() -> {
                if (videoStatusCallback != null) {
                    videoStatusCallback.onInvitedMeeting(invitedmeeting);
                }
            });
        }

        @Override
        public void onInviteCancelled(InviteCancledInfo inviteCancledInfo) {
            GBLog.i(TAG, "eventInvitingCancle");
            if (videoStatusCallback != null) {
                videoStatusCallback.onInviteCancelled(inviteCancledInfo);
            }
        }

        @Override
        public void onRefuseAndTimeout(RefuseInfo[] refuseInfos, TimeoutInfo[] timeoutInfos) {
            // Refusals become BUSY and timeouts become TIMEOUT, and null entries are skipped. A
            // timeout member is built from the entry's inviter fields, while a refusal uses the
            // entry's own user name. An array that is present but empty still calls
            // notifyStatusChange, with an empty list.
            if (refuseInfos != null) {
                ArrayList<UserMember> refuses = new ArrayList<>();
                for (RefuseInfo refuseInfo : refuseInfos) {
                    if (refuseInfo != null) {
                        UserMember refuseIgi = new UserMember(refuseInfo.getUserName(), refuseInfo.getDiaplayName());
                        refuses.add(refuseIgi);
                    }
                }
                notifyStatusChange(refuses, Status.BUSY);
            }
            if (timeoutInfos != null) {
                ArrayList<UserMember> timeouts = new ArrayList<>();
                for (TimeoutInfo timeoutInfo : timeoutInfos) {
                    if (timeoutInfo != null) {
                        UserMember timeoutu = new UserMember(timeoutInfo.getInviter(), timeoutInfo.getInviterDisplayName());
                        timeouts.add(timeoutu);
                    }
                }
                notifyStatusChange(timeouts, Status.TIMEOUT);
            }
        }
    };

    /**
     * The single UI sink, set through setVideoStatusCallback. It is read from the server, MQTT,
     * SDK and timeout-thread paths alike.
     */
    private VideoCallback videoStatusCallback;
    /**
     * Set by joinMeeting and nulled by quitMeeting. The join-chain callbacks and onReconnect read
     * the mic, video and authorize flags from it.
     */
    private Settings settings;
    private MqttManager mqttClient;
    private MeetingManager meetingManager;
    private String meetingId;
    private String password;
    /**
     * The joinType passed to joinMeeting. It is sent with both the join and the quit requests.
     */
    private int reasonType = 0;
    private boolean isHost = false;
    private CameraManager cameraManager;
    private StatusInfo statusInfo;
    private LiveData liveData;
    /**
     * Connect handshake state. connected is set when the call reaches CONNECTED. connectResponded
     * is set by the first failure callback, so later failures for the same attempt are ignored.
     * retryCount is written by ConnectTimeoutThread and picks the retry text. All three are reset
     * before each ConnectTimeoutThread starts.
     */
    private boolean connected = false;
    private boolean connectResponded = false;
    private int retryCount = 0;
    private ConnectTimeoutThread connectThread;
    /**
     * micMute, videoMute and speakerMute are the values uploadMediaCtrl reports. savedVideoMute
     * holds videoMute while audio mode forces video to muted.
     */
    private boolean micMute, videoMute, speakerMute = false, savedVideoMute;
    private String joinMode;
    /**
     * The last forwarded network indicator level. joinMeeting resets it to 0, so a first report of
     * 0 is not forwarded and any other first level is.
     */
    private int networkLevel;
    private String unitedCtrl;
    /**
     * Deduplicated by user name in addInvitedUsers, and cleared together with meetingType when the
     * meeting is left.
     */
    private ArrayList<UserMember> invitedPeople = new ArrayList<>();
    private String meetingType;
    private UserMember[] invitedUsers;
    /**
     * Built in joinMeeting from the server's topic root and the meeting id. Only meetingTopic, a
     * multi-level wildcard over the meeting, and p2pTopic are subscribed. mqttListener matches the
     * other topics by exact string equality.
     */
    private String meetingTopic, rosterChangeTopic, devStatusTopic, operateTopic, memberChangeTopic, userStatusTopic, p2pTopic;
    /**
     * isHost() reports false whenever this is false.
     */
    private boolean ready = true;
    private boolean reconnecting = false;
    /**
     * Epoch milliseconds of the last accepted MQTT reconnect. Reconnects within 5000 ms of it are
     * only logged.
     */
    private long lastReconnectTime = 0;

    /**
     * Dispatches MQTT messages by topic. Roster, device-status and member changes go to
     * meetingManager, p2p messages go to the callback as a MsgResult, and operate commands are
     * filtered through isReceiver. Each body is parsed with a new Gson into the class for its
     * topic; a topic that matches none of them is ignored.
     */
    private MqttManager.MqttEventListener mqttListener = new MqttManager.MqttEventListener() {
        @Override
        public void onMessage(String topic, String msg) {
            GBLog.i(TAG, "onMessageArrived topic=" + topic + ",msg=" + msg);

            if (topic.equals(rosterChangeTopic)) {
                RosterChange rosterChange = new Gson().fromJson(msg, RosterChange.class);

                if (meetingManager != null && rosterChange != null) {
                    meetingManager.onRosterChange(rosterChange);
                }
            } else if (topic.equals(devStatusTopic)) {
                DevStatus devStatus = new Gson().fromJson(msg, DevStatus.class);

                if (meetingManager != null && devStatus != null) {
                    meetingManager.onDevStatus(devStatus);
                }
            } else if (topic.equals(memberChangeTopic)) {
                MemberChange memberChange = new Gson().fromJson(msg, MemberChange.class);

                if (meetingManager != null && memberChange != null) {
                    meetingManager.onMemberChange(memberChange);
                }
            } else if (topic.equals(p2pTopic)) {
                MsgResult userStatus = new Gson().fromJson(msg, MsgResult.class);

                if (videoStatusCallback != null && userStatus != null) {
                    videoStatusCallback.onMsgResult(userStatus);
                }
            } else if (topic.equals(operateTopic)) {
                Operate operate = new Gson().fromJson(msg, Operate.class);

                // A command is applied only when isReceiver says this user and session are
                // targeted. One command may carry several non-empty fields, and each is forwarded
                // separately with the sender name from getDisplayName, which is empty for the
                // user's own commands.
                if (operate != null && operate.getCommands() != null && operate.getCommands().size() > 0) {
                    for (int i = 0; i < operate.getCommands().size(); i++) {
                        if (operate.getCommands().get(i) != null &&
                                isReceiver(operate.getCommands().get(i).isInvert(), operate.getCommands().get(i).getRecvsObj())) {
                            if (operate.getCommands().get(i).getMic() != null && !operate.getCommands().get(i).getMic().equals("")) {
                                GBLog.i(TAG, "operate: mic=" + operate.getCommands().get(i).getMic());
                                if (videoStatusCallback != null) {
                                    String name = getDisplayName(operate.getUsername(), operate.getDisplayname());
                                    videoStatusCallback.onMessagePair(operate.getCommands().get(i).getMic(), name);
                                }
                            }
                            if (operate.getCommands().get(i).getSpeaker() != null && !operate.getCommands().get(i).getSpeaker().equals("")) {
                                GBLog.i(TAG, "operate: speaker=" + operate.getCommands().get(i).getSpeaker());
                                if (videoStatusCallback != null) {
                                    String name = getDisplayName(operate.getUsername(), operate.getDisplayname());
                                    videoStatusCallback.onPairResult(operate.getCommands().get(i).getSpeaker(), name);
                                }
                            }
                            if (operate.getCommands().get(i).getCamera() != null && !operate.getCommands().get(i).getCamera().equals("")) {
                                GBLog.i(TAG, "operate: camera=" + operate.getCommands().get(i).getCamera());
                                if (videoStatusCallback != null) {
                                    String name = getDisplayName(operate.getUsername(), operate.getDisplayname());
                                    videoStatusCallback.onTipPair(operate.getCommands().get(i).getCamera(), name);
                                }
                            }

                            if (operate.getCommands().get(i).getUnitedCtrl() != null && !operate.getCommands().get(i).getUnitedCtrl().equals("")) {
                                GBLog.i(TAG, "operate: unitedctrl=" + operate.getCommands().get(i).getUnitedCtrl());

                                // A united-control value other than normal or mute returns from
                                // onMessage. The remaining fields of this command and any later
                                // commands in the same message are then not processed.
                                if (!"normal".equals(operate.getCommands().get(i).getUnitedCtrl()) &&
                                        !"mute".equals(operate.getCommands().get(i).getUnitedCtrl())) {
                                    return;
                                }
                                if (videoStatusCallback != null) {
                                    // This local shadows the isHost field. Here it only means the
                                    // sender is the logged-in user, as judged by isHostUser.
                                    boolean isHost = isHostUser(operate.getUsername());
                                    String name = getDisplayName(operate.getUsername(), operate.getDisplayname());
                                    videoStatusCallback.onFlagsResult(isHost,
                                            "mute".equals(operate.getCommands().get(i).getUnitedCtrl()), name);
                                }
                            }
                            // Only quit and confover are recognised events. Any other non-empty
                            // value is ignored.
                            if (operate.getCommands().get(i).getMevent() != null && !operate.getCommands().get(i).getMevent().equals("")) {
                                if (operate.getCommands().get(i).getMevent().equals("quit")) {
                                    GBLog.i(TAG, "operate: quite");
                                    if (videoStatusCallback != null) {
                                        String name = getDisplayName(operate.getUsername(), operate.getDisplayname());
                                        videoStatusCallback.onTip(name);
                                    }
                                } else if (operate.getCommands().get(i).getMevent().equals("confover")) {
                                    GBLog.i(TAG, "operate: confover");
                                    if (videoStatusCallback != null) {
                                        String name = getDisplayName(operate.getUsername(), operate.getDisplayname());
                                        videoStatusCallback.onNotice(name);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (topic.equals(userStatusTopic)) {
                // user status changes are not handled
            }
        }

        @Override
        public void onReconnect() {
            GBLog.i(TAG, "mqtt onReConnect");

            // Debounce. The stamp only moves when a reconnect is accepted. Example: after one is
            // accepted at t, a reconnect at t+3 s is skipped and one at t+7 s is accepted, because
            // 7000 ms exceeds 5000 and 3000 ms does not.
            long now = System.currentTimeMillis();
            if (now - lastReconnectTime > 5000) {
                GBLog.i(TAG, "onReConnect, start connect");

                lastReconnectTime = now;
                // Makes onSignResult swallow the next control-join result instead of placing a new
                // call or reporting an error.
                reconnecting = true;

                // Rebuilds the first join's control payload from the current settings and
                // speakerMute. It then re-uploads the live mute fields and re-queries the status,
                // so the server's copy matches the device again.
                JoinCtrlInfo joinCtrlInfo = new JoinCtrlInfo();
                joinCtrlInfo.setMeeting(meetingId);
                joinCtrlInfo.setMode(joinMode == null || joinMode.equals("") ? "normal" : joinMode);
                joinCtrlInfo.setMic(settings.isMicMute() ? "off" : "on");
                joinCtrlInfo.setSpeaker(!speakerMute ? "on" : "off");
                joinCtrlInfo.setSpeakerVol("");
                joinCtrlInfo.setNumber(AppStorage.downloadDir);
                joinCtrlInfo.setVideoState(settings.isVideoMute() ? "mute" : "normal");
                joinCtrlInfo.setDevid(AppStorage.appDir);
                joinCtrlInfo.setDevtype(AppStorage.imageDir);

                ServerInteractManager.getInstance().joinCtrl(joinCtrlInfo);

                uploadMediaCtrl();
                ServerInteractManager.getInstance().queryStatus(meetingId);
            } else {
                GBLog.i(TAG, "onReConnect, connect time is too short");
            }
        }
    };

    /**
     * Registered on each new MeetingManager in joinMeeting. It passes member, size and
     * meeting-detail updates on to videoStatusCallback.
     */
    private MeetingManager.MemberListener memberListener = new MeetingManager.MemberListener() {
        @Override
        public void onMemberChanged(ArrayList<MemberInfo> onMemberAdd, ArrayList<MemberInfo> onMemberRemove, ArrayList<MemberInfo> onMemberUpdate, boolean isContent) {
            GBLog.i(TAG, "onMemberChanged isContent=" + isContent);
            //当添加的位置不是自己时强制刷新
            if (onMemberAdd != null && onMemberAdd.size() > 0){
                // Only the first added member is checked. If its data source is not the local
                // stream, the SDK is asked to force that participant's layout. If the local stream
                // comes first, remote members later in the same list force nothing.
                if (!onMemberAdd.get(0).getDataSourceID().equalsIgnoreCase(NemoSDK.getLocalVideoStreamID())){
                    NemoSDK.getInstance().forceLayout(onMemberAdd.get(0).getParticipantId());
                }
            }
            if (videoStatusCallback != null) {
                videoStatusCallback.onMembersUpdated(onMemberAdd, onMemberRemove, onMemberUpdate, isContent);
            }
        }

        @Override
        public void onMemberSizeChanged(int joinedSize, int totalSize) {
            GBLog.i(TAG, "onMemberSizeChanged joinedSize=" + joinedSize + ",totalSize=" + totalSize);
            if (videoStatusCallback != null) {
                videoStatusCallback.onSizeChanged(joinedSize, totalSize);
            }
        }

        @Override
        public void onMeetingInfo(String meetingNumber, String primaryDeviceDisplayName, int second, String recordStatus, int recordDuration) {
            GBLog.i(TAG, "onMeetingInfo meetingName=" + meetingNumber + ", hostName=" + primaryDeviceDisplayName + ", duration=" + second
                    + ",rcdstatus=" + recordStatus + ",rcdduration=" + recordDuration);

            // Host is judged here by comparing the primary device display name with the logged-in
            // user name. This local value is independent of the isHost field that onLiveData sets.
            boolean isHost = primaryDeviceDisplayName != null && primaryDeviceDisplayName.equals(ServerInteractManager.getInstance().getUserName());
            if (videoStatusCallback != null) {
                videoStatusCallback.onDetailResult(meetingNumber, isHost, second, recordStatus, recordDuration);
            }
        }
    };

    /**
     * Passed to loginExternalAccount by ConnectTimeoutThread. A successful login places the call
     * again with the stored meeting id and password.
     */
    private ConnectNemoCallback connectCallback = new ConnectNemoCallback() {
        @Override
        public void onSuccess(LoginResponseData loginResponseData, boolean b) {
            GBLog.i(TAG, "connectNemo success");
            {
                GBLog.i(TAG, "makeCall meetingId=" + meetingId);
                NemoSDK.getInstance().makeCall(meetingId, password);
            }
        }

        @Override
        public void onFailed(int errorCode) {
            GBLog.e(TAG, "connectNemo failed:code=" + errorCode);

            // Uses the same once-per-attempt guard as onCallFailed. Below 3 retries the message
            // loses its line breaks and gains a retry line numbered retryCount + 1, then goes to
            // onJoinResult. At 3 or more it ends the join through onJoinError with MAKECALL_ERR.
            if (connected || connectResponded) {
                return;
            }
            connectResponded = true;
            String errMsg = getErrorMessage(errorCode);
            if (retryCount < 3)
            {
                errMsg = errMsg.replace("\n", "") + "\n正在尝试第" + (retryCount + 1) + "次重连...";

                if (videoStatusCallback != null) {
                    videoStatusCallback.onJoinResult(false, errMsg);
                }
            } else {
                if (videoStatusCallback != null) {
                    videoStatusCallback.onJoinError(false, JoinErrType.MAKECALL_ERR, errMsg);
                }
            }
        }

        @Override
        public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {

        }
    };

    /**
     * Video quality codes from onVideoStatusChange, compared by their int status. A code not
     * listed here maps to an empty text.
     */
    public enum VideoStatus {
        VIDEO_STATUS_NORMAL(0),
        VIDEO_STATUS_LOW_AS_LOCAL_BW(1),
        VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE(2),
        VIDEO_STATUS_LOW_AS_REMOTE(3),
        VIDEO_STATUS_NETWORK_ERROR(4),
        VIDEO_STATUS_LOCAL_WIFI_ISSUE(5);

        private int status;

        VideoStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * The SDK call listener. joinMeeting installs it and quitMeeting removes it. Only call state,
     * video status, network level, conference mute and video source changes act; the other methods
     * are empty or only log.
     */
    private NemoSDKListener nemoListener = new NemoSDKListener() {

        @Override
        public void onCallStateChange(CallState callState, String changeReason) {
            GBLog.i(TAG, "callstatechanged callState=" + callState + ", reason=" + changeReason);

            // Wrapped in a try, so an exception while applying state is logged and does not
            // propagate back into the SDK.
            try {
                if (callState == CallState.CONNECTED) {
                    // connected is set before stopConnectThread. The polling thread sees it on its
                    // next one-second check and returns, even before the join or interrupt lands.
                    connected = true;
                    stopConnectThread();
                    NemoSDK.getInstance().setLayoutBuilder(new MeetingLayoutBuilder());

                    if (videoStatusCallback != null) {
                        // onJoinError with true is the success signal; the null type and empty
                        // message mean there is no error.
                        videoStatusCallback.onJoinError(true, null, "");
                    }

                    if (meetingManager != null) {
                        meetingManager.updateVideoInfos((List<VideoInfo>) null);
                    }

                    // The starting state is re-applied to the SDK. The mic stays muted if settings
                    // asked for it or the host muted everyone, and the speaker follows speakerMute
                    // both ways. Video is only ever muted here, never unmuted.
                    if (settings.isMicMute() || "mute".equals(unitedCtrl)) {
                        NemoSDK.getInstance().enableMic(true, true);
                    }
                    if (speakerMute) {
                        NemoSDK.getInstance().setSpeakerMute(true);
                    } else {
                        NemoSDK.getInstance().setSpeakerMute(false);
                    }
                    if (settings.isVideoMute()) {
                        NemoSDK.getInstance().setVideoMute(true);
                        if (cameraManager != null) {
                            cameraManager.setVideoMute(true);
                        }
                    }
                    if (cameraManager != null) {
                        cameraManager.onCallConnected();
                    }

                    // Once media is up, the pid is synced and the live mute fields are uploaded.
                    Req_SyncPid syncPid = new Req_SyncPid();
                    syncPid.setMeetingId(meetingId);
                    ServerInteractManager.getInstance().syncPid(syncPid);

                    uploadMediaCtrl();
                } else if (callState == CallState.DISCONNECTED) {
                    // A null reason, or status_ok in any case, is a normal hangup and is ignored.
                    // Otherwise nothing happens unless a callback is set and the call had
                    // connected. A reason that Reason.isNeedReJoin rejects only raises a warning.
                    // One it accepts restarts the connect flow with a retry-mode thread, which
                    // skips the first wait and logs in again at once.
                    if (changeReason != null && !changeReason.equalsIgnoreCase("status_ok")) {
                        if (videoStatusCallback != null) {
                            if (connected) {
                                if (!Reason.isNeedReJoin(changeReason)) {
                                    videoStatusCallback.onWarning(Reason.getReason(changeReason));
                                } else {
                                    connected = false;
                                    connectResponded = false;
                                    retryCount = 0;
                                    connectThread = new ConnectTimeoutThread(true);
                                    connectThread.start();
                                }
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                GBLog.e(TAG, "onCallStateChange Throwable:" + ThrowableFormatter.getStackTrace(t));
            }
        }

        @Override
        public void onContentStateChanged(ContentState contentState) {
        }

        @Override
        public void onNewContentReceive(Bitmap bitmap) {

        }

        @Override
        public void onVideoStatusChange(int videoStatus) {
            GBLog.i(TAG, "onVideoStatusChange videoStatus=" + videoStatus);
            String statusStr = "";
            // Example: 3 matches VIDEO_STATUS_LOW_AS_REMOTE and yields the remote-network text,
            // while 6 matches nothing and the callback receives an empty string with the code.
            if (videoStatus == VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
                statusStr = "网络正常";
            } else if (videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_BW.getStatus()) {
                statusStr = "本地网络不稳定";
            } else if (videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_LOCAL_HARDWARE.getStatus()) {
                statusStr = "系统忙，视频质量降低";
            } else if (videoStatus == VideoStatus.VIDEO_STATUS_LOW_AS_REMOTE.getStatus()) {
                statusStr = "对方网络不稳定";
            } else if (videoStatus == VideoStatus.VIDEO_STATUS_NETWORK_ERROR.getStatus()) {
                statusStr = "网络不稳定，请稍候";
            } else if (videoStatus == VideoStatus.VIDEO_STATUS_LOCAL_WIFI_ISSUE.getStatus()) {
                statusStr = "WiFi信号不稳定";
            }
            GBLog.i(TAG, statusStr);
            if (videoStatusCallback != null) {
                videoStatusCallback.onTextResult(videoStatus, statusStr);
            }
        }

        @Override
        public void onNetworkIndicatorLevel(int indicateLevel) {
            GBLog.i(TAG, "onNetworkIndicatorLevel=" + indicateLevel);
            // Only changes are forwarded; repeating the same level returns early.
            if (networkLevel == indicateLevel) {
                return;
            }
            networkLevel = indicateLevel;
            if (videoStatusCallback != null) {
                videoStatusCallback.onSlotChanged(networkLevel);
            }
        }

        @Override
        public void onCallFailed(int errorCode) {
            GBLog.e(TAG, "makecall failed:code=" + errorCode);
            // Mirrors connectCallback.onFailed, since both read and write the same flags and
            // retryCount. A change to the retry threshold or message has to be made in both
            // places.
            if (connected || connectResponded) {
                return;
            }
            connectResponded = true;
            String errMsg = getErrorMessage(errorCode);
            GBLog.e(TAG, "makecall failed:" + errMsg);
            if (retryCount < 3)
            {
                errMsg = errMsg.replace("\n", "") + "\n正在尝试第" + (retryCount + 1) + "次重连...";

                if (videoStatusCallback != null) {
                    videoStatusCallback.onJoinResult(false, errMsg);
                }
            } else {
                if (videoStatusCallback != null) {
                    videoStatusCallback.onJoinError(false, JoinErrType.MAKECALL_ERR, errMsg);
                }
            }
        }

        @Override
        public void onAiCaption(AICaptionInfo aiCaptionInfo) {

        }

        @Override
        public void onCallReceive(String callId, String callerNumber, int callType) {

        }

        @Override
        public void onAiFace(AIParam aiParam, boolean b) {

        }

        @Override
        public void onConfMgmtStateChanged(int confId, String s, boolean b) {
            GBLog.i(TAG, "onConfMgmtStateChanged callIndex=" + confId + ",opearation: " + s + ",isMuteDisable=" + b);
            // The SDK's conference mute and unmute go through setMicMute, so micMute and the
            // server's copy follow the host. Other operation strings and the boolean are only
            // logged.
            if (s.equals("mute")) {
                setMicMute(true);
            } else if (s.equals("unmute")) {
                setMicMute(false);
            }
        }

        @Override
        public void onKickOut(int code, int reason) {
            GBLog.e(TAG, "onKickOut code=" + code + ",reson: " + reason);
        }

        @Override
        public void onRosterChange(RosterWrapper rosterWrapper) {
            GBLog.i(TAG, "####################onRosterChange###############");
            // Roster changes from the SDK are only logged. Member layout comes from
            // onVideoDataSourceChange and the MQTT topics.
            for (int i = 0; i < rosterWrapper.getRosters().size(); i++) {
                GBLog.i(TAG, "###" + i + ": " + rosterWrapper.getRosters().get(i).getDeviceName()
                        + " " + rosterWrapper.getRosters().get(i).getParticipantId());
            }
        }

        @Override
        public void onVideoDataSourceChange(List<VideoInfo> videoInfo) {
            GBLog.i(TAG, "onVideoDataSourceChange");

            // Forwarded only while a meeting is active. After quitMeeting, meetingManager is null
            // and source updates are dropped.
            if (meetingManager != null) {
                meetingManager.updateVideoInfos(videoInfo);
            }
        }

        @Override
        public void onIMNotification(int ownerId, String s, String s1) {

        }

        @Override
        public void onDualStreamStateChange(int confId, NemoDualState nemoDualState, int callIndex, String s) {

        }

        @Override
        public void onRecordStatusNotification(int confId, boolean callIndex, String playload) {

        }
    };

    /**
     * Tags which join step failed. AUTH_ERR comes from authorization, JOIN_ERR from joining or
     * missing input, JOIN_MTRL_ERR from the control join, and MAKECALL_ERR from placing the call
     * or from its timeouts.
     */
    public enum JoinErrType {
        AUTH_ERR, JOIN_ERR, JOIN_MTRL_ERR, MAKECALL_ERR, CONNECT_ERR;
    }

    /**
     * Watches a call attempt and retries by logging in again. Each round polls once a second for
     * up to 10 s. If nothing answered, it reports, hangs up, logs out, waits 1 s and logs in
     * through connectCallback, for at most 4 rounds. Retry mode skips the first round's wait, for
     * a dropped call that must rejoin.
     */
    private class ConnectTimeoutThread extends Thread {
        private boolean retry = false;

        public ConnectTimeoutThread(boolean retry) {
            super();
            this.retry = retry;
        }

        @Override
        public void run() {
            GBLog.i(TAG, "ConnectTimeOutThread start");

            // This local shadows the retry field. The field only decides whether round 0 waits.
            int retry = 0;
            int timeout = 0;

            try {
                // Example with no SDK response at all: rounds 0, 1 and 2 each wait 10 s, report
                // retry 1, 2 and 3, set retryCount to 1, 2 and 3, and log in again. Round 3 waits
                // once more and then stops with MAKECALL_ERR, about 40 s of waiting in total.
                while (retry < 4) {
                    if (retry != 0 || !this.retry) {
                        for (timeout = 0; timeout < 10; timeout++) {
                            sleep(1000);
                            // A failure callback sets connectResponded, which ends the wait early
                            // without a timeout message. The round still goes on to hang up and
                            // log in again.
                            if (connectResponded) {
                                GBLog.i(TAG, "ConnectTimeOutThread receive response");
                                break;
                            }
                            if (connected) {
                                GBLog.i(TAG, "ConnectTimeOutThread connected nemo");
                                return;
                            }
                        }
                    }

                    if (!connectResponded) {
                        if (retry > 2) {
                            videoStatusCallback.onJoinError(false, JoinErrType.MAKECALL_ERR, "网络不稳定\n(callNemo timeout)");
                            break;
                        } else {
                            videoStatusCallback.onJoinResult(false, "网络不稳定(callNemo timeout)\n" + "正在尝试第" + (retry + 1) + "次重连...");
                        }
                    }
                    // retryCount is published before the relogin, so the failure callbacks number
                    // their retry text from it. Once it reaches 3 they report the final
                    // MAKECALL_ERR instead.
                    retryCount = ++retry;
                    GBLog.i(TAG, "ConnectTimeOutThread start retry, time=" + retry);

                    GBLog.i(TAG, "makecall failed，hangup");
                    NemoSDK.getInstance().hangup();
                    GBLog.i(TAG, "makecall failed，nemo logout");
                    NemoSDK.getInstance().logout();

                    sleep(1000);
                    GBLog.i(TAG, "nemo connect， username=" + ServerInteractManager.getInstance().getUserName());
                    // The relogin uses the sanitized display name, and the user name with the
                    // ?t_mobile suffix as the external account. On success, connectCallback places
                    // the call again.
                    NemoSDK.getInstance().loginExternalAccount(TokenUtils.sanitize(ServerInteractManager.getInstance().getDisplayName()), ServerInteractManager.getInstance().getUserName() + "?t_mobile", connectCallback);

                    // Cleared after the login starts, so the next round waits for responses to
                    // this new attempt.
                    connectResponded = false;
                    connected = false;
                }
            } catch (Throwable t) {
                GBLog.e(TAG, "ConnectTimeOutThread Throwable:" + ThrowableFormatter.getStackTrace(t));
                // An interrupt from stopConnectThread arrives here while the thread sleeps. The
                // interrupt flag is restored and the thread ends.
                currentThread().interrupt();
            }
            GBLog.i(TAG, "ConnectTimeOutThread end");
            super.run();
        }
    }

    /**
     * Waits up to 100 ms for the thread to finish on its own, then interrupts it and drops the
     * reference. Called on CONNECTED and from quitMeeting.
     */
    private void stopConnectThread() {
        try {
            if (connectThread != null) {
                connectThread.join(100);
                connectThread.interrupt();
                connectThread = null;
            }
        } catch (Throwable t) {
            GBLog.e(TAG, "endTimeoutThread Throwable:" + ThrowableFormatter.getStackTrace(t));
        }
    }

    /**
     * First step of the join chain. With authorization enabled it asks for a temporary grant, and
     * the join request waits for onJoinResult. Otherwise it joins directly. Null settings take the
     * direct path.
     */
    private void requestJoin() {
        if (settings != null && settings.isAuthorize()) {
            //调用授权接口
            AuthorizeInfo obj = new AuthorizeInfo();
            obj.setMeeting(meetingId);
            obj.setMode("temp");
            ServerInteractManager.getInstance().authorize(obj);
        } else {
            Req_JoinMeeting obj = new Req_JoinMeeting();
            obj.setMeetingId(meetingId);
            obj.setPassword(password);
            obj.setReasonType(reasonType);
            ServerInteractManager.getInstance().joinMeeting(obj);
        }
    }

    /**
     * Creates the singleton once and hands it to HeyShareSdk. Repeated calls reuse the same
     * instance until unregisterInstance clears it.
     */
    protected static void registerInstance() {
        GBLog.i(TAG, "VideoCtrl registerInstance");
        if (instance == null) {
            instance = new VideoCtrl();
        }
        HeyShareSdk.setVideoCtrl(instance);
    }

    /**
     * Resets invitation tracking. meetingType goes with it because onStatusInfo refills it for
     * each meeting.
     */
    private void clearInvitedPeople() {
        GBLog.i(TAG, "removeInvitedPeople, meetingType=" + meetingType);
        invitedPeople.clear();
        meetingType = null;
    }

    private VideoCtrl() {
        // Registers meetingListener when the instance is built, so server results reach it before
        // any meeting is joined.
        ServerInteractManager.getInstance().setListener(meetingListener);
    }

    /**
     * Sends micMute, videoMute and speakerMute to the server as on/off and mute/normal strings,
     * with empty volume fields. Called after each local change, on connect and on MQTT reconnect.
     * The server's copy therefore follows these fields, not settings.
     */
    private void uploadMediaCtrl() {
        GBLog.i(TAG, "uploadMCtrl, meetingid=" + meetingId + ",micMute=" + micMute + ", videoMute=" + videoMute + ", speakerMute=" + speakerMute);

        UploadCtrlInfo info = new UploadCtrlInfo();
        info.setMeeting(meetingId);
        info.setMic(micMute ? "off" : "on");
        info.setMicVol("");
        info.setVideoState(videoMute ? "mute" : "normal");
        info.setNumber(AppStorage.downloadDir);
        info.setSpeaker(!speakerMute ? "on" : "off");
        info.setSpeakerVol("");

        ServerInteractManager.getInstance().uploadCtrl(info);
    }

    public void endRecord() {
        GBLog.i(TAG, "endRecord");
        Req_MeetingRecord endRecordInfo = new Req_MeetingRecord();
        // Uses the meetingId stored by joinMeeting, which is null after quitMeeting. startRecord
        // works the same way.
        endRecordInfo.setMeetingId(meetingId);
        ServerInteractManager.getInstance().endRecord(endRecordInfo);
    }

    public Meeting getMeeting() {
        return meetingManager != null ? meetingManager.getMeeting() : null;
    }

    /**
     * Copies selected fields from the last onLiveData result into a new LiveListData, giving the
     * creator by display name. Returns null before any live data arrives or after quitMeeting.
     */
    public LiveListData getLiveListData() {
        if (liveData == null) {
            return null;
        }

        LiveListData data = new LiveListData();
        data.setCreatedUser(liveData.getCreatedDisplayName());
        data.setMeetingId(liveData.getMeetingId());
        data.setLiveStatus(liveData.getLiveStatus());
        data.setMeetingName(liveData.getMeetingName());
        data.setStartTime(liveData.getStartTime());
        data.setEndTime(liveData.getEndTime());
        data.setInvitationCode(liveData.getInvitationCode());

        return data;
    }

    /**
     * Turns the SDK's transmit and receive video statistics into VideoxInfo arrays, and returns
     * null when the SDK has none. An empty or missing list leaves that side unset.
     */
    public StatisticsInfo getStatisticsInfo() {
        NewStatisticsInfo info = NemoSDK.getInstance().getStatisticsInfo();

        if (info == null) {
            return null;
        }

        GBLog.i(TAG, "getStatisticsInfo： " + info);

        StatisticsInfo value = new StatisticsInfo();
        String bw, resolution, frameRate;

        Map<String, List<Map<String, Object>>> people = info.people;

        List<Map<String, Object>> list = people.get("videoTxInfo");
        if (!Optionals.isEmtpy(list)) {
            VideoxInfo[] obj = new VideoxInfo[list.size()];
            for (int i = 0; i < obj.length; i++) {
                Map<String, Object> map1 = list.get(i);
                GBLog.i(TAG, "KEY_VIDEO_TX_INFO cslName onValue ==" + map1);
                bw = String.valueOf(map1.get("actBw"));
                frameRate = String.valueOf(map1.get("frameRate"));
                resolution = String.valueOf(map1.get("resolution"));

                VideoxInfo videoxInfo = new VideoxInfo();
                // The last two characters of the bandwidth and frame-rate strings are cut off.
                // Example: if the map holds the Double 30.0, it prints as 30.0 and is stored as
                // 30.
                videoxInfo.setActBw(bw.substring(0, bw.length() - 2));
                videoxInfo.setFrameRate(frameRate.substring(0, frameRate.length() - 2));
                videoxInfo.setResolution(resolution);
                // Outgoing streams are labelled with the local display name. Incoming ones take
                // disName from the map, passed through decodeName.
                videoxInfo.setDisName(ServerInteractManager.getInstance().getDisplayName());

                obj[i] = videoxInfo;
            }
            value.setVideoTxInfo(obj);
        }

        list = people.get("videoRxInfo");
        if (!Optionals.isEmtpy(list)) {
            VideoxInfo[] obj = new VideoxInfo[list.size()];
            for (int i = 0; i < obj.length; i++) {
                Map<String, Object> map1 = list.get(i);
                GBLog.i(TAG, "KEY_VIDEO_RX_INFO cslName onValue ==" + map1);
                bw = String.valueOf(map1.get("actBw"));
                frameRate = String.valueOf(map1.get("frameRate"));
                resolution = String.valueOf(map1.get("resolution"));
                String name = String.valueOf(map1.get("disName"));
                VideoxInfo videoxInfo = new VideoxInfo();
                videoxInfo.setActBw(bw.substring(0, bw.length() - 2));
                videoxInfo.setFrameRate(frameRate.substring(0, frameRate.length() - 2));
                videoxInfo.setResolution(resolution);
                videoxInfo.setDisName(decodeName(name));
                obj[i] = videoxInfo;
            }

            value.setVideoRxInfo(obj);
        }
        GBLog.i(TAG, "onValue setPeopleValues==" + new Gson().toJson(value));

        return value;
    }

    public void onStop() {
        GBLog.i(TAG, "onStop");
        if (cameraManager != null) {
            cameraManager.stop();
        }
    }

    public void quitMeeting() {
        // Leaves the call and the meeting. Hangup comes first, then quitCtrl and quitMeeting are
        // sent while meetingId and reasonType are still set. Only after that are the listeners,
        // MQTT, meetingManager and ids cleared. An exception midway is logged and the remaining
        // steps are skipped.
        GBLog.i(TAG, "quiteMeeting");

        try {
            clearInvitedPeople();

            NemoSDK.getInstance().hangup();

            QuitCtrlInfo quitCtrlInfo = new QuitCtrlInfo();
            quitCtrlInfo.setMeeting(meetingId);
            ServerInteractManager.getInstance().quitCtrl(quitCtrlInfo);

            Req_QuiteMeeting o = new Req_QuiteMeeting();
            o.setMeetingId(meetingId);
            o.setReasonType(reasonType);
            ServerInteractManager.getInstance().quitMeeting(o);

            // Listeners are detached before the fields below are nulled. The timeout thread is
            // stopped last, after meetingId is already gone.
            NemoSDK.getInstance().setNemoSDKListener(null);
            if (mqttClient != null) {
                mqttClient.setListener(null);
                mqttClient.destroy();
            }
            mqttClient = null;

            if (meetingManager != null) {
                meetingManager.release();
            }
            meetingManager = null;
            liveData = null;
            settings = null;
            meetingId = null;
            password = null;
            unitedCtrl = null;

            stopConnectThread();
        } catch (Throwable t) {
            GBLog.e(TAG, "quitemeeting cancle meeting Throwable:" + ThrowableFormatter.getStackTrace(t));
        }
    }

    public void startRecord() {
        GBLog.i(TAG, "startRecord");
        Req_MeetingRecord startRecordInfo = new Req_MeetingRecord();
        startRecordInfo.setMeetingId(meetingId);
        ServerInteractManager.getInstance().startRecord(startRecordInfo);
    }

    protected void unregisterInstance() {
        GBLog.i(TAG, "VideoCtrl unregisterInstance");

        try {
            // Shutdown errors are only logged, so the singleton reference is cleared regardless.
            NemoSDK.getInstance().shutdown();
        } catch (Throwable t) {
            GBLog.e(TAG, "unregisterInstance Throwable:" + ThrowableFormatter.getStackTrace(t));
        }

        instance = null;
    }

    public boolean isHost() {
        // Returns the value from the last onLiveData, or false whenever ready is false.
        if (!ready) {
            return false;
        }

        return isHost;
    }

    public void initCamera() {
        GBLog.i(TAG, "VideoCtrl Init!!!");
        // Uses the context stored by initNemo, so initNemo must run first or the manager gets a
        // null context.
        cameraManager = new CameraManager();
        cameraManager.init(context);
    }

    public void setSpeakerMute(boolean mute) {
        GBLog.i(TAG, "setSpeakerMute mute=" + mute);
        // Updates the field, the SDK and the server copy in that order. joinMeeting resets
        // speakerMute to false for each new meeting.
        speakerMute = mute;
        NemoSDK.getInstance().setSpeakerMute(speakerMute);
        uploadMediaCtrl();
    }

    public void setVideoMute(boolean mute) {
        GBLog.i(TAG, "setVideoMute mute=" + mute);
        // The state also goes to cameraManager when one exists. It does not touch savedVideoMute,
        // so leaving audio mode restores the value saved on entering it.
        videoMute = mute;
        NemoSDK.getInstance().setVideoMute(mute);
        if (cameraManager != null) {
            cameraManager.setVideoMute(mute);
        }
        uploadMediaCtrl();
    }

    private boolean isHostUser(String username) {
        return username != null && username.equals(ServerInteractManager.getInstance().getUserName());
    }


    private String decodeName(String name) {
        // A null name is returned as null rather than passed to the decoder; any other name gets
        // an empty-string default.
        if (name == null) {
            return null;
        }
        return StringUtils.decodeBase64OrDefault(name, "");
    }

    protected void initNemo(Context context, XiaoYuConfig config) {
        GBLog.i(TAG, "VideoCtrl initNemo start");
        // The context is stored before the config checks, so it is set even when init is refused.
        // A null config, or an empty service URL or enterprise id, returns early with only a log
        // line.
        this.context = context;

        if (config == null) {
            GBLog.e(TAG, "initNemo failed: xiaoyu config is null!");
            return;
        }
        if (config.getServiceUrl() == null || config.getServiceUrl().equals("")) {
            GBLog.e(TAG, "initNemo failed: xiaoyu config serviceurl is null!");

            return;
        }
        if (config.getEnterpriseId() == null || config.getEnterpriseId().equals("")) {
            GBLog.e(TAG, "initNemo failed: xiaoyu config enterpriseId is null!");

            return;
        }

        try {
            String serviceUrl = config.getServiceUrl();
            String enterpriseId = config.getEnterpriseId();
            // The scheme prefix is removed with replace before the URL is used as the private
            // cloud address.
            if (serviceUrl.startsWith("https://")) {
                serviceUrl = serviceUrl.replace("https://", "");
            } else if (serviceUrl.startsWith("http://")) {
                serviceUrl = serviceUrl.replace("http://", "");
            }
            com.valvirex.sdk.otf.Settings s = new com.valvirex.sdk.otf.Settings(enterpriseId);
            s.setPrivateCloudAddress(serviceUrl);
            NemoSDK.getInstance().init(context, s);
            // The meeting controller's flag is set only when init returned without throwing.
            HeyShareSdk.getMeetingCtrl().nemoInitialized = true;
        } catch (Throwable t) {
            GBLog.e(TAG, "initNemo error: " + ThrowableFormatter.getStackTrace(t));
        }

        GBLog.i(TAG, "VideoCtrl initNemo end");
    }

    public void autoSwitchCamera() {
        GBLog.i(TAG, "autoSwitchCamera");
        if (cameraManager != null) {
            cameraManager.autoSwitchCamera();
        }
    }

    public void liveSignupLink(String code) {
        GBLog.i(TAG, "liveSignupLink,code=" + code);
        ServerInteractManager.getInstance().liveSignupLink(code);
    }

    public void setMicMute(boolean mute) {
        GBLog.i(TAG, "setMicMute mute=" + mute);
        micMute = mute;
        // enableMic receives the mute flag as its first argument, as the CONNECTED branch also
        // uses it. Also reached from onConfMgmtStateChanged for host mute and unmute.
        NemoSDK.getInstance().enableMic(mute, true);
        uploadMediaCtrl();
    }

    public void readMsg(String id) {
        GBLog.i(TAG, "readMsg， id=" + id);
        ServerInteractManager.getInstance().readMsg(id);
    }

    public void setVideoStatusCallback(VideoCallback videoStatusCallback) {
        GBLog.i(TAG, "setVideoStatusCallback:" + videoStatusCallback);
        this.videoStatusCallback = videoStatusCallback;
    }

    public void release() {
        // Destroys and drops the camera manager, then releases the SDK camera. Meeting state is
        // left untouched, unlike in quitMeeting.
        GBLog.i(TAG, "VideoCtrl Finalize!!!");
        if (cameraManager != null) {
            cameraManager.destroy();
            cameraManager = null;
        }

        NemoSDK.getInstance().releaseCamera();
    }

    public void joinMeeting(Settings settings, String number, String password, int joinType) {
        // Entry point for a join. A null or empty number or password is rejected with JOIN_ERR
        // before any state changes. Otherwise it resets the per-meeting media state, installs the
        // SDK listener, builds meetingManager, rebuilds MQTT for this meeting and calls
        // requestJoin. settings must not be null.
        GBLog.i(TAG, "joinMeeting, meetingId=" + number + ",joinType=" + joinType);

        if (number == null || number.equals("") ||
                password == null || password.equals("")) {
            if (videoStatusCallback != null) {
                videoStatusCallback.onJoinError(false, JoinErrType.JOIN_ERR, "会议号或密码不存在!\n(c:)");
            }

            return;
        }

        this.settings = settings;
        micMute = this.settings.isMicMute();
        videoMute = this.settings.isVideoMute();
        // The speaker always starts unmuted and the network level at 0, whatever the previous
        // meeting left.
        speakerMute = false;
        networkLevel = 0;
        NemoSDK.getInstance().setNemoSDKListener(nemoListener);
        NemoSDK.getInstance().setSaveNetMode(settings.isSaveNetMode());

        meetingId = number;
        this.password = password;
        reasonType = joinType;

        meetingManager = new MeetingManager();
        meetingManager.setMemberListener(memberListener);
        meetingManager.init(ServerInteractManager.getInstance().getUserName(),
                ServerInteractManager.getInstance().getDisplayName(), NemoSDK.getLocalVideoStreamID(),
                this.settings.getScreenNum(), this.settings.isAudioMode(), this.settings.isVideoFirst(), AppStorage.downloadDir);

        // An MQTT client left over from a previous join is destroyed before the new one is made.
        if (mqttClient != null) {
            mqttClient.destroy();
            mqttClient = null;
        }

        // Example for meeting 123: meetingTopic is root/123/# and operateTopic is
        // root/123/Operate/, so an operate message published under the wildcard matches exactly.
        // p2p uses root/p2p/clientid/.
        MqttSettingDetail detail = ServerInteractManager.getInstance().getMqttSetting(meetingId);
        meetingTopic = detail.getTopic() + "/" + meetingId + "/#";
        rosterChangeTopic = detail.getTopic() + "/" + meetingId + "/RosterChange/";
        devStatusTopic = detail.getTopic() + "/" + meetingId + "/DevStatusChange/";
        operateTopic = detail.getTopic() + "/" + meetingId + "/Operate/";
        memberChangeTopic = detail.getTopic() + "/" + meetingId + "/MemberChange/";
        userStatusTopic = detail.getTopic() + "/" + meetingId + "/UserStatusChange/";
        p2pTopic = detail.getTopic() + "/p2p/" + detail.getClientid() + "/";
        mqttClient = new MqttManager();
        mqttClient.setListener(mqttListener);
        mqttClient.init(detail, new String[]{meetingTopic, p2pTopic});

        // Runs last, so the MQTT subscriptions and meetingManager already exist when the server
        // replies.
        requestJoin();
    }


    public void endMeeting(String meetingId) {
        // Uses the meetingId argument, not the stored one, together with the logged-in user name.
        GBLog.i(TAG, "endMeeting, meetingId=" + meetingId);

        Req_EndMeeting o = new Req_EndMeeting();
        o.setMeetingId(meetingId);
        o.setUserName(ServerInteractManager.getInstance().getUserName());
        ServerInteractManager.getInstance().endMeeting(o);
    }

    public void setAudioMode(boolean isAudio) {
        GBLog.i(TAG, "setAudioMode audio=" + isAudio);
        NemoSDK.getInstance().switchCallMode(isAudio);

        if (meetingManager != null) {
            meetingManager.setAudioMode(isAudio);
        }

        // Example: with video unmuted, entering audio mode saves false and reports muted. A
        // setVideoMute(true) while in audio does not change the saved value, so leaving audio mode
        // reports unmuted again.
        if (isAudio) {
            savedVideoMute = videoMute;
            videoMute = true;
        } else {
            videoMute = savedVideoMute;
        }
        uploadMediaCtrl();
    }

    public void inviteUsers(UserMember[] users, boolean needRequest) {
        // With needRequest false the users are only marked INVITING locally. Otherwise the array
        // is kept in invitedUsers and the non-null user names are sent; onStatus marks them when
        // the server reports success.
        GBLog.i(TAG, "inviteUsers, users.length =" + (users != null ? users.length : 0) + ", needRequest=" + needRequest);

        if (!needRequest) {
            addInvitedUsers(users);
        } else {
            invitedUsers = users;
            ArrayList<String> peers = new ArrayList<>();
            if (users != null) {
                for (UserMember user : users) {
                    if (user != null) {
                        peers.add(user.getUserName());
                    }
                }
            }

            Req_InviteInMeeting obj = new Req_InviteInMeeting();
            obj.setMeetingId(meetingId);
            obj.setInvitedUsers(peers.toArray(new String[]{}));
            ServerInteractManager.getInstance().inviteInMeeting(obj);
        }
    }

    /**
     * Every non-null user is sent to meetingManager as INVITING, but invitedPeople only gains
     * names it does not hold yet. Example: invitedPeople holds a and users is [a, null, b]. Then a
     * and b are marked, and invitedPeople becomes a, b.
     */
    private void addInvitedUsers(UserMember[] users) {
        ArrayList<UserMember> invitingPeople = new ArrayList<>();
        if (users != null) {
            for (UserMember user : users) {
                if (user == null) {
                    continue;
                }
                invitingPeople.add(user);

                boolean isExist = false;
                for (int i = 0; i < invitedPeople.size(); i++) {
                    if (user.getUserName().equals(invitedPeople.get(i).getUserName())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    invitedPeople.add(user);
                }
            }
        }

        if (meetingManager != null) {
            meetingManager.updateMemberStatus(invitingPeople, Status.INVITING);
        }
    }

    private void notifyStatusChange(ArrayList<UserMember> statusInfos, Status status) {
        GBLog.i(TAG, "stateChange status=" + status);

        if (meetingManager != null) {
            meetingManager.updateMemberStatus(statusInfos, status);
        }
    }

    /**
     * Builds one Commands entry with every field empty, then fills the single field that cmd
     * selects. quit and confover become the event, mic, camera and speaker take value, and any
     * other cmd becomes the united-control value itself, with value not sent. A non-inverted
     * command targets opUsername with userType as its session type. An inverted one carries no
     * receiver list, which isReceiver treats as everyone.
     */
    public void sendOperate(String cmd, String value, boolean isInvert, String opUsername, String userType) {
        GBLog.i(TAG, "mqttOperate, cmd=" + cmd + ",value=" + value + ",isInvert=" + isInvert
                + ",opUser=" + opUsername + ",userType=" + userType);

        Operate operate = new Operate();
        operate.setMeeting(meetingId);
        ArrayList<Commands> recs = new ArrayList<>();
        Commands commands = new Commands();
        commands.setInvert(isInvert);
        commands.setUnitedCtrl("");
        commands.setMevent("");
        commands.setMic("");
        commands.setCamera("");
        commands.setSpeaker("");
        if (!isInvert) {
            ArrayList<ReceiverObject> obj = new ArrayList<>();
            ReceiverObject object = new ReceiverObject();
            object.setUsername(opUsername);
            object.setSessionType(userType);
            obj.add(object);
            commands.setRecvsObj(obj);
        }

        if ("quit".equals(cmd) || "confover".equals(cmd)) {
            commands.setMevent(cmd);
        } else if ("mic".equals(cmd)) {
            commands.setMic(value);
        } else if ("camera".equals(cmd)) {
            commands.setCamera(value);
        } else if ("speaker".equals(cmd)) {
            commands.setSpeaker(value);
        } else {
            commands.setUnitedCtrl(cmd);
        }
        recs.add(commands);
        operate.setCommands(recs);

        ServerInteractManager.getInstance().sendOperate(cmd, operate);
    }

    public void refuseInviting(String userName, String meetingId, String inviter) {
        // Sends the meetingId argument, not the stored one, along with the refusing user and the
        // inviter.
        GBLog.i(TAG, "refuseInviting userName=" + userName + ",meetingId=" + meetingId);

        Req_BusyMeeting obj = new Req_BusyMeeting();
        obj.setMeetingId(meetingId);
        obj.setInviter(inviter);
        obj.setUserName(userName);
        ServerInteractManager.getInstance().refuseInviting(obj);
    }

    public void startCamera(CameraType cameraType, int usage) {
        GBLog.i(TAG, "onStart cameraType=" + cameraType);
        if (cameraManager != null) {
            cameraManager.start(cameraType, usage);
        }
    }

    public void setCameraView(CameraView preview) {
        GBLog.i(TAG, "setCameraView");

        if (cameraManager != null) {
            cameraManager.setUvcCameraView(preview);
        }
    }

    public void swapScreens(MemberInfo m1, MemberInfo m2) {
        // Both members are read for the log line before the meetingManager check, so neither may
        // be null.
        GBLog.i(TAG, "screenExchange userName1=" + m1.getUserName() + ",type1=" + m1.getSessionType()
                + ",userName2=" + m2.getUserName() + ",type2=" + m2.getSessionType());

        if (meetingManager != null) {
            meetingManager.exchangeScreen(m1, m2);
        }
    }

    public void changeMode(int screenNum, String username, SessionType sessionType) {
        GBLog.i(TAG, "modeChange screenNumber=" + screenNum + ",userName=" + username + ",sessionType=" + sessionType);

        if (meetingManager != null) {
            meetingManager.changeMode(screenNum, username, sessionType);
        }
    }

    public void popUpDown(MemberInfo add, PopType popType) {
        // A popType matching none of the three branches does nothing.
        GBLog.i(TAG, "popUpDown userName=" + add.getUserName() + ",sessionType=" + add.getSessionType() + ",popType=" + popType);

        if (meetingManager != null) {
            if (popType == PopType.DOWN) {
                meetingManager.popDown(add);
            } else if (popType == PopType.UP) {
                meetingManager.popUp(add);
            } else if (popType == PopType.UPDOWN) {
                meetingManager.popUpDown(add);
            }
        }
    }

    /**
     * Returns an empty string for commands from the logged-in user. A missing display name is
     * looked up in meetingManager, or becomes the user name when there is none. A lookup that
     * returns the user name unchanged is replaced by the fixed host label.
     */
    private String getDisplayName(String username, String displayName) {
        if (ServerInteractManager.getInstance().getUserName().equals(username)) {
            return "";
        }

        if (displayName == null || displayName.equals("")) {
            displayName = meetingManager != null ? meetingManager.getDisplayName(username) : username;

            if (displayName.equals(username)) {
                displayName = "主持人";
            }
        }

        return displayName;
    }

    /**
     * Non-inverted: true only if some entry names this user with this session type or all, and a
     * null list means nobody. Inverted: the list names exclusions, a null list means everyone, and
     * a matching entry returns false. Example: an inverted list with this user and session all
     * gives false; with another user it gives true.
     */
    private boolean isReceiver(boolean isInvert, ArrayList<ReceiverObject> recvs) {
        if (!isInvert) {
            if (recvs == null) {
                return false;
            }
            for (ReceiverObject obj : recvs) {
                if (obj != null && obj.getUsername().equals(ServerInteractManager.getInstance().getUserName()) &&
                        (obj.getSessionType().equals(ServerInteractManager.getInstance().getSessionType()) || obj.getSessionType().equals("all"))) {
                    return true;
                }
            }
        } else {
            if (recvs == null) {
                return true;
            }
            // inverted: every receiver except the listed ones
            for (ReceiverObject obj : recvs) {
                if (obj == null || !obj.getUsername().equals(ServerInteractManager.getInstance().getUserName()) ||
                        !obj.getSessionType().equals(ServerInteractManager.getInstance().getSessionType()) && !obj.getSessionType().equals("all")) {
                    continue;
                }
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Every known NemoSDKErrorCode gets the same prefix, then the SDK's message for that code
     * after a line break and "(n:". Unknown codes show their number instead. The failure callbacks
     * strip that line break before adding their retry line.
     */
    private String getErrorMessage(int error) {
        String errMsg = "";

        if (error == NemoSDKErrorCode.INVALID_PARAM.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.INVALID_PARAM.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.NETWORK_UNAVAILABLE.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.NETWORK_UNAVAILABLE.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.WRONG_PASSWORD.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.WRONG_PASSWORD.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.HOST_ERROR.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.HOST_ERROR.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.CONTAINS_SPEC_CHARS.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.CONTAINS_SPEC_CHARS.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.INVALID_APPID.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.INVALID_APPID.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.RECORD_PERMISSION.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.RECORD_PERMISSION.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.RECORD_STORAGE.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.RECORD_STORAGE.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.LOGIN_TOKEN_AUTH_FAIL.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.LOGIN_TOKEN_AUTH_FAIL.getMsg() + ")";
        } else if (error == NemoSDKErrorCode.LOGIN_ACCOUNT_PASSWORD_NOT_MATCH.getCode()) {
            errMsg = "连接音视频服务异常" + "\n(n:" + NemoSDKErrorCode.LOGIN_ACCOUNT_PASSWORD_NOT_MATCH.getMsg() + ")";
        } else {
            errMsg = "连接音视频服务异常" + "\n(n:" + "其他错误code=" + error + ")";
        }

        return errMsg;
    }
}
