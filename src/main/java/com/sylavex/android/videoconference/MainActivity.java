/*
 * Runs the app's main screen: a bottom tab bar swaps meeting, message, address and personal views
 * in one container, while settings-style pages are stacked over them in a second container with
 * back-stack support. Fragments call back through FragmentInteractCallback, and most of those
 * calls forward to the video SDK singleton. Its answers come back through three SDK listener
 * objects and an address-book callback, which are registered in onResume and set to null in
 * onPause. Those callbacks post Message objects to mUIHandler, so dialogs, toasts and fragment
 * updates run on the main thread. Each join path stores its parameters with saveMeetingParam
 * before checkPermissions starts the meeting, and reserve, modify and instant-meeting requests
 * stash recipient lists that the matching result callback later uses to send text and voice
 * notices.
 */
package com.sylavex.android.videoconference;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Login;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.NetworkType;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.json.Version;
import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.MessageData;
import com.sylavex.android.tool.SystemBarTintManager;
import com.sylavex.android.tool.SystemParams;
import com.sylavex.android.tool.UpdataCallback;
import com.sylavex.android.tool.UpdataDialog;
import com.sylavex.android.tool.VCUtils;
import com.sylavex.android.widget.VCNotification;
import com.sylavex.hshttplibrary.json.Res_Lawyer;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.address.callback.ExternalCallBack;
import com.sylavex.hsuimodule.address.sdk.AddressSDK;
import com.sylavex.hsuimodule.bean.DialogType;
import com.sylavex.hsuimodule.bean.MessageInfo;
import com.sylavex.hsuimodule.bean.Setting;
import com.sylavex.hsuimodule.sdk.DialogCallback;
import com.sylavex.hsuimodule.sdk.HSSDKListener;
import com.sylavex.hsuimodule.sdk.HSSDKMeetingListener;
import com.sylavex.hsuimodule.sdk.HSSDKNetworkListener;
import com.sylavex.hsuimodule.sdk.HSSDKTaskCallback;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.hsuimodule.widget.ComDialog;
import com.wa.util.WAFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class MainActivity extends FragmentActivity implements FragmentInteractCallback {
    /**
     * Public message codes for mUIHandler. Their values, 16 and 17, differ from every private
     * MESSAGE_ code below, which matters because all of them share one switch in handleMessage.
     */
    public static final int MESSAGE_UPLOAD_LOAD = 16;
    public static final int MESSAGE_UPLOAD_RESULT = 17;

    private final String TAG = "MainActivity";
    /**
     * Keys in the "guide" preferences file. VERSION_CODE holds the version code for which the
     * guide flags were last set. Each FIRST_ flag arms one full-screen guide overlay, which is
     * shown once and then written back as false.
     */
    private final String VERSION_CODE = "versionCode";
    private final String FIRST_MAIN = "isFirstMain";
    private final String FIRST_ADDRESS = "isFirstAddress";
    private final String FIRST_PERSON = "isFirstPerson";
    private final String FIRST_GROUP = "isFirstGroup";

    //菜单布局及组件控件
    private LinearLayout mLlytMenue;
    /**
     * Bottom-bar tabs and their icon and label views, found in initView. updateMenueImgAdTxt
     * repaints the icons and labels to mark the active tab, and updateImg also swaps the message
     * icon to show unread state.
     */
    private LinearLayout mLlytMeeting;
    private LinearLayout mLlytMessage;
    private LinearLayout mLlytAddress;
    private LinearLayout mLlytMy;
    private ImageView mImgMeeting;
    private ImageView mImgMessage;
    private ImageView mImgAddress;
    private ImageView mImgMy;
    private ImageView mImgMore;
    private TextView mTxtMeeting;
    private TextView mTxtMessage;
    private TextView mTxtAddress;
    private TextView mTxtMy;

    //更多布局及组件控件
    Dialog dialog;
    /**
     * The full-screen guide overlay built by showDialogNew. It is dismissed and rebuilt each time,
     * so at most one overlay is held at once.
     */
    private Dialog dialogNew;

    /**
     * Tab fragments are recreated on every tab switch. mMeetingFrag is set to null when switching
     * to the message, address or personal tab, so callbacks that null-check it only reach a
     * meeting fragment created by the last meeting-tab switch.
     */
    private MeetingFragment mMeetingFrag;
    private ReserveFragment mReserveFrag;
    private MessageFragment mMessageFrag;
    private MyFragment mMyFrag;
    private SettingsFragment mSettingsFrag;
    private SetServerFragment mSetServerFragment;
    private AboutFragment mAboutFragment;
    private SetPwdFragment mSetPwdFragment;
    private Toast mToast;//防止Toast多次弹出
    private UpdataDialog upDialog;
    private PopupWindow mPopupWindow;//长按Item删除
    private PopupWindow mPopupWindowStatus;
    /**
     * The single shared prompt used by showDialog(type, obj). Handler cases for upload progress
     * and meeting-list updates, and the invite-cancel callback, all inspect whichever prompt is
     * currently held here.
     */
    private ComDialog mDialog;
    /**
     * Set by onLiveWeb and read by the FRAG_LIVEWEB case of changeFragment to pick the meeting id
     * to watch.
     */
    private LiveListData mLiveData;

    /**
     * mIndex is the last index passed to changeFragment. It starts at -1 so the first switch to
     * the meeting tab is not skipped by the same-index check. mSelectPosition is the list position
     * recorded by onMessageLong, which the delete popup later removes.
     */
    private int mIndex = -1;
    private int mSelectPosition = 0;
    /**
     * Indices for changeFragment. Tabs 1–4 and 13 replace the main container. Pages 5 and 8–11 are
     * added to the second container on the back stack. 7 only shows a guide, and 12 starts live
     * watching.
     */
    private final int FRAG_MEETING = 1;
    private final int FRAG_MESSAGE = 2;
    private final int FRAG_ADDRESS = 3;
    private final int FRAG_MY = 4;
    private final int FRAG_RESERVE = 5;
    private final int FRAG_TEMP = 6;
    private final int FRAG_PERSONADDRESS = 7;
    private final int FRAG_SETTING = 8;
    private final int FRAG_SETSERVER = 9;
    private final int FRAG_ABOUTUS = 10;
    private final int FRAG_SETPWD = 11;
    private final int FRAG_LIVEWEB = 12;
    private final int FRAG_LAWYER = 13;
    /**
     * Message codes for mUIHandler's switch. Callers set one as msg.what and pass any payload as
     * msg.obj.
     */
    private final int MESSAGE_1 = 1;
    private final int MESSAGE_2 = 2;
    private final int MESSAGE_Msg = 3;
    private final int MESSAGE_UPDATE = 4;
    private final int MESSAGE_DIFPLACE = 19;
    private final int MESSAGE_MsgLong = 20;
    private final int MESSAGE_STARTACTIVITY = 22;
    private final int MESSAGE_DELETEALL = 23;
    private final int MESSAGE_JOIN = 24;
    private final int MESSAGE_STATUS = 25;
    private final int MESSAGE_DIALOG_NEW = 32;
    private final int MESSAGE_LASTEST = 33;
    private final int MESSAGE_UPDATE_MEETING = 34;
    private final int MESSAGE_DOWNLOAD_APK = 35;
    private final int MESSAGE_DOWNLOAD_SUCCESS = 36;
    private final int MESSAGE_DOWNLOAD_FAIL = 37;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first back
     * press always shows the hint instead of exiting.
     */
    private long mExitTime;
    /**
     * Join parameters kept between checkPermissions and onRequestPermissionsResult. The permission
     * answer arrives in a separate callback, so the values must outlive the call that started the
     * join.
     */
    private String mMeetingNumber = null;
    private String mMeetingPwd = null;
    private String mMeetingTitle = null;
    private String mSubTitle = null;
    private String mTimeTitle = null;
    private Setting mSetting = null;
    private SharedPreferences mSharedPreferences;

    /**
     * Reservation notice state, written by onReserve and read by onReserveMeeting when the server
     * confirms. The users array is non-null only when a text or voice notice was requested.
     */
    private String mResMeetingName;
    private String[] mResMsgUsers;
    private boolean mResSendMsg;
    private boolean mResSendVos;

    /**
     * Modification notice state, written by onModify and read by onUpdateMeeting, which has no
     * meeting payload of its own and relies on mModifyMeeting for id, password, name and start
     * time.
     */
    private String[] mMdfMsgUsers;
    private Meeting mModifyMeeting;
    private boolean mMdfSendMsg;
    private boolean mMdfSendVos;

    /**
     * Instant-meeting notice state, written by the address-book invite callback and read by
     * onInstantMeeting.
     */
    private String[] mInsMsgUsers;
    private boolean mInsSendMsg;
    private boolean mInsSendVos;

    /**
     * Chooses which background drawable showDialogNew paints on the guide overlay.
     */
    private enum NewType {
        Main, Address, Group, Person
    }
    /**
     * True from onStop until the next onResume. While it is true, invite and different-place-login
     * events are dropped instead of posted to the handler.
     */
    private boolean isPause = false;

    /**
     * Static reference to the latest created instance, assigned in onCreate.
     */
    public static Context mContext;

    /**
     * Meeting detail dialog opened by the MESSAGE_JOIN case. The link callbacks in mHsSdkListener
     * push share links into it while it is showing.
     */
    MeetingDetailDialog mMeetingInfoDlg;

    /**
     * Live-signup confirmation dialog and live search dialog. The search dialog's listener starts
     * a lookup whose result opens the confirmation dialog.
     */
    MeetingDetailDialog mCommitLiveDialog;
    MeetingSearchDialog mSearchLiveDialog;
    /**
     * Static fields shared between the invitation lookup and the signup dialog. meetingInvitation
     * fills the name, host and start time, and showCommitDialog reads them.
     */
    public static int mRequestCode;
    //版本更新的下载地址
    String downUrl = "";

    public static String mMeetingHost;
    public static String mLiveName;
    public static String mStartTime;

    /**
     * Handles bottom-bar taps. Each tab branch switches the fragment, repaints the bar, then
     * refreshes the unread icon; updateImg must come after updateMenueImgAdTxt, because the latter
     * resets the message icon to its plain image.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_more_main:
                    GBLog.i(TAG, "[user operation]: click more");
                    showDialog();
                    break;
                case R.id.llyt_address_main:
                    GBLog.i(TAG, "[user operation]: click address");
                    changeFragment(FRAG_ADDRESS, null);
                    updateMenueImgAdTxt(FRAG_ADDRESS);
                    updateImg();
                    break;
                case R.id.llyt_meeting_main:
                    GBLog.i(TAG, "[user operation]: meeting manager");
                    changeFragment(FRAG_MEETING, null);
                    updateMenueImgAdTxt(FRAG_MEETING);
                    updateImg();
                    break;
                case R.id.llyt_message_main:
                    // For builds whose product id contains this marker, the message tab opens the
                    // lawyer page instead. Its highlight is applied later in the async callback
                    // inside changeFragment, so no repaint happens here.
                    if (getString(R.string.product_id).contains("cfes")) {
                        GBLog.i(TAG, "[user operation]: click lawyer");
                        changeFragment(FRAG_LAWYER, null);
                        break;
                    }
                    GBLog.i(TAG, "[user operation]: click message");
                    changeFragment(FRAG_MESSAGE, null);
                    updateMenueImgAdTxt(FRAG_MESSAGE);
                    updateImg();
                    break;
                case R.id.llyt_my_main:
                    GBLog.i(TAG, "[user operation]: click my");
                    changeFragment(FRAG_MY, null);
                    updateMenueImgAdTxt(FRAG_MY);
                    updateImg();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies a translucent, tinted status bar, then sets up the content view, tab views and
        // first tab in an order that later code relies on.
        super.onCreate(savedInstanceState);
        GBLog.i(TAG, "###################");
        GBLog.i(TAG, "MainActivity onCreated!!!!");
        GBLog.i(TAG, "###################");
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.title_green);
        // A non-positive screen width means the size was never measured, so the app relaunches
        // itself; creation of this instance still continues below.
        if (Common.mScreenWidth <= 0) {
            restartApplication();
        }
        mContext = this;
        setContentView(R.layout.activity_main);
        // Message history is loaded before any fragment is built, because the message tab and
        // updateImg read it.
        MessageData.getInstance().loadData();
        initView();
        // Reset to -1 so the meeting-tab switch below is never skipped as a repeat of the current
        // tab.
        mIndex = -1;
        changeFragment(FRAG_MEETING, null);
        // showGuide assigns mSharedPreferences. It must run before any path that reads guide
        // flags, such as the address tab in changeFragment or the MESSAGE_DIALOG_NEW case.
        showGuide();
        HSVideoSDK.getInstance().setActivity(this);

    }

    private void showCommitDialog() {
        // Any open signup dialog is closed first, so only one is ever shown. The new one is built
        // from the static name, start time and host set by meetingInvitation.
        if (mCommitLiveDialog != null && mCommitLiveDialog.isShowing()) {
            mCommitLiveDialog.dismiss();
        }
        mCommitLiveDialog = new MeetingDetailDialog(MainActivity.this, MeetingDetailDialog.Type.LiveSignup,
                mRequestCode, mLiveName, mStartTime, mMeetingHost);
        mCommitLiveDialog.show();
    }

    private void meetingInvitation(boolean result, String resultMsg, Meeting meeting) {
        // On success, the meeting's name, creator display name and start time become the static
        // fields the signup dialog shows. A failure or a null meeting only makes the search dialog
        // show its hint.
        if (result && meeting != null) {
            mLiveName = meeting.getMeetingName();
            mMeetingHost = meeting.getCreatedUser().getDisplayName();
            mStartTime = meeting.getStartTime();
            showCommitDialog();
        } else {
            if (mSearchLiveDialog != null) {
                mSearchLiveDialog.showSearchHint(true);
            }
        }
    }

    private void liveSignup(boolean result, String resultMsg) {
        // On failure the server message is shown. Concatenating with "" turns a null message into
        // the text "null" rather than throwing.
        if (!result) {
            Toast.makeText(MainActivity.this, "" + resultMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MainActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
            // On success, both live dialogs close and the live list is requested again; the new
            // list arrives through onLiveList and is handed to the meeting fragment.
            if (mSearchLiveDialog != null) {
                mSearchLiveDialog.dismiss();
            }

            if (mCommitLiveDialog != null) {
                mCommitLiveDialog.dismiss();
                mCommitLiveDialog = null;
            }
            HSVideoSDK.getInstance().getLiveList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GBLog.i(TAG, "MainActivity onResume!!!!");
        UncatchErrorWatcher.getInstance().setContext(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isPause = false;
        HSVideoSDK.getInstance().setSDKListener(mHsSdkListener);
        HSVideoSDK.getInstance().setMeetingListener(mHsSdkMeetingListener);
        HSVideoSDK.getInstance().setNetworkListener(mHsSdkNetworkListener);
        AddressSDK.getInstance().setExCallBack(mExternalCallBack);
        AddressSDK.getInstance().setWindowsSize(Common.mScreenWidth, Common.mScreenHeight);

        // Common.isJoin marks a pending request and is consumed once here. The join is posted to
        // the handler, so it runs after onResume returns and reads Common.meetingId at that time;
        // onPause later clears these fields.
        if (Common.isJoin) {
            if (Common.meetingId != null && Common.meetingPwd != null) {
                GBLog.i(TAG, "join meetingId:" + Common.meetingId + ",meetingName:" + Common.meetingName);
                mUIHandler.sendEmptyMessage(MESSAGE_STARTACTIVITY);
            }

            // An invitation code opens the live search dialog pre-filled with the code, so the
            // user can look up the session without typing it.
            if (Common.invitationCode != null) {
                GBLog.i(TAG, "invitationCode:" + Common.invitationCode);
                mSearchLiveDialog = new MeetingSearchDialog(MainActivity.this, MeetingSearchDialog.Type.LiveSearch);
                mSearchLiveDialog.setOnInteractionListener(mLiveRequestListener);
                mSearchLiveDialog.show();
                mSearchLiveDialog.setInvitationCode(Common.invitationCode);
            }
            Common.isJoin = false;
        }
        // Another screen flags message changes through Common.isMsgUpdate. The list is reloaded
        // once and the flag is cleared.
        if (Common.isMsgUpdate) {
            if (mMessageFrag != null) {
                mMessageFrag.setMessage(MessageData.getInstance().getDatas());
            }
            Common.isMsgUpdate = false;
        }
        updateImg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        GBLog.i(TAG, "onStart");
        // A join status of 0 is checked here and in onStop before clearing or badging the
        // notification. While the status is non-zero the notification is left alone.
        if (Common.mJoinStatus == 0) {
            VCNotification.cancel(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        GBLog.i(TAG, "onStop");
        // Set before the notification work. From now on, invite and different-place-login events
        // are ignored until onResume.
        isPause = true;
        if (Common.mJoinStatus == 0) {
            VCNotification.setBadgeCount(this);
            VCNotification.cancel(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the pending-join fields and detaches every listener, so SDK events that arrive
        // while another activity is in front are not routed to this one.
        GBLog.i(TAG, "MainActivity onPause!!!!");
        Common.isJoin = false;
        Common.meetingId = null;
        Common.meetingPwd = null;
        Common.meetingName = null;
        HSVideoSDK.getInstance().setSDKListener(null);
        HSVideoSDK.getInstance().setMeetingListener(null);
        HSVideoSDK.getInstance().setNetworkListener(null);
        AddressSDK.getInstance().setExCallBack(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GBLog.i(TAG, "MainActivity onDestroy");
        // Hands the message store its shutdown call when the activity is destroyed.
        MessageData.getInstance().finalize();
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears a single window flag. For example, with on=false, flags & ~bits removes
        // only the translucent-status bit and leaves every other flag untouched.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // first created the activity.
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GBLog.i(TAG, "user option to key_back");
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                // 是否退出应用
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    showToast(getString(R.string.tip_43));
                    mExitTime = System.currentTimeMillis();
                } else {
                    Finalize(0);
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GBLog.i(TAG, "requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    String displayName = data.getStringExtra("displayName");
                    GBLog.i(TAG, "displayName=" + displayName);
                    showDialog(DialogType.Normal, displayName + getString(R.string.tips_confover));
                } else if (resultCode == 2) {
                    String displayName = data.getStringExtra("displayName");
                    GBLog.i(TAG, "displayName=" + displayName);
                    showDialog(DialogType.Normal, displayName + getString(R.string.tips_quitmeeting));
                } else if (resultCode == 3) {
                    boolean differentPlaceLogin = data.getBooleanExtra("differentPlaceLogin", false);
                    GBLog.i(TAG, "differentplacelogin=" + differentPlaceLogin);
                    if (differentPlaceLogin) {
                        Finalize(1);
                    }
                }
                break;
        }
    }

    private void restartApplication() {
        // Restarts through the app's own launch intent with CLEAR_TOP, so existing activities
        // above the launch activity in the task are cleared.
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(this.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    private void showGuide() {
        // Arms or disarms the four guide flags based on the stored version code, then shows the
        // main guide once.
        mSharedPreferences = getSharedPreferences("guide", MODE_PRIVATE);
        int versionCode = mSharedPreferences.getInt(VERSION_CODE, 0);
        // When the running version code equals this fixed value and the stored one is lower, the
        // stored value is raised and all four flags are armed. Any other version code clears every
        // flag. For example, stored 0 and current 15 arms them; on the next launch, stored 15 is
        // not lower, so flags already consumed stay false.
        if (Common.versionCode == 15) {
            if (versionCode < Common.versionCode) {
                Editor editor = mSharedPreferences.edit();
                editor.putInt(VERSION_CODE, Common.versionCode);
                editor.putBoolean(FIRST_MAIN, true);
                editor.putBoolean(FIRST_ADDRESS, true);
                editor.putBoolean(FIRST_PERSON, true);
                editor.putBoolean(FIRST_GROUP, true);
                editor.commit();
            }
        } else {
            Editor editor = mSharedPreferences.edit();
            editor.putInt(VERSION_CODE, Common.versionCode);
            editor.putBoolean(FIRST_MAIN, false);
            editor.putBoolean(FIRST_ADDRESS, false);
            editor.putBoolean(FIRST_PERSON, false);
            editor.putBoolean(FIRST_GROUP, false);
            editor.commit();
        }

        // The flag is written back to false right after the overlay opens, so the main guide
        // appears at most once per arming.
        if (mSharedPreferences.getBoolean(FIRST_MAIN, false)) {
            showDialogNew(NewType.Main);
            Editor editor = mSharedPreferences.edit();
            editor.putBoolean(FIRST_MAIN, false);
            editor.commit();
        }
    }

    private void initView() {
        mLlytMenue = (LinearLayout) findViewById(R.id.llyt_menue_main);
        mLlytMeeting = (LinearLayout) findViewById(R.id.llyt_meeting_main);
        mLlytMessage = (LinearLayout) findViewById(R.id.llyt_message_main);
        mLlytAddress = (LinearLayout) findViewById(R.id.llyt_address_main);
        mLlytMy = (LinearLayout) findViewById(R.id.llyt_my_main);
        mImgMeeting = (ImageView) findViewById(R.id.img_meeting_main);
        mImgMessage = (ImageView) findViewById(R.id.img_message_main);
        mImgMore = (ImageView) findViewById(R.id.img_more_main);
        mImgAddress = (ImageView) findViewById(R.id.img_address_main);
        mImgMy = (ImageView) findViewById(R.id.img_my_main);
        mTxtMeeting = (TextView) findViewById(R.id.txt_meeting_main);
        mTxtMessage = (TextView) findViewById(R.id.txt_message_main);
        mTxtAddress = (TextView) findViewById(R.id.txt_address_main);
        mTxtMy = (TextView) findViewById(R.id.txt_my_main);

        mLlytMeeting.setOnClickListener(mClickListener);
        mLlytMessage.setOnClickListener(mClickListener);
        mImgMore.setOnClickListener(mClickListener);
        mLlytAddress.setOnClickListener(mClickListener);
        mLlytMy.setOnClickListener(mClickListener);

        // Label sizes are in raw pixels as a fraction of screen height, using integer division.
        // For example, a height of 1920 gives 1920 / 50 = 38 px.
        mTxtMeeting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenHeight / 50);
        mTxtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenHeight / 50);
        mTxtAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenHeight / 50);
        mTxtMy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenHeight / 50);
        // The bar starts with the meeting tab highlighted, to match the fragment onCreate shows
        // first.
        updateMenueImgAdTxt(FRAG_MEETING);
    }

    /**
     * Ends the session. Reason 1 returns to the login screen with the saved password cleared.
     * Reason 2 starts the splash screen and kills the process. Any other value tears down the SDK
     * and kills the process. Any throwable is logged instead of propagated.
     */
    private void Finalize(int reson) {
        GBLog.i(TAG, "Finalize,reson=" + reson);
        try {
            if (reson == 1) {
                // A quick login also drops the saved username, so the login screen opens empty.
                // The cleared values are persisted before the login screen starts.
                if (Common.isQuick) {
                    SystemParams.setUsername("");
                }
                SystemParams.setPassword("");
                SystemParams.save(MainActivity.this);
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                HSVideoSDK.getInstance().disconnect();
                finish();
            } else if (reson == 2) {
                Intent intent = new Intent();
                intent.setClass(this, SplashActivity.class);
                startActivity(intent);
                HSVideoSDK.getInstance().disconnect();
                HSVideoSDK.getInstance().Finalize();
                finish();
                System.exit(0);
            } else {
                HSVideoSDK.getInstance().disconnect();
                HSVideoSDK.getInstance().Finalize();
                finish();
                System.exit(0);
            }
            // Only the reason-1 path reaches this badge update, because the other paths call
            // System.exit first, which does not return.
            if (Common.mJoinStatus == 0) {
                VCNotification.setBadgeCount(this);
                VCNotification.cancel(this);
            }
        } catch (Throwable e) {
            GBLog.e(TAG, "Finalize Throwable: " + VCUtils.CaughtException(e));
        }
    }

    private void showDialogNew(NewType mType) {
        // An existing overlay is dismissed first, so repeated calls never stack overlays. A tap
        // anywhere on the overlay's root layout cancels it.
        if (dialogNew != null) {
            dialogNew.dismiss();
            dialogNew = null;
        }
        dialogNew = new Dialog(MainActivity.this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_hight, null);
        dialogNew.setContentView(view);
        LinearLayout llytDialognew = (LinearLayout) view.findViewById(R.id.llyt_dialognew);
        llytDialognew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNew.cancel();
            }
        });
        if (mType == NewType.Main) {
            llytDialognew.setBackgroundResource(R.drawable.bg_dialognew_main);
        } else if (mType == NewType.Address) {
            llytDialognew.setBackgroundResource(R.drawable.bg_dialognew_address);
        } else if (mType == NewType.Person) {
            llytDialognew.setBackgroundResource(R.drawable.bg_dialognew_person);
        } else if (mType == NewType.Group) {
            llytDialognew.setBackgroundResource(R.drawable.bg_dialognew_group);
        }

        // Overlay window is stretched to the full screen in both directions, so the guide image
        // covers everything behind it.
        Window window = dialogNew.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialogNew.show();// 显示对话框
    }

    /**
     * Routes a page index to the right container. Tabs replace the main container and skip a
     * repeat of the current index, while pages are added to the second container on the back stack
     * so back removes them. mIndex is updated to the requested index at the end, including for
     * stacked pages.
     */
    private void changeFragment(int index, Object obj) {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case FRAG_MEETING: {
                // Re-selecting the active tab returns before anything is committed and leaves
                // mIndex unchanged.
                if (index == mIndex) {
                    return;
                }
                mMeetingFrag = new MeetingFragment();
                fragmentTransaction.replace(R.id.frlt_frag_main, mMeetingFrag).commit();
            }
            break;
            case FRAG_MESSAGE: {
                if (index == mIndex) {
                    return;
                }
                mMeetingFrag = null;
                mMessageFrag = new MessageFragment();
                fragmentTransaction.replace(R.id.frlt_frag_main, mMessageFrag).commit();
            }
            break;

            // The address tab is drawn by the address SDK into the two containers passed in, so no
            // transaction is committed here. Its first-use guide reads mSharedPreferences, which
            // showGuide has already assigned.
            case FRAG_ADDRESS: {
                if (index == mIndex) {
                    return;
                }
                mMeetingFrag = null;
                AddressSDK.getInstance().init(this, R.id.frlt_frag_main, R.id.frlt_frag2_main, SystemParams.getUsername());
                AddressSDK.getInstance().startAddressList(false, "vertical", false, null, null);
                if (mSharedPreferences.getBoolean(FIRST_ADDRESS, false)) {
                    showDialogNew(NewType.Address);
                    Editor editor = mSharedPreferences.edit();
                    editor.putBoolean(FIRST_ADDRESS, false);
                    editor.commit();
                }
            }
            break;
            case FRAG_MY: {
                if (index == mIndex) {
                    return;
                }
                mMeetingFrag = null;
                mMyFrag = new MyFragment();
                fragmentTransaction.replace(R.id.frlt_frag_main, mMyFrag).commit();
            }
            break;
            // The meeting is optional: null opens an empty reservation form, and a non-null value
            // pre-fills it for editing.
            case FRAG_RESERVE:
                mReserveFrag = new ReserveFragment();
                if (obj != null) {
                    mReserveFrag.setReserveInfo((Meeting) obj);
                }
                fragmentTransaction.add(R.id.frlt_frag2_main, mReserveFrag).addToBackStack(null).commit();
                break;
            // Nothing is navigated for this index; only the person-address guide is shown once.
            case FRAG_PERSONADDRESS:
                if (mSharedPreferences.getBoolean(FIRST_PERSON, false)) {
                    showDialogNew(NewType.Person);
                    Editor editor = mSharedPreferences.edit();
                    editor.putBoolean(FIRST_PERSON, false);
                    editor.commit();
                }
                break;
            case FRAG_SETTING:
                mSettingsFrag = new SettingsFragment();
                fragmentTransaction.add(R.id.frlt_frag2_main, mSettingsFrag).addToBackStack(null).commit();
                break;
            case FRAG_SETSERVER:
                mSetServerFragment = new SetServerFragment();
                fragmentTransaction.add(R.id.frlt_frag2_main, mSetServerFragment).addToBackStack(null).commit();
                break;
            case FRAG_ABOUTUS:
                mAboutFragment = new AboutFragment();
                fragmentTransaction.add(R.id.frlt_frag2_main, mAboutFragment).addToBackStack(null).commit();
                break;
            case FRAG_SETPWD:
                mSetPwdFragment = new SetPwdFragment();
                fragmentTransaction.add(R.id.frlt_frag2_main, mSetPwdFragment).addToBackStack(null).commit();
                break;
            // Watching is started with the meeting id from mLiveData, which onLiveWeb sets before
            // calling here.
            case FRAG_LIVEWEB:
                HSVideoSDK.getInstance().startWatchLive(mLiveData.getMeetingId());
                break;
            // The lawyer tab is shown only after an async lookup. A null reply is ignored. A
            // failed reply shows its message. A successful reply stores the returned URL in
            // Common.pushService, then swaps in the push fragment and highlights the tab on the UI
            // thread, because the callback's thread is not known here.
            case FRAG_LAWYER: {
                if (index == mIndex) {
                    return;
                } else {
                    HSVideoSDK.getInstance().queryThirdParty("cfex", null, new HSSDKTaskCallback() {
                        @Override
                        public void onTaskCallback(final Res_Lawyer mData) {
                            if (mData == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mData.isResult()) {
                                        showDialog(DialogType.Normal, mData.getMsg());
                                        return;
                                    }
                                    Common.pushService = mData.getUrl();
                                    mPushFrag = null;
                                    mPushFrag = new PushFragment();
                                    getSupportFragmentManager().beginTransaction().replace(R.id.frlt_frag_main, mPushFrag)
                                            .commit();
                                    updateMenueImgAdTxt(FRAG_LAWYER);
                                }
                            });
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
        // Set before the async lawyer lookup finishes, so a second tap on that tab returns early
        // even while the lookup is still in flight.
        mIndex = index;
    }
    private PushFragment mPushFrag;
    /**
     * Listener for the live search dialog. search stores the request code in the static field,
     * then asks the SDK for the matching meeting, whose result comes back through
     * onMeetingInvitation.
     */
    MeetingSearchDialog.OnFragmentInteractionListener mLiveRequestListener = new MeetingSearchDialog.OnFragmentInteractionListener() {
        @Override
        public void search(int requestCode) {
            MainActivity.mRequestCode = requestCode;
            HSVideoSDK.getInstance().meetingInvitation(MainActivity.mRequestCode);
        }

        @Override
        public void join(String meetingId, String password) {
            // Save-mode and video-first come from stored settings that use the string "1" for on;
            // any other value means off.
            Setting setting = new Setting();
            setting.setSaveMode(SystemParams.getSavemode().equals("1") ? true : false);
            setting.setVideoFirst(SystemParams.getVideofirst().equals("1") ? true : false);
            MainActivity.this.saveMeetingParam(meetingId, password, "", "", "", setting);
            MainActivity.this.checkPermissions();

            // A quick-join dialog, if one is held, is closed once the join has been handed to the
            // permission check.
            if (mQuickJoinDialog != null) {
                mQuickJoinDialog.dismiss();
                mQuickJoinDialog = null;
            }
        }

        @Override
        public void commit() {

        }
    };
    // 快速入会对话框
    MeetingSearchDialog mQuickJoinDialog;

    /**
     * Detail dialog actions: joining takes the same save-then-check-permissions path as every
     * other join. A link request goes to the SDK, and the link comes back through onQuickJoinLink.
     */
    MeetingDetailDialog.OnDialogInteractionListener meetingInfoDlgListener = new MeetingDetailDialog.OnDialogInteractionListener() {
        @Override
        public void joinMeeting(Meeting meeting) {
            //参会
            Setting setting = new Setting();
            setting.setSaveMode(SystemParams.getSavemode().equals("1") ? true : false);
            setting.setVideoFirst(SystemParams.getVideofirst().equals("1") ? true : false);
            MainActivity.this.saveMeetingParam(meeting.getMeetingId(), meeting.getPassword(), meeting.getMeetingName(), "", "", setting);
            MainActivity.this.checkPermissions();
        }

        @Override
        public void getMeetingLink(String meetingId, String meetingPassword) {
             HSVideoSDK.getInstance().quickJionLink(meetingId, meetingPassword);
        }
    };
    /**
     * Reuses one Toast and replaces its text, so rapid calls update the visible message instead of
     * queuing several.
     */
    private void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    /**
     * Builds the bottom start menu, a quarter-screen-high dialog with four actions. Each action
     * icon grows while pressed and shrinks back on release, when its action runs.
     */
    private void showDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(MainActivity.this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_startmeeting_live, null);
        // Sizes in pixels from screen dimensions. For example, a height of 1920 gives icons of
        // (int)(1920 / 10.5) = 182 px, or 192 px while pressed.
        final int imgSize = (int) (Common.mScreenHeight / 10.5);
        final int imgSizeScale = Common.mScreenHeight / 10;
        final int txtSize = Common.mScreenSize / 45;
        final int txtSizeScale = Common.mScreenSize / 42;
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = Common.mScreenWidth;
        lp.height = Common.mScreenHeight / 4;
        window.setAttributes(lp);

        final ImageView imgTemp = (ImageView) view.findViewById(R.id.img_template_dialog_startmeeting);
        final ImageView imgRese = (ImageView) view.findViewById(R.id.img_reserve_dialog_startmeeting);
        final TextView txtTemp = (TextView) view.findViewById(R.id.txt_template_dialog_startmeeting);
        final TextView txtRese = (TextView) view.findViewById(R.id.txt_reserve_dialog_startmeeting);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close_dialog_startmeeting);
        imgTemp.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
        imgRese.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
        imgClose.setLayoutParams(new LinearLayout.LayoutParams(Common.mScreenHeight / 25, Common.mScreenHeight / 25));
        txtTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        txtRese.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);

        // Returning true on every event keeps the touch stream for this view, which is what lets
        // ACTION_UP arrive after ACTION_DOWN. The action therefore fires on release, not on a
        // click.
        imgTemp.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgTemp.setLayoutParams(new LinearLayout.LayoutParams(imgSizeScale, imgSizeScale));
                        txtTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSizeScale);
                        break;
                    case MotionEvent.ACTION_UP:
                        GBLog.i(TAG, "[user operation]: click immediate meeting");
                        imgTemp.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
                        txtTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                        // Immediate meeting opens the address book in selection mode. The chosen
                        // users come back through mExternalCallBack.invite, which starts the
                        // meeting.
                        AddressSDK.getInstance().init(MainActivity.this, R.id.frlt_frag_main, R.id.frlt_frag2_main, SystemParams.getUsername());
                        AddressSDK.getInstance().startAddressList(true, "vertical", false, null, null);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        imgRese.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgRese.setLayoutParams(new LinearLayout.LayoutParams(imgSizeScale, imgSizeScale));
                        txtRese.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSizeScale);
                        break;
                    case MotionEvent.ACTION_UP:
                        GBLog.i(TAG, "[user operation]: click reserve meeting");
                        imgRese.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
                        txtRese.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                        // The reserve form is added straight to the second container on the back
                        // stack, like FRAG_RESERVE with no meeting, but without changing mIndex.
                        mReserveFrag = new ReserveFragment();
                        getSupportFragmentManager().beginTransaction().add(R.id.frlt_frag2_main, mReserveFrag).addToBackStack(null).commit();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        final ImageView imgZhibo = (ImageView) view.findViewById(R.id.img_baoming_dialog_startmeeting);
        final TextView txtZhibo = (TextView) view.findViewById(R.id.txt_baoming_dialog_startmeeting);
        imgZhibo.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
        txtZhibo.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        imgZhibo.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        imgZhibo.setLayoutParams(new LinearLayout.LayoutParams(imgSizeScale, imgSizeScale));
                        txtZhibo.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSizeScale);
                        break;
                    case MotionEvent.ACTION_UP:
                        GBLog.i(TAG, "[user operation]: click zhibo");
                        imgZhibo.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
                        txtZhibo.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
                        // Any earlier search dialog is closed before a new one is opened, so two
                        // never stack.
                        if(mSearchLiveDialog != null) {
                            mSearchLiveDialog.dismiss();
                        }
                        mSearchLiveDialog = new MeetingSearchDialog(MainActivity.this, MeetingSearchDialog.Type.LiveSearch);
                        mSearchLiveDialog.setOnInteractionListener(mLiveRequestListener);
                        mSearchLiveDialog.show();

                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });


        final ImageView imgQuickJoin = (ImageView) view.findViewById(R.id.img_quickjoin_dialog_startmeeting);
        final TextView txtQuickJoin = (TextView) view.findViewById(R.id.txt_quickjoin_dialog_startmeeting);
        imgQuickJoin.setLayoutParams(new LinearLayout.LayoutParams(imgSize, imgSize));
        txtQuickJoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
        // The quick-join action uses the same press-to-enlarge sizes as the other icons, passed in
        // to its own touch listener class.
        imgQuickJoin.setOnTouchListener(new QuickJoinTouchListener(this, imgQuickJoin, imgSizeScale, txtQuickJoin, txtSizeScale, imgSize, txtSize));
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the shared typed prompt and routes its buttons by DialogType. Any earlier prompt is
     * dismissed first. An outside touch does not close it. Errors in either button handler are
     * logged and swallowed.
     */
    private void showDialog(DialogType type, Object obj) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = new ComDialog(MainActivity.this, R.style.Dialog, type);
        mDialog.setContent(obj);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onOk(DialogType type, Object obj) {
                try {
                    // Accepting an invite joins the meeting, marks the stored message for that
                    // meeting id as handled, and refreshes the message list and unread icon.
                    if (type == DialogType.Invite) {
                        GBLog.i(TAG, "[user operation]: click join meeting by invite");
                        InvitedMeeting message = (InvitedMeeting) obj;
                        Setting setting = new Setting();
                        setting.setSaveMode(SystemParams.getSavemode().equals("1") ? true : false);
                        setting.setVideoFirst(SystemParams.getVideofirst().equals("1") ? true : false);
                        MainActivity.this.saveMeetingParam(message.getMeetingId(),
                                message.getPassword(),
                                message.getMeetingName(), "", "", setting);
                        MainActivity.this.checkPermissions();
                        MessageData.getInstance().updateMessageStatus(((InvitedMeeting) obj).getMeetingId(), true);
                        if (mMessageFrag != null) {
                            mMessageFrag.setMessage(MessageData.getInstance().getDatas());
                        }
                        updateImg();
                    } else if (type == DialogType.Exit) {
                        GBLog.i(TAG, "[user operation]: exit program");
                        Finalize(0);
                    } else if (type == DialogType.Version) {
                        GBLog.i(TAG, "[user operation]: click update program");
                        Version version = (Version) obj;
                        String url = VCUtils.getVersionService(SystemParams.getService()) + version.getUpgradeUrl();
                        String dirPath = Common.SDCARD_DIR + "/HeyShare/gbes_pub/Apk";
                        File dir = new File(dirPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        String file = dirPath + "/gbes_pub_" + version.getUpgradeVersion() + ".apk";
                        HSVideoSDK.getInstance().download(url, file, NetworkType.DOWNLOAD_APK);
                    } else if (type == DialogType.Log) {
                        GBLog.i(TAG, "[user operation]: click start upload");
                        HSVideoSDK.getInstance().upload(SystemParams.getUsername());
                        Message.obtain(mUIHandler, MESSAGE_UPLOAD_LOAD, 0).sendToTarget();
                    } else if (type == DialogType.Delete) {
                        GBLog.i(TAG, "[user operation]: click delete all message");
                        MessageData.getInstance().deleteMessage();
                        if (mMessageFrag != null) {
                            mMessageFrag.setMessage(MessageData.getInstance().getDatas());
                        }
                        updateImg();
                    } else if (type == DialogType.Meeting) {
                        GBLog.i(TAG, "[user operation]: click join meeting by meeting");
                        Meeting meeting = (Meeting) obj;
                        Setting setting = new Setting();
                        setting.setSaveMode(SystemParams.getSavemode().equals("1") ? true : false);
                        setting.setVideoFirst(SystemParams.getVideofirst().equals("1") ? true : false);
                        MainActivity.this.saveMeetingParam(meeting.getMeetingId(),
                                meeting.getPassword(), meeting.getMeetingName(), "", "", setting);
                        MainActivity.this.checkPermissions();
                    }
                } catch (Throwable re) {
                    GBLog.e(TAG, "onOk Throwable: " + VCUtils.CaughtException(re));
                }
            }

            @Override
            public void onCancel(DialogType type, Object obj) {
                try {
                    if (type == DialogType.Invite) {
                        GBLog.i(TAG, "[user operation]: click cancel invite");
                        HSVideoSDK.getInstance().refuseMeeting(((InvitedMeeting) obj).getMeetingId(), SystemParams.getUsername(), ((InvitedMeeting) obj).getInviter());
                    } else if (type == DialogType.Log) {
                        GBLog.i(TAG, "[user operation]: click cancel upload");
                        HSVideoSDK.getInstance().stopUpload();
                    }
                } catch (Throwable re) {
                    GBLog.e(TAG, "onCancle Throwable: " + VCUtils.CaughtException(re));
                }
            }
        });
        // The layout switch is applied after show().
        mDialog.show();
        mDialog.changenormallayout(0);
    }

    /**
     * Sets whole-window opacity and adds the dim flag. Callers pass a value below 1 when a popup
     * opens and restore 1 on dismiss.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        Window window = MainActivity.this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * The popup is built once and reused. Its delete action removes the message at
     * mSelectPosition, refreshes the list and unread icon, and closes the popup. The window is
     * dimmed to half opacity while it is shown.
     */
    private void showPopWindow() {
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_delete, null);
            // Size from screen width. For example, a width of 1080 gives (int)(1080 × 0.86) = 928
            // px wide and (int)(1080 × 0.86 × 0.18) = 167 px high.
            mPopupWindow = new PopupWindow(view, (int) (Common.mScreenWidth * 0.86), (int) (Common.mScreenWidth * 0.86 * 0.18));

            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);

            // A non-null background together with outside-touchable lets taps outside the popup
            // dismiss it.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            tv_delete.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);
            tv_delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageData.getInstance().deleteMessage(mSelectPosition);
                    if (mMessageFrag != null) {
                        mMessageFrag.setMessage(MessageData.getInstance().getDatas());
                    }
                    updateImg();
                    mPopupWindow.dismiss();
                }
            });
        }
        // Anchored to the bottom bar, with a large negative y offset that lifts the popup over the
        // list area. The dismiss listener is set on every show, and it restores full opacity.
        mPopupWindow.showAsDropDown(mLlytMenue, (int) (Common.mScreenWidth * 0.07), (int) (-Common.mScreenHeight * 0.55));
        setBackgroundAlpha(0.5f);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Presence picker, built once and reused, anchored under the tapped status view. Picking a
     * state changes Common.mMyStatus and tells the meeting and message fragments to redraw, but
     * only when the state actually changes.
     */
    private void showPopStatus(View v) {
        if (mPopupWindowStatus == null) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.popupwindow_status, null);
            mPopupWindowStatus = new PopupWindow(view, (int) (Common.mScreenWidth * 0.3), (int) (Common.mScreenWidth * 0.3));
            mPopupWindowStatus.setFocusable(true);
            mPopupWindowStatus.setOutsideTouchable(true);
            mPopupWindowStatus.setBackgroundDrawable(new BitmapDrawable());
            final TextView txtOnline = (TextView) view.findViewById(R.id.txt_online_pop_status);
            final TextView txtBusy = (TextView) view.findViewById(R.id.txt_busy_pop_status);
            final LinearLayout llytOnline = (LinearLayout) view.findViewById(R.id.llyt_online_pop_status);
            final LinearLayout llytBusy = (LinearLayout) view.findViewById(R.id.llyt_busy_pop_status);
            txtOnline.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
            txtBusy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);

            llytOnline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GBLog.e(TAG, "click online");
                    if (Common.mMyStatus != Common.STATUS_ONLINE) {
                        Common.mMyStatus = Common.STATUS_ONLINE;
                        if (mMeetingFrag != null) {
                            mMeetingFrag.setStatus();
                        }
                        if (mMessageFrag != null) {
                            mMessageFrag.setStatus();
                        }
                    }
                    mPopupWindowStatus.dismiss();
                }
            });

            llytBusy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GBLog.e(TAG, "click busy");
                    if (Common.mMyStatus != Common.STATUS_BUSY) {
                        Common.mMyStatus = Common.STATUS_BUSY;
                        if (mMeetingFrag != null) {
                            mMeetingFrag.setStatus();
                        }
                        if (mMessageFrag != null) {
                            mMessageFrag.setStatus();
                        }
                    }
                    mPopupWindowStatus.dismiss();
                }
            });
        }
        mPopupWindowStatus.showAsDropDown(v, (int) (Common.mScreenWidth * 0.02), (int) (Common.mScreenWidth * 0.01));
        setBackgroundAlpha(0.9f);
        mPopupWindowStatus.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Sends the reservation and records what the later onReserveMeeting callback needs to notify
     * invitees. The last flag is sent as 1 or 0.
     */
    @Override
    public void onReserve(String meetingName, Time startTime, Time closeTime,
                          String[] userNameArray, boolean sendMessage, boolean sendVos,
                          boolean mSendMMS) {
        try {
            HSVideoSDK.getInstance().createReservationMeeting(SystemParams.getUsername(),
                    meetingName, startTime, closeTime, userNameArray, mSendMMS ? 1 : 0);
            mResMsgUsers = null;
            // The invitee list is copied only if a text or voice notice was asked for. The copy
            // keeps the stored list independent of later changes to the caller's array.
            if (userNameArray != null && (sendMessage || sendVos)) {
                mResMsgUsers = userNameArray.clone();
            }
            mResMeetingName = meetingName;
            mResSendMsg = sendMessage;
            mResSendVos = sendVos;
        } catch (Throwable e) {
            GBLog.e(TAG, "onReserve Throwable: " + VCUtils.CaughtException(e));
        }
    }

    /**
     * Sends the change and builds a local Meeting holding the id, name, password and formatted
     * start time. onUpdateMeeting uses it for notices, because that callback only reports success.
     */
    @Override
    public void onModify(String meetingId, String meetingName, Time startTime,
                         Time closeTime, String[] userNameArray, String modifyType, String pwd,
                         boolean sendMessage, boolean sendVos, boolean mSendMMS) {
        try {
            HSVideoSDK.getInstance().modifyReserveMeeting(meetingId, meetingName, startTime,
                    closeTime, userNameArray, mSendMMS ? 1 : 0);
            mMdfMsgUsers = null;
            if (userNameArray != null && (sendMessage || sendVos)) {
                mMdfMsgUsers = userNameArray.clone();
            }

            mModifyMeeting = new Meeting();
            mModifyMeeting.setMeetingId(meetingId);
            mModifyMeeting.setMeetingName(meetingName);
            mModifyMeeting.setPassword(pwd);
            // Start time is converted through toMillis(false) and stored in the same string format
            // that the reserve notice sends.
            mModifyMeeting.setStartTime(VCUtils.getTimeStr2(startTime.toMillis(false)));
            mMdfSendMsg = sendMessage;
            mMdfSendVos = sendVos;
        } catch (Throwable e) {
            GBLog.e(TAG, "onModify Throwable: " + VCUtils.CaughtException(e));
        }
    }

    @Override
    public void onDeleteMeeting(String meetingId) {
        try {
            HSVideoSDK.getInstance().deleteReserveMeeting(meetingId);
        } catch (Throwable e) {
            GBLog.e(TAG, "onDeleteMeeting Throwable:" + VCUtils.CaughtException(e));
        }
    }

    /**
     * Requests a fetch of the meeting, then opens its detail dialog through the handler with the
     * meeting passed in. A null meeting does nothing.
     */
    @Override
    public void onXiaoyu(Meeting meeting) {
        if (meeting == null) {
            return;
        }
        HSVideoSDK.getInstance().getMeeting(meeting.getMeetingId());
        if (mUIHandler != null) {
            Message msg = new Message();
            msg.what = MESSAGE_JOIN;
            msg.obj = meeting;
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void onShowDialogNew() {
        if (mUIHandler != null) {
            mUIHandler.sendEmptyMessage(MESSAGE_DIALOG_NEW);
        }
    }

    @Override
    public void onHelp() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("http://www.people.com.cn/");
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void onUpdateVersion() {
        HSVideoSDK.getInstance().checkVersion("", Common.versionName, getResources().getString(R.string.client_agent));
    }

    @Override
    public void onLiveWeb(LiveListData data) {
        GBLog.e(TAG, "onLiveWeb");
        if (data != null) {
            mLiveData = data;
        }
        changeFragment(FRAG_LIVEWEB, data);
    }

    @Override
    public void onConferenceFragment(Boolean invoke, ArrayList<User> choosedUser) {
        AddressSDK.getInstance().init(MainActivity.this, R.id.frlt_frag_main, R.id.frlt_frag2_main, SystemParams.getUsername());
        AddressSDK.getInstance().startAddressList(true, "vertical", invoke, choosedUser, null);
    }

    @Override
    public void onExit(int reason) {
        Finalize(reason);
    }

    @Override
    public void onMotifyPwd(String src_pwd, String dest_pwd) {
        HSVideoSDK.getInstance().modifyPWD(SystemParams.getUsername(), src_pwd, dest_pwd);
    }

    @Override
    public void onMessage(MessageInfo message) {
        if (message == null) {
            return;
        }
        HSVideoSDK.getInstance().getMeeting(message.getMeetingId());
        if (mUIHandler != null) {
            Message msg = new Message();
            msg.what = MESSAGE_Msg;
            msg.obj = message;
            mUIHandler.sendMessage(msg);
        }
    }

    @Override
    public void onMessageLong(int position) {
        if (mUIHandler != null) {
            mSelectPosition = position;
            mUIHandler.sendEmptyMessage(MESSAGE_MsgLong);
        }
    }

    @Override
    public void onDeleteMessage() {
        if (mUIHandler != null) {
            mUIHandler.sendEmptyMessage(MESSAGE_DELETEALL);
        }
    }

    @Override
    public void onSettingsFragment() {
        changeFragment(FRAG_SETTING, null);
    }

    @Override
    public void onSetPwdFragment() {
        changeFragment(FRAG_SETPWD, null);
    }

    @Override
    public void onAboutFragment() {
        changeFragment(FRAG_ABOUTUS, null);
    }

    @Override
    public void onSetServerFragment() {
        changeFragment(FRAG_SETSERVER, null);
    }

    @Override
    public void onUpload() {
        String logPath = VCUtils.getFileSize(MainActivity.this);
        if (logPath == null) {
            String msg = getString(R.string.log_not_exist);
            showDialog(DialogType.Normal, msg);
        } else {
            showDialog(DialogType.Log, logPath);
        }
    }

    @Override
    public void onEdit(Meeting meeting) {
        //预约或编辑
        changeFragment(FRAG_RESERVE, meeting);
    }

    @Override
    public void onSwitchStatus(View statusView) {
        GBLog.e(TAG, "onSwitchStatus");
        //在线离线状态切换
        if (mUIHandler != null) {
            Message msg = new Message();
            msg.what = MESSAGE_STATUS;
            msg.obj = statusView;
            mUIHandler.sendMessage(msg);
        }
    }

    /**
     * Builds a non-cancelable update dialog. Choosing update stores downUrl and starts the
     * download. onOK opens downUrl in a viewer. Cancelling restores window opacity, which
     * MESSAGE_UPDATE lowered to 0.4, and stops the download.
     */
    private void showUpdata(Object obj) {
        upDialog = new UpdataDialog(this, R.style.Dialog);
        upDialog.setContent((Version) obj);
        upDialog.setCancelable(false);
        upDialog.setUpdataCallback(new UpdataCallback() {
            @Override
            public void onUpdata(Object version) {
                Version mversion = (Version) version;
                downUrl = VCUtils.getVersionService(SystemParams.getService()) + mversion.getUpgradeUrl();
                String dirPath = Common.SDCARD_DIR + "/HeyShare/gbes_pub/Apk";
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String file = dirPath + "/gbes_pub_" + mversion.getUpgradeVersion() + ".apk";
                HSVideoSDK.getInstance().download(downUrl, file, NetworkType.DOWNLOAD_APK);
                // The dialog switches to its progress state right away; progress, success and
                // failure then come through the handler codes 35, 36 and 37.
                upDialog.changeInstall("start", null);
            }

            @Override
            public void onOK(Object version) {
                // Opens the stored download URL in an external viewer. downUrl is only set once
                // onUpdata has run.
                Uri uri = Uri.parse(downUrl);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }

            @Override
            public void onCancel(Object version) {
                try {
                    GBLog.i(TAG, "[user operation]: click cancel update");
                    setWindowAlpha(1f);
                    HSVideoSDK.getInstance().stopDownload();
                } catch (Throwable re) {
                    GBLog.e(TAG, "onCancle Throwable: " + re.toString());
                }
            }
        });
        upDialog.show();
    }

    // 校验下载的安装包与当前应用的签名一致
    private boolean hasSameSignature(File apk) {
        // Returns false when either signature list is missing or empty, and also on any throwable.
        // Otherwise the two signature sets are compared, so order and repeated entries do not
        // matter: the APK passes only if both hold exactly the same distinct signatures.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed == null || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Throwable e) {
            GBLog.e(TAG, "hasSameSignature Throwable: " + VCUtils.CaughtException(e));
            return false;
        }
    }

    /**
     * Same effect as setBackgroundAlpha. Used around the update dialog.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    // 取服务器地址中的端口部分(含冒号)
    private String getPort() {
        // For example, a stored service ending in ":8080" gives ":8080" from the last colon
        // onward; a service with no colon gives "".
        String portStr = "";
        String ipaddr = SystemParams.getService();
        if (ipaddr.contains(":")) {
            portStr = ipaddr.substring(ipaddr.lastIndexOf(":"));
        }
        return portStr;
    }

    /**
     * Only stores the values. checkPermissions or onRequestPermissionsResult reads them later to
     * start the meeting.
     */
    private void saveMeetingParam(String meetingNumber, String meetingPwd, String meetingTitle, String subTitle, String timeTitle, Setting setting) {
        GBLog.i(TAG, "SaveMeetingParam, meetingNumber=" + meetingNumber);
        this.mMeetingNumber = meetingNumber;
        this.mMeetingPwd = meetingPwd;
        this.mMeetingTitle = meetingTitle;
        this.mSubTitle = subTitle;
        this.mTimeTitle = timeTitle;
        this.mSetting = setting;
    }

    /**
     * Below API 23, permissions are granted at install time, so the meeting starts at once.
     * Otherwise camera and audio are requested with code 100, and the meeting starts only in
     * onRequestPermissionsResult.
     */
    private void checkPermissions() {
        GBLog.i(TAG, "start Checkpermissions");
        if (Build.VERSION.SDK_INT < 23) {
            HSVideoSDK.getInstance().startMeeting(mMeetingNumber, mMeetingPwd, mMeetingTitle, mSubTitle, mTimeTitle, mSetting);
            return;
        }
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GBLog.i(TAG, "onRequestPermissionsResult");
        if (requestCode == 100) {
            // Results follow the request order, camera then audio. Both must be granted to join,
            // and a denial shows a notice. For example, {granted, denied} fails the check.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                GBLog.i(TAG, "permissions allowed");
                GBLog.i(TAG, "start join meeting");
                //加入会议
                HSVideoSDK.getInstance().startMeeting(mMeetingNumber, mMeetingPwd, mMeetingTitle, mSubTitle, mTimeTitle, mSetting);

            } else {
                GBLog.i(TAG, "permissions denied");
                Toast.makeText(this, getString(R.string.tip_52), Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Picks one of four message icons: whether anything is unread times whether the message tab is
     * current. Builds with the marker product id are skipped, because that slot shows the push
     * icon instead.
     */
    private void updateImg() {
        if (getString(R.string.product_id).contains("cfes")) {
            return;
        }
        if (MessageData.getInstance().getUnReadNum() > 0) {
            if (mIndex == FRAG_MESSAGE) {
                mImgMessage.setImageResource(R.drawable.btn_message_pre2);
            } else {
                mImgMessage.setImageResource(R.drawable.btn_message2);
            }
        } else {
            if (mIndex == FRAG_MESSAGE) {
                mImgMessage.setImageResource(R.drawable.btn_message_pre);
            } else {
                mImgMessage.setImageResource(R.drawable.btn_message);
            }
        }
    }

    /**
     * Resets every tab to its plain icon and colour, then highlights the given index. An index
     * with no branch, such as a stacked page, leaves all tabs plain.
     */
    private void updateMenueImgAdTxt(int index) {
        if (getString(R.string.product_id).contains("cfes")) {
            mImgMessage.setImageResource(R.drawable.btn_push);
            mTxtMessage.setText(getString(R.string.menue_lawer));
        } else {
            mImgMessage.setImageResource(R.drawable.btn_message);
        }
        mImgMeeting.setImageResource(R.drawable.btn_meeting);
        mImgAddress.setImageResource(R.drawable.btn_address);
        mImgMy.setImageResource(R.drawable.btn_my);
        mTxtMeeting.setTextColor(getResources().getColor(R.color.menue_word_color));
        mTxtMessage.setTextColor(getResources().getColor(R.color.menue_word_color));
        mTxtAddress.setTextColor(getResources().getColor(R.color.menue_word_color));
        mTxtMy.setTextColor(getResources().getColor(R.color.menue_word_color));

        if (index == FRAG_MEETING) {
            mImgMeeting.setImageResource(R.drawable.btn_meeting_pre);
            mTxtMeeting.setTextColor(getResources().getColor(R.color.menue_word_pre_color));
        } else if (index == FRAG_MESSAGE) {
            mImgMessage.setImageResource(R.drawable.btn_message_pre);
            mTxtMessage.setTextColor(getResources().getColor(R.color.menue_word_pre_color));
        } else if (index == FRAG_ADDRESS) {
            mImgAddress.setImageResource(R.drawable.btn_address_pre);
            mTxtAddress.setTextColor(getResources().getColor(R.color.menue_word_pre_color));
        } else if (index == FRAG_MY) {
            mImgMy.setImageResource(R.drawable.btn_my_pre);
            mTxtMy.setTextColor(getResources().getColor(R.color.menue_word_pre_color));
        } else if (index == FRAG_LAWYER) {
            mImgMessage.setImageResource(R.drawable.btn_push_pre);
            mTxtMessage.setTextColor(getResources().getColor(R.color.menue_word_pre_color));
        }
    }

    /**
     * Created on the activity's thread, the main thread, so every SDK callback that posts here
     * gets its UI work run there.
     */
    private Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_1:
                    if (mMeetingFrag != null) {
                        mMeetingFrag.updateSchedule();
                        mMeetingFrag.updateMeeting();
                    }
                    break;
                case MESSAGE_2:
                    // Incoming invite: if not in a meeting and the app is in the background, a
                    // system notification is shown and the soft keyboard is kept hidden.
                    InvitedMeeting im = (InvitedMeeting) msg.obj;
                    if (im != null) {
                        //收到会议邀请
                        if (Common.mJoinStatus == 0 && VCNotification.isBackground(MainActivity.this)) {
                            VCNotification.show(MainActivity.this, im);
                            MainActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        // The invite prompt is skipped when Common.meetingId already matches the
                        // invited meeting.
                        if (Common.meetingId == null || !Common.meetingId.equals(im.getMeetingId())) {
                            //收到会议邀请 更新弹框
                            showDialog(DialogType.Invite, im);
                        }
                        // The invite is saved to message history only if a synchronous lookup
                        // finds the meeting. The unread icon and, in the background, the badge are
                        // then updated.
                        Meeting m = HSVideoSDK.getInstance().getSyncMeeting(im.getMeetingId());
                        if (m != null) {
                            //收到会议邀请 保存
                            MessageData.getInstance().addMessage(m, false);
                            if (mMessageFrag != null) {
                                mMessageFrag.setMessage(MessageData.getInstance().getDatas());
                            }
                            updateImg();
                            if (Common.mJoinStatus == 0 && VCNotification.isBackground(MainActivity.this)) {
                                VCNotification.setBadgeCount(MainActivity.this);
                            }
                        }
                    }
                    break;
                case MESSAGE_Msg:
                    //收到短信通知
                    final MessageInfo message = (MessageInfo) msg.obj;
                    if (message != null) {
                        // No meeting found shows the raw message prompt; a found meeting shows the
                        // join prompt. Either way the message store is saved and the unread icon
                        // is refreshed.
                        Meeting meeting = HSVideoSDK.getInstance().getSyncMeeting(message.getMeetingId());
                        if (meeting == null) {
                            showDialog(DialogType.Dis, message);
                        } else {
                            showDialog(DialogType.Meeting, meeting);
                        }
                        MessageData.getInstance().save();
                        updateImg();
                    }
                    break;
                case MESSAGE_UPDATE:
                    final Version version = (Version) msg.obj;
                    if (version != null) {
                        // Dims the window before the update dialog opens; the dialog's cancel and
                        // download success restore full opacity.
                        setWindowAlpha(0.4f);
                        showUpdata(version);
                    }
                    break;
                // Progress and results only reach the shared prompt while it is showing, so
                // updates that arrive after it closes are dropped.
                case MESSAGE_UPLOAD_LOAD:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.changeUpload("start", msg.obj);
                    }
                    break;
                case MESSAGE_UPLOAD_RESULT:
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.changeUpload((String) msg.obj, null);
                    }
                    break;
                case MESSAGE_DIFPLACE:
                    final String res = (String) msg.obj;
                    // An empty payload falls back to the default notice text.
                    showToast(res.equals("") ? getString(R.string.tip_24) : res);
                    break;
                case MESSAGE_MsgLong:
                    showPopWindow();
                    break;
                case MESSAGE_STARTACTIVITY:
                    // Builds the join from the pending fields left in Common by onResume.
                    Setting joinSetting = new Setting();
                    joinSetting.setSaveMode(SystemParams.getSavemode().equals("1") ? true : false);
                    joinSetting.setVideoFirst(SystemParams.getVideofirst().equals("1") ? true : false);
                    MainActivity.this.saveMeetingParam(Common.meetingId, Common.meetingPwd,
                            Common.meetingName, "", "", joinSetting);
                    MainActivity.this.checkPermissions();
                    break;
                case MESSAGE_DELETEALL:
                    showDialog(DialogType.Delete, getString(R.string.delete_all));
                    break;
                case MESSAGE_JOIN:
                    // Any detail dialog already shown is dismissed before the new one opens. The
                    // new dialog's join and link actions go to meetingInfoDlgListener.
                    Meeting meeting = (Meeting) msg.obj;
                    if (meeting == null){
                        break;
                    }

                    if(mMeetingInfoDlg != null){
                        mMeetingInfoDlg.dismiss();
                    }
                    mMeetingInfoDlg = new MeetingDetailDialog(MainActivity.this, MeetingDetailDialog.Type.MeetingDetail, meeting);
                    mMeetingInfoDlg.setOnInteractionListener(meetingInfoDlgListener);
                    mMeetingInfoDlg.show();
                    break;
                case MESSAGE_STATUS:
                    View statusView = (View) msg.obj;
                    showPopStatus(statusView);
                    break;
                case MESSAGE_DIALOG_NEW:
                    // Group guide shown once, then its flag is cleared.
                    if (mSharedPreferences.getBoolean(FIRST_GROUP, false)) {
                        showDialogNew(NewType.Group);
                        Editor editor = mSharedPreferences.edit();
                        editor.putBoolean(FIRST_GROUP, false);
                        editor.commit();
                    }
                    break;
                case MESSAGE_LASTEST:
                    Toast.makeText(MainActivity.this, R.string.tip_46, Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_UPDATE_MEETING:
                    // Meeting details are handed to the shared prompt only while it is showing;
                    // null payloads are ignored.
                    Meeting meetingTmp = (Meeting) msg.obj;
                    if (meetingTmp == null) {
                        break;
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.changeMeetingList(meetingTmp);
                    }
                    break;
                case MESSAGE_DOWNLOAD_APK:
                    // Download progress updates the update dialog only while it is visible.
                    // Success closes it and restores opacity, and failure switches it to its
                    // failed state.
                    if (upDialog != null && upDialog.isShowing()) {
                        upDialog.changeInstall("download", msg.obj);
                    }
                    break;
                case MESSAGE_DOWNLOAD_SUCCESS:
                    if (upDialog != null && upDialog.isShowing()) {
                        upDialog.dismiss();
                    }
                    setWindowAlpha(1f);
                    break;
                case MESSAGE_DOWNLOAD_FAIL:
                    if (upDialog != null && upDialog.isShowing()) {
                        upDialog.changeInstall("fail", null);
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Address-book callbacks. invite starts an instant meeting with the picked users, onStartVideo
     * joins through the usual save-then-check-permissions path, and onReserveUsers fills the
     * reserve form's invitee list if the form exists.
     */
    private ExternalCallBack mExternalCallBack = new ExternalCallBack() {
        @Override
        public void invite(User[] users, boolean isImmediate, boolean enhance, boolean mSendMMS) {
            mInsMsgUsers = null;
            // The notice list is kept only when a text or voice notice was asked for;
            // onInstantMeeting reads it after the meeting is created.
            if (users != null && (isImmediate || enhance)) {
                mInsMsgUsers = new String[users.length];
                for (int i = 0; i < users.length; i++) {
                    mInsMsgUsers[i] = users[i].getUserName();
                }
            }
            mInsSendMsg = isImmediate;
            mInsSendVos = enhance;

            // A separate username array is always built from the picked users for the SDK call,
            // even when no notice list was kept. A null users array sends null.
            String[] inviteUsers = null;
            if (users != null) {
                inviteUsers = new String[users.length];
                for (int i = 0; i < users.length; i++) {
                    inviteUsers[i] = users[i].getUserName();
                }
            }
            Setting mSetting = new Setting();
            mSetting.setSaveMode(SystemParams.getSavemode().equals("1") ? true : false);
            mSetting.setVideoFirst(SystemParams.getVideofirst().equals("1") ? true : false);
            HSVideoSDK.getInstance().startInstantMeeting(SystemParams.getUsername(),
                    inviteUsers, mSendMMS ? 1 : 0, true, mSetting);
        }

        @Override
        public void onDesFragment() {

        }

        @Override
        public void onStartVideo(String meetingNumber, String password, String title,
            String userRealName) {
            Setting joinSetting = new Setting();
            joinSetting.setSaveMode(SystemParams.getSavemode().equals("1") ? true : false);
            joinSetting.setVideoFirst(SystemParams.getVideofirst().equals("1") ? true : false);
            MainActivity.this.saveMeetingParam(meetingNumber, password, title, "", "", joinSetting);
            MainActivity.this.checkPermissions();
        }

        @Override
        public void onReserveUsers(User[] lstUser) {
            if (mReserveFrag != null) {
                mReserveFrag.setInvitedUsers(lstUser);
            }
        }
    };

    /**
     * General SDK events. Several of them lead to Finalize(1): a failed connection, a successful
     * password change, and a different-place login without the recoverable error code.
     */
    private HSSDKListener mHsSdkListener = new HSSDKListener() {
        @Override
        public void onAccountTemp(boolean result, String resultMsg, Login login) {

        }

        @Override
        public void onQuickJoinLink(boolean result, String resultMsg, final String link) {
            // On success, the link goes into the detail dialog, its share view opens, and the
            // detail dialog closes. Failure shows the server message, or a generic notice if the
            // message is empty.
            if (result) {
                if (mMeetingInfoDlg != null && mMeetingInfoDlg.isShowing()) {
                    mMeetingInfoDlg.setMeetingLink(link);
                    mMeetingInfoDlg.showMeetingShareDlg();
                    mMeetingInfoDlg.dismiss();
                }
            } else {
                if (!TextUtils.isEmpty(resultMsg)) {
                    showToast(resultMsg);
                } else {
                    showToast(getString(R.string.get_meeting_link_fail));
                    GBLog.e(TAG, "获取会议链接失败");
                }
            }
        }

        @Override
        public void onLiveSignupLink(boolean result, String resultMsg, final String link) {
            // On the live page, the meeting fragment shows the share dialog itself. Otherwise the
            // detail dialog receives the link, and if its share dialog is open that dialog
            // switches to the live-share view.
            if (result && mMeetingFrag != null) {
                if (mMeetingFrag.isLivePage()) {
                    mMeetingFrag.showLiveShareDlg(link);
                } else {

                    if (mMeetingInfoDlg != null && mMeetingInfoDlg.isShowing()) {
                        mMeetingInfoDlg.setMeetingLink(link);
                        mMeetingInfoDlg.showMeetingShareDlg();
                        mMeetingInfoDlg.dismiss();
                    }

                    if (mMeetingInfoDlg != null && mMeetingInfoDlg.showingShareDlg()) {
                        mMeetingInfoDlg.getShareDlg().setLiveLink(link);
                        mMeetingInfoDlg.getShareDlg().showLiveShare();
                    }
                }
            } else {
                if (!TextUtils.isEmpty(resultMsg)) {
                    showToast(resultMsg);
                } else {
                    showToast(getString(R.string.get_meeting_link_fail));
                    GBLog.e(TAG, "获取会议链接失败");
                }
            }
        }

        @Override
        public void onConnectState(boolean result, String resultMsg, User user) {
            if (result) {
                GBLog.i(TAG, "login success!!!");
            } else {
                Finalize(1);
            }
        }

        public void onDisconnectState(boolean result, String resultMsg) {
            GBLog.i(TAG, "onDisconnectState, result=" + result);
        }

        public void onVersion(boolean result, String resultMsg, Version version) {
            GBLog.i(TAG, "onVersion result:" + result + ",error:" + resultMsg);
            // The short-circuit means version is only read when result is true. Otherwise the
            // downloaded APK directory is removed recursively, and the latest-version toast is
            // posted.
            if (result && version.isUpgrade()) {
                Message.obtain(mUIHandler, MESSAGE_UPDATE, version).sendToTarget();
            } else {
                GBLog.i(TAG, "onVersion lastest version!,error:" + resultMsg);
                WAFile.deleteFile(new File(Common.SDCARD_DIR + "/HeyShare/gbes_pub/Apk"), true);
                mUIHandler.sendEmptyMessage(MESSAGE_LASTEST);
            }
        }

        @Override
        public void onMotifyPwd(boolean result, String resultMsg) {
            // A successful change logs the user out, so they must sign in with the new password.
            if (result) {
                showToast(getResources().getString(R.string.tip_29));
                Finalize(1);
            } else {
                showToast(getResources().getString(R.string.tip_28) + resultMsg);
            }
        }

        @Override
        public void onEventInvitedMeeting(InvitedMeeting invitedMeeting) {
            GBLog.i(TAG, "onEventInvitedMeeting");
            if (mUIHandler != null) {
                // Invites are dropped while stopped; otherwise they are posted so the prompt and
                // notification run on the main thread.
                if (isPause) {
                    return;
                }
                Message msg = new Message();
                msg.what = MESSAGE_2;
                msg.obj = invitedMeeting;
                mUIHandler.sendMessage(msg);
            }
        }

        @Override
        public void onEventDifferentPlaceLogin(final String resultMsg) {
            GBLog.i(TAG, "onEventDifferentPlaceLogin");
            // Ignored while stopped. The handling below is posted because it shows toasts and may
            // tear down the session.
            if (isPause) {
                GBLog.i(TAG, "onEventDifferentPlaceLogin, onpause return");
                return;
            }
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A message containing this error code shows a notice and reconnects with the
                    // saved username and password. Any other message shows the logout notice and
                    // goes to login.
                    if (resultMsg != null && resultMsg.contains("E:600003")) {
                        Toast.makeText(MainActivity.this, getString(R.string.tip_25), Toast.LENGTH_SHORT).show();
                        HSVideoSDK.getInstance().connect(SystemParams.getUsername(),
                                SystemParams.getPassword());
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.tip_24), Toast.LENGTH_SHORT).show();
                        Finalize(1);
                    }
                }
            });

        }

        @Override
        public void onEventInvitingCancle(InviteCancledInfo inviteCancledInfo) {
            GBLog.i(TAG, "onEventInvitingCancle");
            // Closes the shared prompt only if it currently holds an invite for the cancelled
            // meeting id; prompts of other types or for other meetings stay open.
            if (inviteCancledInfo != null && mDialog != null && mDialog.getContent() instanceof InvitedMeeting) {
                if (inviteCancledInfo.getMeetingId().equals(((InvitedMeeting) mDialog.getContent()).getMeetingId())) {
                    mDialog.dismiss();
                }
            }
        }
    };

    /**
     * Meeting result events. The reserve, update and instant results send notices to the invitees
     * recorded when each request was made.
     */
    private HSSDKMeetingListener mHsSdkMeetingListener = new HSSDKMeetingListener() {
        @Override
        public void onReserveMeeting(boolean result, String resultMsg, Meeting meeting) {
            // The toast is shown for both outcomes; on failure the server message is appended and
            // no notices are sent.
            showToast(result ? getResources().getString(R.string.tip_6) : (getResources().getString(R.string.tip_5) + resultMsg));
            if (!result) {
                return;
            }

            if (mResSendMsg && meeting != null) {
                String meetingName = meeting.getMeetingName();
                // A missing or empty name from the server falls back to the name given in
                // onReserve.
                if (meetingName == null || meetingName.equals("")) {
                    meetingName = mResMeetingName;
                }
                HSVideoSDK.getInstance().sendMessage(mResMsgUsers, meeting.getMeetingId(), meeting.getPassword(), meetingName, VCUtils.getTimeStr2(VCUtils.getTimeMillis(meeting.getStartTime())), getString(R.string.product_id));
            }

            // Voice notices for reserved meetings pass true, while instant meetings in
            // onInstantMeeting pass false.
            if (mResSendVos && mResMsgUsers != null) {
                for (String user : mResMsgUsers) {
                    HSVideoSDK.getInstance().sendVoice(user, true);
                }
            }

        }

        @Override
        public void onDeleteMeeting(boolean result, String resultMsg) {
            showToast(result ? getResources().getString(R.string.tip_8) : getResources().getString(R.string.tip_7) + resultMsg);

        }

        @Override
        public void onUpdateMeeting(boolean result, String resultMsg) {
            // Notices use mModifyMeeting, built in onModify, because this callback carries no
            // meeting.
            showToast(result ? getResources().getString(R.string.tip_10) : getResources().getString(R.string.tip_9) + resultMsg);
            if (!result) {
                return;
            }

            if (mMdfSendMsg && mModifyMeeting != null) {
                HSVideoSDK.getInstance().sendMessage(mMdfMsgUsers, mModifyMeeting.getMeetingId(), mModifyMeeting.getPassword(), mModifyMeeting.getMeetingName(), mModifyMeeting.getStartTime(), getString(R.string.product_id));
            }

            if (mMdfSendVos && mMdfMsgUsers != null) {
                for (String user : mMdfMsgUsers) {
                    HSVideoSDK.getInstance().sendVoice(user, true);
                }
            }

        }

        @Override
        public void onInstantMeeting(boolean result, String resultMsg, Meeting meeting) {
            // Unlike the reserve and update callbacks, success here shows no toast; only failure
            // shows a notice with the server message.
            if (result) {
                if (mInsSendMsg && meeting != null) {
                    HSVideoSDK.getInstance().sendMessage(mInsMsgUsers, meeting.getMeetingId(), meeting.getPassword(), meeting.getMeetingName(), VCUtils.getTimeStr2(VCUtils.getTimeMillis(meeting.getStartTime())), getString(R.string.product_id));
                }

                if (mInsSendVos && mInsMsgUsers != null) {
                    for (String user : mInsMsgUsers) {
                        HSVideoSDK.getInstance().sendVoice(user, false);
                    }
                }
            } else {
                GBLog.e(TAG, "onInstantMeeting error: " + resultMsg);
                showToast(getResources().getString(R.string.tip_3) + resultMsg);
            }
        }

        @Override
        public void onMeetingChanged() {
            // Posts a refresh of the meeting fragment's schedule and meeting list.
            GBLog.i(TAG, "onMeetingChanged");
            if (mUIHandler != null) {
                mUIHandler.sendEmptyMessage(MESSAGE_1);
            }
        }

        @Override
        public void onMeeting(Meeting meeting) {
            // Posts the meeting to the handler, which updates the shared prompt's list only while
            // that prompt is showing.
            GBLog.i(TAG, "onMeeting");
            if (mUIHandler != null) {
                Message msg = new Message();
                msg.what = MESSAGE_UPDATE_MEETING;
                msg.obj = meeting;
                mUIHandler.sendMessage(msg);
            }
        }

        @Override
        public void onBusyMeeting(boolean result, String resultMsg) {
        }

        @Override
        public void onInviteUsers(String[] strings) {

        }

        // The list is dropped if the meeting fragment is not current.
        @Override
        public void onLiveList(LiveListData[] datas) {
            GBLog.i(TAG, "onLiveList");
            if (mMeetingFrag != null) {
                mMeetingFrag.setLiveList(datas);
            }
        }

        @Override
        public void onLiveSignup(boolean result, String resultMsg) {
            liveSignup(result, resultMsg);
        }

        @Override
        public void onLiveInfo(int infoCode) {

        }

        @Override
        public void onMeetingInvitation(boolean result, String resultMsg, Meeting meeting) {
            meetingInvitation(result, resultMsg, meeting);
        }
    };

    /**
     * Upload and download events. Each posts to the handler, which updates the shared prompt for
     * log uploads or the update dialog for APK downloads.
     */
    private HSSDKNetworkListener mHsSdkNetworkListener = new HSSDKNetworkListener() {
        @Override
        public void onSuccess(File path, NetworkType networkType) {
            GBLog.i(TAG, "onSuccess path=" + path.getPath());
            if (networkType == NetworkType.DOWNLOAD_APK) {
                // A downloaded APK is installed only if its signatures match the running app's. A
                // mismatch or a failed install posts the failure message, and a successful install
                // posts the success message.
                boolean result = false;
                if (hasSameSignature(path)) {
                    result = VCUtils.installApk(MainActivity.this, path);
                } else {
                    GBLog.e(TAG, "apk signature mismatch: " + path.getPath());
                }
                Message msg1 = new Message();
                msg1.what = result ? MESSAGE_DOWNLOAD_SUCCESS : MESSAGE_DOWNLOAD_FAIL;
                mUIHandler.sendMessage(msg1);
            } else if (networkType == NetworkType.UPLOAD_LOG) {
                Message.obtain(mUIHandler, MESSAGE_UPLOAD_RESULT, "success").sendToTarget();
            }
        }

        @Override
        public void onError(String msg, NetworkType networkType) {
            GBLog.e(TAG, "onFailure:" + msg);
            // Failures post "fail" to the upload prompt or the failed state to the update dialog.
            if (networkType == NetworkType.UPLOAD_LOG) {
                Message.obtain(mUIHandler, MESSAGE_UPLOAD_RESULT, "fail").sendToTarget();
            } else if (networkType == NetworkType.DOWNLOAD_APK) {
                Message.obtain(mUIHandler, MESSAGE_DOWNLOAD_FAIL).sendToTarget();
            }
        }

        @Override
        public void onStarted(NetworkType networkType) {
            GBLog.i(TAG, "onStart");
            if (networkType == NetworkType.UPLOAD_LOG) {
                Message.obtain(mUIHandler, MESSAGE_UPLOAD_LOAD, 0).sendToTarget();
            }
        }

        @Override
        public void onLoading(long count, long current, NetworkType networkType) {
            if (networkType == NetworkType.UPLOAD_LOG) {
                Message msg1 = new Message();
                msg1.what = MESSAGE_UPLOAD_LOAD;
                msg1.obj = Math.round((float) current / count * 100);
                mUIHandler.sendMessage(msg1);
            }
            if (networkType == NetworkType.DOWNLOAD_APK) {
                Message msg1 = new Message();
                msg1.what = MESSAGE_DOWNLOAD_APK;
                msg1.obj = Math.round((float) current / count * 100);
                mUIHandler.sendMessage(msg1);
            }
        }

        @Override
        public void onCancelled(NetworkType networkType) {

        }
    };
}
