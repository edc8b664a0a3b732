/*
 * Hosts a live-stream viewing screen: it starts the stream for the meeting id passed in the launch
 * Intent, shows it in a LiveRoomView, and turns live-control events into view updates, dialogs or
 * a switch to VideoActivity. Events from the StatusCallback are handed to two main-thread
 * Handlers, so view work runs on the UI thread. The fields liveData, speechStatus, liveEnded and
 * the audience counts keep state across view rebuilds, because an orientation change discards the
 * LiveRoomView and builds a new one. Call order matters: setCallback runs before the delayed start
 * message, and endLiveIn plus clearing the callback run in onDestroy.
 */
package com.sylavex.hsuimodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.callback.live.StatusCallback;
import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.hshttplibrary.json.Action;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.TotalVisits;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.utils.CommonUtils;
import com.sylavex.hsuimodule.bean.DialogType;
import com.sylavex.hsuimodule.sdk.DialogCallback;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.hsuimodule.widget.ComDialog;
import com.sylavex.hsuimodule.widget.LiveRoomView;

public class LiveActivity extends Activity {
    private final String TAG = "LiveActivity";
    private int screenWidth = 0;
    private int screenHeight = 0;
    private LiveRoomView liveView;
    private FrameLayout liveContainer;
    private ComDialog dialog;
    /**
     * General-purpose main-thread Handler, used to post Runnables; uiHandler below handles the
     * numbered messages.
     */
    private Handler handler = new Handler();
    private LiveData liveData;
    private String meetingId = "";
    private String userName = "";
    /**
     * Requested orientation, not the current one: true once landscape is asked for.
     * onConfigurationChanged rebuilds the view only when the new configuration matches this flag.
     */
    private boolean isLandscape = false;
    private String productId;

    //用户申请发言状态
    private boolean hasSpeechPermission;//是否拥有发言权限
    /**
     * Starts as Null (no speaking permission known). ING marks a pending join request and Normal a
     * settled one; each new LiveRoomView is built with this value so a rebuild keeps the state.
     */
    private SpeechStatus speechStatus = SpeechStatus.Null;//申请发言状态

    /**
     * Set by onReset and never cleared, so every later rebuild of the view shows the ended state
     * again.
     */
    private boolean liveEnded;

    private int onlineCount = 0;
    private int totalVisits = 0;

    /**
     * 申请发言状态
     */
    public enum SpeechStatus {
        /**
         * Null means no permission or unknown, ING means a request is in progress, Normal means
         * idle with a settled result.
         */
        Normal, Null, ING
    }

    /**
     * True between onPause and onResume; while set, invitation dialogs and notices are dropped
     * rather than queued.
     */
    private boolean paused = false;//是否最小化
    /**
     * Menu actions from LiveRoomView are either forwarded to the SDK or turned into orientation
     * requests and confirmation dialogs; the dialog answers arrive in dialogCallback.
     */
    private LiveRoomView.LiveMenuCallback menuCallback = new LiveRoomView.LiveMenuCallback() {

        @Override
        public void onSpeechToggle(int command) {
            HeyShareSdk.getLiveCtrl().sendSpeechCommand(command);
        }

        @Override
        public void shareInvitation(String inviteCode) {
            if (!TextUtils.isEmpty(inviteCode)) {
                HSVideoSDK.getInstance().liveSignupLink(inviteCode);
            } else {
                GBLog.e(TAG, "inviteCode is null");
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            // The flag is inverted in use: true leaves landscape and returns to portrait. For
            // example, onBackPressed in landscape passes isLandscape (true), so Back leaves
            // landscape. False instead asks whether to leave the live stream.
            if (fullscreen) {
                isLandscape = false;
                LiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                showDialog(DialogType.LiveExit, getString(R.string.tips_232));
            }
        }

        @Override
        public void toggleLandscape() {
            // Only requests the rotation; the view is rebuilt later in onConfigurationChanged once
            // the landscape configuration arrives.
            isLandscape = true;
            LiveActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onSpeechAction(int type) {
            // Type 1 opens the join confirmation through uiHandler and type 2 opens the request
            // dialog directly; other values are ignored.
            if (type == 1) { //加入会议
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(DialogType.LiveJoinMeeting, getString(R.string.tips_204));
                    }
                });
            } else if (type == 2) { //申请发言
                showDialog(DialogType.Request, getString(R.string.tips_205));
            }
        }
    };

    /**
     * Events from the live controller; it is registered in onCreate and cleared in onDestroy. Work
     * that shows dialogs, toasts or starts activities is passed to handler or uiHandler.
     */
    private StatusCallback liveEventListener = new StatusCallback() {

        @Override
        public void onToggle(boolean isHaveData) {
            GBLog.i(TAG, "onChatLog isHaveData=" + isHaveData);
            if (liveView != null) {
                liveView.onRefreshFinished(isHaveData);
            }
        }

        @Override
        public void onVisitsResult(boolean isSuccess, String errorMsg, TotalVisits totalVisits) {
            GBLog.i(TAG, "onTotalVisits !!!!");
            // The counts are kept in fields even when liveView is null, so setupLiveView can pass
            // them to the next view it creates.
            if (isSuccess && totalVisits != null) {
                onlineCount = totalVisits.getOnlineCount();
                LiveActivity.this.totalVisits = totalVisits.getTotalVisits();
                if (liveView != null) {
                    liveView.updateAudienceCount(onlineCount, LiveActivity.this.totalVisits);
                }
            } else {
                GBLog.e(TAG, "获取人员数量失败：" + errorMsg);
            }
        }

        @Override
        public void onActionResult(boolean isSuccess, String errorMsg, final Action actionResp) {
            GBLog.i(TAG, "onSpeech !!!");
            // Whatever the result, the dialog is closed and the join state returns to Normal
            // before the outcome is routed.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (liveView != null) {
                liveView.setJoinStatus(SpeechStatus.Normal);
            }
            speechStatus = SpeechStatus.Normal;
            if (isSuccess) {
                Message.obtain(uiHandler, 85, actionResp).sendToTarget();
            } else if (errorMsg.contains("参会人员无需申请发言")) {
                Message.obtain(uiHandler, 85, actionResp).sendToTarget();
            } else if (errorMsg.contains("reject")) {
                uiHandler.sendEmptyMessage(86);
            } else {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LiveActivity.this, getString(R.string.tips_203), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onIndexChanged(int index) {
            GBLog.i(TAG, "onClear !!!");
            if (dialog != null) {
                dialog.dismiss();
            }
            // A Null state means no permission, so it is left alone; any other state (ING or
            // Normal) is reset to Normal.
            if (speechStatus != SpeechStatus.Null) {
                if (liveView != null) {
                    liveView.setJoinStatus(SpeechStatus.Normal);
                }
                speechStatus = SpeechStatus.Normal;
            }
        }

        @Override
        public void onLiveData(LiveData liveData) {
            Message message;
            // A null payload is only logged; a non-null one travels as message 17 so that storing
            // it and filling the view happen on the UI thread.
            if (liveData != null) {
                message = Message.obtain();
                message.what = 17;
                message.obj = liveData;
                uiHandler.sendMessage(message);
            }
            GBLog.e(TAG, "onLive !!!!" +
                    (liveData == null ? null : liveData.getMeetingId()));
        }

        @Override
        public void onFlagResult(boolean isSuccess, String errorMsg, boolean hasPermission) {
            GBLog.i(TAG, "onSpeechStatus !!!");
            if (dialog != null) {
                dialog.dismiss();
            }
            // On success, the granted permission decides between Normal and Null and updates the
            // request button. On failure the state drops to Null through the join button and
            // hasSpeechPermission keeps its old value.
            if (isSuccess) {
                if (hasPermission) {
                    speechStatus = SpeechStatus.Normal;
                    hasSpeechPermission = true;
                    if (liveView != null) {
                        liveView.setRequestStatus(SpeechStatus.Normal);
                    } else {
                        GBLog.i(TAG, "mLiveView == null !!!");
                    }
                } else {
                    speechStatus = SpeechStatus.Null;
                    hasSpeechPermission = false;
                    if (liveView != null) {
                        liveView.setRequestStatus(SpeechStatus.Null);
                    } else {
                        GBLog.i(TAG, "mLiveView == null !!!");
                    }
                }
            } else {
                // Unlike the success branch, this updates the join status of the view, not the
                // request status.
                speechStatus = SpeechStatus.Null;
                if (liveView != null) {
                    liveView.setJoinStatus(SpeechStatus.Null);
                }
            }
        }

        @Override
        public void onStatus(boolean isSuccess, String error) {
            // A failure leaves the state at ING, so the join button stays in its pending look
            // while the toast is shown.
            if (isSuccess) {
                speechStatus = SpeechStatus.Normal;
                if (liveView != null) {
                    liveView.setJoinStatus(SpeechStatus.Normal);
                }
            } else {
                speechStatus = SpeechStatus.ING;
                if (liveView != null) {
                    liveView.setJoinStatus(SpeechStatus.ING);
                }
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LiveActivity.this, getString(R.string.tips_225), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @Override
        public void onReset() {
            GBLog.i(TAG, "onLiveEnd !!!");
            // Clearing liveData stops onResume and setupLiveView from refilling a finished stream.
            liveData = null;
            liveEnded = true;
            if (liveView != null) {
                liveView.onLiveEnd();
            } else {
                GBLog.i(TAG, "mLiveView == null !!!");
            }
        }

        @Override
        public void onRefresh() {
            GBLog.e(TAG, "onReceivedMsg !!!!");
            if (liveView != null) {
                liveView.onRefreshFinished(true);
            }
        }

        @Override
        public void onLiveSignupLink(boolean isSuccess, String errorMsg, final String Url) {
            // liveView is checked again inside the Runnable because onDestroy may null it before
            // the post runs.
            if (isSuccess && liveView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (liveView != null) {
                            liveView.showShareDialog(Url);
                        }
                    }
                });
            } else if (TextUtils.isEmpty(errorMsg)) {
                GBLog.e(TAG, "获取会议链接失败");
            }
        }

        @Override
        public void onInviteCancelled(final InviteCancledInfo info) {
            GBLog.i(TAG, "eventInvitingCancle !!!");
            // Only a dialog showing an InvitedMeeting with the same meeting id is closed; any
            // other open dialog is left alone.
            if (info != null && dialog != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.getContent() instanceof InvitedMeeting &&
                                info.getMeetingId().equals(((InvitedMeeting) dialog.getContent()).getMeetingId())) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        }

        @Override
        public void onInvitedMeeting(final InvitedMeeting invite) {
            GBLog.i(TAG, "eventInvitedMeeting !!!");
            // The dialog replaces any open dialog through showDialog; invitations that arrive
            // while paused are dropped.
            if (invite != null && !paused) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(DialogType.Invite, invite);
                    }
                });
            }
        }

        @Override
        public void onNotice(final String notice) {
            GBLog.i(TAG, "onEventDifferentPlaceLogin");
            // While in the background a notice is dropped, not deferred, so it is never shown
            // after resume.
            if (paused) {//退出到后台
                GBLog.i(TAG, "onEventDifferentPlaceLogin, onpause return");
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Notices containing this code show an Error dialog and leave the decision to
                    // the user. Any other notice ends the screen with result code 3 and the
                    // differentPlaceLogin extra, the same result onActivityResult passes up when
                    // VideoActivity reports it.
                    if (notice != null && notice.contains("E:600003")) {
                        showDialog(DialogType.Error, "".equals(notice) ? getString(R.string.tips_229) : notice);//只需给提示
                    } else {
                        Toast.makeText(LiveActivity.this, getString(R.string.tips_220), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent();
                        intent.putExtra("differentPlaceLogin", true);
                        setResult(3, intent);
                        finish();
                    }
                }
            });

        }

    };
    /**
     * Answers from whichever dialog showDialog opened last, chosen by its DialogType. content is
     * cast to InvitedMeeting only for Invite, and any exception is logged, not thrown.
     */
    private DialogCallback dialogCallback = new DialogCallback() {
        @Override
        public void onCancel(DialogType type, Object content) {
            try {
                // Declining an invitation tells the video controller, using this user's name and
                // the inviter from the dialog content.
                if (type == DialogType.Invite) {
                    HeyShareSdk.getVideoCtrl().refuseInviting(userName, ((InvitedMeeting) content).getMeetingId(), ((InvitedMeeting) content).getInviter());
                } else if (type == DialogType.LiveJoinMeeting) {
                    speechStatus = SpeechStatus.Normal;
                    if (liveView != null) {
                        liveView.setJoinStatus(SpeechStatus.Normal);
                    }
                } else if (type == DialogType.Error) {
                    finish();
                }
            } catch (Throwable throwable) {
                GBLog.e(TAG, "dialog_com click cancel Throwable:" + ThrowableFormatter.getStackTrace(throwable));
            }
        }

        @Override
        public void onOk(DialogType type, Object content) {
            try {
                // Confirming LiveExit or Error closes the screen.
                if (type == DialogType.LiveExit || type == DialogType.Error) {
                    // 退出直播
                    finish();
                } else if (type == DialogType.Invite) {
                    // 加入会议
                    Intent intent = new Intent(LiveActivity.this, VideoActivity.class);
                    intent.putExtra("meetingid", ((InvitedMeeting) content).getMeetingId());
                    intent.putExtra("username", userName);
                    intent.putExtra("subtitle", "会议号：" + ((InvitedMeeting) content).getMeetingId());
                    intent.putExtra("meetingpassword", ((InvitedMeeting) content).getPassword());
                    intent.putExtra("title", ((InvitedMeeting) content).getMeetingName());
                    intent.putExtra("productid", productId);
                    // Request code 1 routes VideoActivity's result back to onActivityResult; the
                    // live player is released so it does not keep playing behind the meeting.
                    startActivityForResult(intent, 1);
                    liveView.release();
                } else if (type == DialogType.Request) {
                    // 申请发言
                    HeyShareSdk.getLiveCtrl().cancelSpeech();
                } else if (type == DialogType.LiveJoinMeeting) {
                    // 加入会议
                    speechStatus = SpeechStatus.ING;
                    // The state is set to ING before speech() so the pending look appears at once;
                    // onActionResult or onStatus later settles it.
                    if (liveView != null) {
                        liveView.setJoinStatus(SpeechStatus.ING);
                    }
                    HeyShareSdk.getLiveCtrl().speech();
                }
            } catch (Throwable throwable) {
                GBLog.e(TAG, "dialog_com click ok Throwable:" + ThrowableFormatter.getStackTrace(throwable));
            }
        }
    };

    /**
     * Numbered messages: 16 starts the live stream, 17 stores and shows LiveData, 85 switches into
     * the meeting as a participant, and 86 shows the refusal toast. Other codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 16:
                    // The payload is the meeting id that onCreate stored in msg.obj.
                    HeyShareSdk.getLiveCtrl().startLiveIn((String) msg.obj);
                    break;
                case 17: // 填充数据
                    if (liveView != null) {
                        // liveData is stored only when a view exists to show it; otherwise the
                        // data is dropped and only a log remains.
                        liveData = (LiveData) msg.obj;
                        liveView.setData(liveData);
                    } else {
                        GBLog.i(TAG, "mLiveView == null !!!");
                    }
                    break;
                case 85: //申请发言
                    String password = "";
                    Action actionResp = (Action) msg.obj;
                    if (actionResp != null) {
                        password = actionResp.getPassword();
                    }
                    // handupLive is called before VideoActivity starts. The password from the
                    // Action reply is used when present; a null or empty one falls back to a fixed
                    // default string.
                    HeyShareSdk.getLiveCtrl().handupLive();
                    Intent intent = new Intent(LiveActivity.this, VideoActivity.class);
                    intent.putExtra("meetingid", meetingId);
                    intent.putExtra("username", userName);
                    // jointype 1 is set only on this path; the invitation path in onOk does not
                    // send it.
                    intent.putExtra("jointype", 1);
                    intent.putExtra("subtitle", "会议号：" + meetingId);
                    intent.putExtra("meetingpassword", password == null || password.isEmpty() ? "YOUR_MEETING_PASSWORD" : password);
                    intent.putExtra("productid", productId);
                    if (liveData != null) {
                        intent.putExtra("title", liveData.getMeetingName());
                    }
                    startActivityForResult(intent, 1);
                    // As in the Invite path, request code 1 brings the result back to
                    // onActivityResult, and the player is released before the switch.
                    liveView.release();

                    break;
                case 86:
                    Toast.makeText(LiveActivity.this, getString(R.string.tips_206), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GBLog.i(TAG, "###requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Result codes from VideoActivity: 1 and 2 show a notice built from displayName plus a
        // fixed tip string. Code 3 with differentPlaceLogin set passes result 3 up to this
        // activity's caller and finishes.
        if (requestCode == 1) {
            if (resultCode == 1) {
                String displayName = data.getStringExtra("displayName");
                GBLog.i(TAG, "displayName=" + displayName);
                showDialog(DialogType.Normal, displayName + getString(R.string.tips_226));//只需给提示
            } else if (resultCode == 2) {
                String displayName = data.getStringExtra("displayName");
                GBLog.i(TAG, "displayName=" + displayName);
                showDialog(DialogType.Normal, displayName + getString(R.string.tips_227));//只需给提示
            } else if (resultCode == 3) {
                //设置标志位,在VideoActivity获取,直接finish
                boolean differentplacelogin = data.getBooleanExtra("differentPlaceLogin", false);
                GBLog.i(TAG, "differentplacelogin=" + differentplacelogin);
                // A missing or false flag leaves the live screen open.
                if (differentplacelogin) {
                    Intent intent = new Intent();
                    intent.putExtra("differentPlaceLogin", true);
                    setResult(3, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only returns to portrait (see setFullscreen); in portrait it asks for
        // confirmation before leaving.
        if (isLandscape) {
            menuCallback.setFullscreen(isLandscape);
        } else {
            showDialog(DialogType.LiveExit, getString(R.string.tips_232));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE &&
                newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        // A view is rebuilt only when the new orientation matches the requested one. For example,
        // after toggleLandscape a landscape configuration rebuilds the view, while an unrequested
        // rotation does not.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isLandscape) {
                setupLiveView(true);
                // The new view does not know the stream has ended, so the ended state is applied
                // to it again.
                if (liveEnded) {
                    liveView.onLiveEnd();
                }
            }
        } else {
            if (!isLandscape) {
                setupLiveView(false);
                if (liveEnded) {
                    liveView.onLiveEnd();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GBLog.i(TAG, "LiveActivity onCreate!!!");
        ErrorWatcher.getInstance().init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(Color.BLACK);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_live);

        Intent intent = getIntent();
        this.meetingId = intent.getStringExtra("meetingid");
        this.userName = intent.getStringExtra("username");
        this.productId = intent.getStringExtra("productid");
        liveContainer = (FrameLayout) findViewById(R.id.flyt_live);

        initScreenSize();
        setupLiveView(false);
        // The callback is registered before the start message is queued, so the first live events
        // already reach liveEventListener.
        HeyShareSdk.getLiveCtrl().setCallback(liveEventListener);
        Message message = Message.obtain();
        message.what = 16;
        message.obj = meetingId;
        // Start is delayed 50 ms through message 16, so it runs on the UI thread after onCreate
        // has returned.
        uiHandler.sendMessageDelayed(message, 50);

    }

    @Override
    protected void onDestroy() {
        GBLog.i(TAG, "onDestroy");
        // Ends the stream first, then clears the callback so no later events reach this finished
        // activity.
        HeyShareSdk.getLiveCtrl().endLiveIn();
        HeyShareSdk.getLiveCtrl().setCallback((StatusCallback) null);
        if (liveView != null) {
            liveView.release();
        }
        liveView = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        GBLog.i(TAG, "onPause");
        // Releasing the player here is what makes isPlayerReleased true in onResume.
        paused = true;
        if (liveView != null) {
            liveView.release();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        GBLog.i(TAG, "onResume");
        ErrorWatcher.getInstance().init(this);
        paused = false;
        HeyShareSdk.getLiveCtrl().resumeLive();
        // Playback is rebuilt from the cached liveData only when the player was released; if
        // onReset cleared liveData, nothing is restarted.
        if (liveView != null && liveView.isPlayerReleased()) {
            if (liveData != null) {
                liveView.setData(liveData);
            }
        }

        super.onResume();
    }

    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Measured once, in onCreate. setupLiveView uses these as they are for portrait and swaps
        // them for landscape.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 直播窗口
     *
     * @param isHorizontal 是否横屏
     */
    private void setupLiveView(boolean isHorizontal) {
        // 释放之前的直播窗口，并清除所有View
        if (liveView != null) {
            // Releases the old player before creating the new view, so two players never hold the
            // stream at the same time.
            liveView.release();
            liveView = null;
        }
        liveContainer.removeAllViews();

        if (isHorizontal) {
            liveView = new LiveRoomView(this, isHorizontal, speechStatus);
            // Width and height are swapped for landscape. With a 1080x2340 screen and a 72 px
            // status bar, the view gets 2340x1008 here, or 1080x2268 in portrait.
            liveView.updateSize(screenHeight, screenWidth - CommonUtils.getStatusBarHeight(LiveActivity.this));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            liveView = new LiveRoomView(this, isHorizontal, speechStatus);
            liveView.updateSize(screenWidth, screenHeight - CommonUtils.getStatusBarHeight(LiveActivity.this));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Cached data, counts and the menu callback are re-applied because each rebuild starts a
        // fresh LiveRoomView.
        if (liveData != null) {
            liveView.setData(liveData);
        }
        // Counts default to 0 until the first onVisitsResult succeeds.
        liveView.updateAudienceCount(onlineCount, totalVisits);
        liveView.setMenuCallback(menuCallback);
        liveContainer.addView(liveView);
    }

    /**
     * 显示对话框
     *
     * @param type    对话框类型
     * @param content 内容
     */
    private void showDialog(DialogType type, Object content) {
        // At most one dialog is open at a time: any current one is closed before the new one is
        // built, so dialogCallback only ever answers the latest dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ComDialog(LiveActivity.this, R.style.Dialog, type);
        dialog.setContent(content);
        dialog.setDialogCallback(dialogCallback);
        dialog.show();
    }

}
