/*
 * Runs a full-screen video meeting: onCreate reads the launch extras, stacks the grid, title,
 * message, menu, arrow and statistics overlays in one FrameLayout, hands a Settings object to the
 * SDK video controller and joins the meeting. The controller reports back through meetingCallback,
 * and most of its methods post their UI work to the handler so views change on the main thread.
 * The display mode, the localVideoPending flag and the static appContext and meetingEnded fields
 * tie the grid, the mode dialog, the lifecycle methods and the static entry points together. Each
 * exit path calls quitMeeting, then finish, then sets meetingEnded so onStop does not quit a
 * second time.
 */
package com.sylavex.hsuimodule.activity;

import app.callback.live.VideoCallback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.video.CameraType;
import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.android.hsdatabean.video.MsgResult;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hssdk.bean.Settings;
import com.sylavex.hssdk.bean.Settings.DisplayMode;
import com.sylavex.hssdk.bean.StatisticsInfo;
import com.sylavex.hssdk.bean.UserMember;
import com.sylavex.hssdk.bean.VideoxInfo;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hssdk.sdk.VideoCtrl;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.address.callback.ExternalCallBack;
import com.sylavex.hsuimodule.address.sdk.AddressSDK;
import com.sylavex.hsuimodule.bean.DialogType;
import com.sylavex.hsuimodule.bean.MenuSetting;
import com.sylavex.hsuimodule.sdk.DialogCallback;
import com.sylavex.hsuimodule.sdk.HSSDKNetStateListener;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.hsuimodule.widget.ComDialog;
import com.sylavex.hsuimodule.widget.LoadingDialog;
import com.sylavex.hsuimodule.widget.MeetingShareDialog;
import com.sylavex.hsuimodule.widget.MenuView;
import com.sylavex.hsuimodule.widget.MessageView;
import com.sylavex.hsuimodule.widget.ModeDialog;
import com.sylavex.hsuimodule.widget.TitleView;
import com.sylavex.hsuimodule.widget.VideoGridView;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends FragmentActivity {

	/**
	 * Static and set from the "productid" extra in onCreate, so it holds the value from the most
	 * recently created instance.
	 */
	public static String productId;
	private FrameLayout videoContainer;
	private TitleView titleView;
	private MessageView messageView;
	private VideoGridView videoLayoutView;
	private MenuView menuView;
	private LinearLayout arrowButton;
	private TextView statisticsView;
	private String username;
	private String meetingId;
	private String meetingPassword;
	private int joinType;
	private String title;
	private String subtitle;
	private String timeTitle;
	private String timeFormat;
	private boolean saveMode;
	private boolean videoFirst;
	private boolean record;
	private boolean showRecord;
	private boolean micMute;
	private boolean videoMute;
	private boolean audioMode;
	private boolean videoMax;
	private boolean authorize;
	private CameraType cameraType;
	private String[] invitedUsers;
	/**
	 * While true, the next onMembersUpdated that finds a local grid cell binds the camera view to
	 * it and clears the flag; resetLocalVideoFlag sets it again after a join or a mode change.
	 */
	private boolean localVideoPending = true;
	/**
	 * Read once in onCreate by readScreenSize; every overlay size in updateLayout and the sizes
	 * given to TitleView, MenuView and AddressSDK are derived from these two values.
	 */
	private int screenWidth, screenHeight;
	private Settings.DisplayMode displayMode;
	/**
	 * Holds the mode in use before a grid tap switched to MAX, so the next tap can restore it;
	 * null until the first such tap.
	 */
	private Settings.DisplayMode lastDisplayMode;
	/**
	 * Set to the current instance in onCreate; finishMeeting casts it back to VideoActivity, and
	 * toasts and the screen-on check in onStop use it.
	 */
	private static Context appContext;
	private LoadingDialog loadingDialog;
	private ComDialog comDialog;
	private ModeDialog modeDialog;
	/**
	 * Static so finishMeeting can set it; onStop leaves the meeting only while this is false, and
	 * onCreate resets it at the end.
	 */
	private static boolean meetingEnded;
	private PhoneCallReceiver phoneCallReceiver;
	/**
	 * Tracks whether the statistics overlay is open, so onTimeTapped toggles between filling it
	 * and clearing it.
	 */
	boolean statisticsShown;
	/**
	 * Static listener set through setNetStateListener; onWarning passes it each warning string.
	 */
	private static HSSDKNetStateListener netStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GBLog.i("VideoActivity", "###onCreate!!!");
		ErrorWatcher.getInstance().init(this);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);// 点亮屏幕
		// Android requires requestWindowFeature before content is added, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		setContentView(R.layout.activity_video);

		// Assigned before the receiver and the SDK callbacks exist, because the callbacks use it
		// for toasts and the static methods depend on it.
		appContext = this;

		// The receiver is registered here, but phoneCallListener is attached only once onJoinError
		// has fired.
		registerPhoneReceiver();

		// extract parameters
		Intent schemeIntent = getIntent();
		username = schemeIntent.getStringExtra("username");
		schemeIntent.getStringExtra("displayname");
		meetingId = schemeIntent.getStringExtra("meetingid");
		meetingPassword = schemeIntent.getStringExtra("meetingpassword");
		joinType = schemeIntent.getIntExtra("jointype", 0);
		title = schemeIntent.getStringExtra("title");
		subtitle = schemeIntent.getStringExtra("subtitle");
		timeTitle = schemeIntent.getStringExtra("timetitle");
		timeFormat = schemeIntent.getStringExtra("timeFormat");
		// Defaults apply when an extra is absent: videofirst and micmute default to true, and the
		// other flags default to false.
		saveMode = schemeIntent.getBooleanExtra("savemode", false);
		videoFirst = schemeIntent.getBooleanExtra("videofirst", true);
		schemeIntent.getBooleanExtra("mainview", false);
		record = schemeIntent.getBooleanExtra("record", false);
		showRecord = schemeIntent.getBooleanExtra("showrecord", false);
		micMute = schemeIntent.getBooleanExtra("micmute", true);
		videoMute = schemeIntent.getBooleanExtra("videomute", false);
		audioMode = schemeIntent.getBooleanExtra("audiomode", false);
		videoMax = schemeIntent.getBooleanExtra("videomax", false);
		// getSerializableExtra returns null when the extra is missing, so cameraType and
		// invitedUsers may both be null.
		cameraType = (CameraType) schemeIntent.getSerializableExtra("cameratype");
		invitedUsers = (String[]) schemeIntent.getSerializableExtra("inviteduser");
		authorize = schemeIntent.getBooleanExtra("authorize", false);
		productId = schemeIntent.getStringExtra("productid");

		// The videomax extra picks the starting mode; initViews and the join settings both read
		// displayMode.
		if (videoMax) {
			displayMode = DisplayMode.MAX;
		} else {
			displayMode = DisplayMode.NORMAL;
		}

		videoContainer = (FrameLayout) findViewById(R.id.flyt_video);
		// Must run before initViews, since TitleView.setTextSize takes the screen size.
		readScreenSize();

		initViews();
		// updateLayout casts each view's layout params to FrameLayout.LayoutParams, which exist
		// only after initViews has added the views to the container.
		updateLayout();

		Settings sets = new Settings();
		sets.setDisplayMode(displayMode);
		sets.setSaveNetMode(saveMode);
		sets.setVideoFirst(videoFirst);
		sets.setMicMute(micMute);
		sets.setVideoMute(videoMute);
		sets.setAudioMode(audioMode);
		sets.setCameraType(cameraType);
		sets.setAuthorize(authorize);

		// The status callback is installed before joinMeeting so the controller has a listener for
		// the join results that follow.
		HeyShareSdk.getVideoCtrl().initCamera();
		HeyShareSdk.getVideoCtrl().setVideoStatusCallback(meetingCallback);
		HeyShareSdk.getVideoCtrl().joinMeeting(sets, meetingId, meetingPassword, joinType);

		// The loading dialog stays up until onJoinError dismisses it; onJoinResult only replaces
		// its text.
		showLoading("");

		meetingEnded = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		GBLog.i("VideoActivity", "###onDestroy");

		unregisterPhoneReceiver();

		// The callback is cleared before release, detaching this activity from the controller
		// before the views are torn down.
		HeyShareSdk.getVideoCtrl().setVideoStatusCallback(null);
		HeyShareSdk.getVideoCtrl().release();

		if (videoLayoutView != null)
			videoLayoutView.release();
		if (titleView != null)
			titleView.stopCountdown();
		if (menuView != null)
			menuView.release();

		// The dialog is dismissed and the reference dropped as the activity goes away.
		if (comDialog != null) {
			comDialog.dismiss();
			comDialog = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		GBLog.i("VideoActivity", "onKeyDown, keyCode=" + keyCode);

		// Back never finishes directly: it opens the hang-up dialog, disables the end-meeting
		// choice for non-hosts, and returns true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(DialogType.Hangup, "");
			if (!HeyShareSdk.getVideoCtrl().isHost()) {
				comDialog.forbidEndmeeting();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GBLog.i("VideoActivity", "###onPause");
	}

	@Override
	protected void onStart() {
		super.onStart();
		GBLog.i("VideoActivity", "###onStart");
		// The camera is restarted on every onStart with the device filter resource, pairing with
		// the controller's onStop call below.
		HeyShareSdk.getVideoCtrl().startCamera(cameraType, R.xml.device_filter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GBLog.i("VideoActivity", "###onStop");

		HeyShareSdk.getVideoCtrl().onStop();

		// 返回值为true表示屏幕亮
		if (((PowerManager) appContext.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
			if (!meetingEnded) {
				GBLog.i("VideoActivity", "onstop ,quit meeting");
				HeyShareSdk.getVideoCtrl().quitMeeting();
				finish();
			}
		} else {
			// 锁屏状态
			GBLog.i("VideoActivity", "screenoff");
		}
	}

	/**
	 * Views are added bottom to top, and a FrameLayout draws later children over earlier ones, so
	 * the statistics text added last sits above the grid, title, messages, menu and arrow.
	 * rejoinMeeting calls this again after removeAllViews.
	 */
	private void initViews() {
		videoLayoutView = new VideoGridView(this, displayMode);
		videoLayoutView.setMyVideoViewcallback(videoCellListener);
		videoContainer.addView(videoLayoutView);

		titleView = new TitleView(this);
		titleView.setTextSize(screenWidth, screenHeight);
		titleView.setTitle(title);
		// Both counts start at zero until onSizeChanged delivers real values.
		titleView.setParticipants(0, 0);
		titleView.setSubTitle(subtitle);
		titleView.setTime(timeTitle);

		// The second row is shown only for the format "HH:mm:ss" in any letter case; a null or
		// other format keeps TitleView's default.
		if (null != timeFormat && timeFormat.equalsIgnoreCase("HH:mm:ss")) {
			titleView.setSecondRowVisible(true);
		}

		titleView.setTitleCallback(titleCallback);
		videoContainer.addView(titleView);

		messageView = new MessageView(this);
		videoContainer.addView(messageView);

		MenuSetting menuSet = new MenuSetting();
		// Every join starts in non-host mode; onDetailResult switches the menu to host mode when
		// the controller reports this user as host.
		menuSet.setHost(false);
		menuSet.setMicMute(micMute);
		menuSet.setVideoMute(videoMute);
		menuSet.setVoiceMode(audioMode);
		menuView = new MenuView(this, menuSet);
		menuView.setMenuCallback(menuCallback);
		videoContainer.addView(menuView);

		arrowButton = new LinearLayout(this);
		arrowButton.setBackgroundResource(R.drawable.btn_arrow_up);
		arrowButton.setOnClickListener(arrowClickListener);
		videoContainer.addView(arrowButton);

		statisticsView = new TextView(this);
		statisticsView.setVisibility(View.GONE);
		statisticsView.setTextColor(Color.WHITE);
		statisticsView.setBackgroundColor(Color.BLACK);
		videoContainer.addView(statisticsView);
	}

	/**
	 * Receives every meeting event from the controller. The handler is constructed with the
	 * activity on the main thread, so posting to it moves view updates onto that thread.
	 */
	private VideoCallback meetingCallback = new VideoCallback() {
		@Override
		public void onJoinError(final boolean b, VideoCtrl.JoinErrType JoinErrType, final String s) {
			GBLog.i("VideoActivity", "onJoin, b=" + b + ",JoinErrType=" + JoinErrType + ",s=" + s);
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						loadingDialog = null;
					}

					if (b) {
						resetLocalVideoFlag();
						if (null != invitedUsers && invitedUsers.length > 0) {
							List<UserMember> users = new ArrayList<UserMember>();
							for (int index = 0; index < invitedUsers.length; ++index) {
								UserMember user = new UserMember(invitedUsers[index], "");
								users.add(user);
							}
							HeyShareSdk.getVideoCtrl().inviteUsers(users.toArray(new UserMember[0]), false);
							invitedUsers = null;
						}
					} else {
						showDialog(DialogType.Error, getString(R.string.tips_217) + s);
					}
				}
			});
			// Runs on the callback's own thread and outside the posted block, so the phone
			// listener is attached whether the join succeeded or failed.
			if (phoneCallReceiver != null) {
				phoneCallReceiver.setCallback(phoneCallListener);
			}
		}

		@Override
		public void onJoinResult(boolean b, final String s) {
			GBLog.i("VideoActivity", "onJoinPrepare, b=" + b + ",s=" + s);
			handler.post(new Runnable() {

				@Override
				public void run() {
					showLoading(s);
				}
			});
		}

		@Override
		public void onMessage(final String s) {
			GBLog.i("VideoActivity", "onDifferentPlaceLogin,error=" + s);
			handler.post(new Runnable() {

				@Override
				public void run() {
					// A message containing "E:600003" opens an error dialog; anything else shows
					// tips_220, quits, returns result code 3 with differentPlaceLogin=true and
					// finishes.
					if (s != null && s.contains("E:600003")) {

						showDialog(DialogType.Error, "".equals(s) ? getString(R.string.tips_229) : s);
					} else {
						Toast.makeText(appContext, getString(R.string.tips_220), Toast.LENGTH_SHORT).show();
						HeyShareSdk.getVideoCtrl().quitMeeting();
						Intent intent = new Intent();
						intent.putExtra("differentPlaceLogin", true);
						setResult(3, intent);
						finish();
						meetingEnded = true;
					}
				}
			});
		}

		@Override
		public void onTip(final String displayname) {
			new Thread() {
				@Override
				public void run() {
					HeyShareSdk.getVideoCtrl().quitMeeting();
					if (displayname != null && !displayname.equals("")) {
						Intent intent = new Intent();
						intent.putExtra("displayName", displayname);
						setResult(2, intent);
					}
					finish();
					meetingEnded = true;
					super.run();
				}
			}.start();
		}

		@Override
		public void onLiveSignupLink(final boolean result, String signupCode, final String liveLink) {
			GBLog.i("VideoActivity", "onLiveSignupLink,result=" + result);
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (result) {
						showLiveShare(liveLink);
					} else {
						Toast.makeText(appContext, getString(R.string.tips_233), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		@Override
		public void onQuickJoinLink(final boolean result, String meetingId, String quickjoinLink) {
			GBLog.i("VideoActivity", "onQuickJoinLink,result=" + result);
		}

		@Override
		public void onDetailResult(final String meetingname, final boolean isHost, final int duration, final String rcdStatus, final int rcdDuration) {
			GBLog.i("VideoActivity", "onMeetingInfo,meetingName=" + meetingname + ",isHost" + isHost + ",duration=" + duration + ",rcdstatus" + rcdStatus + ",rcdduration=" + rcdDuration);
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (title == null || title.equals("")) {
						titleView.setTitle(meetingname);
					}
					titleView.startCountdown(duration);

					if (isHost) {
						menuView.setHostMode(true, showRecord);
						if (record) {
							if (rcdStatus != null && rcdStatus.equals("starting")) {
								menuView.setRecordState(rcdDuration);
							} else {
								HeyShareSdk.getVideoCtrl().startRecord();
							}
						} else {
							if (rcdStatus != null && rcdStatus.equals("starting")) {
								menuView.setRecordState(rcdDuration);
							}
						}
					} else {
						return;
					}
				}
			});
		}

		@Override
		public void onStatus(final boolean b, String s) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (b) {
						Toast.makeText(VideoActivity.this, getString(R.string.success_invite), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(VideoActivity.this, getString(R.string.failed_invite), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		@Override
		public void onMembersUpdated(final ArrayList<MemberInfo> users, final ArrayList<MemberInfo> joined, final ArrayList<MemberInfo> unjoined, boolean b) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					videoLayoutView.setMemberInfos(users);
					menuView.setParticipants(users, joined, unjoined);
					if (localVideoPending && videoLayoutView.getmLocalVideoCell() != null) {
						localVideoPending = false;
						HeyShareSdk.getVideoCtrl().setCameraView(videoLayoutView.getmLocalVideoCell());
					}
				}
			});
		}

		@Override
		public void onSlotChanged(final int slot) {
			GBLog.i("VideoActivity", "onNetworkChange, level=" + slot);
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (titleView != null) {
						titleView.setNetStatus(slot);
					}
				}
			});
		}

		@Override
		public void onMsgResult(final MsgResult msgResult) {
			if (msgResult != null && msgResult.getData() != null) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						messageView.showMessage(msgResult.getData());
					}
				});
			}
		}

		@Override
		public void onTextResult(final int videoStatus, final String msg) {
			GBLog.i("VideoActivity", "onVideoStatusChange, videoStatus=" + videoStatus);
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (videoLayoutView == null) {
						return;
					}

					if (videoStatus == 0) // 正常
					{
						videoLayoutView.setOverlay(false, "");
					} else { // 切断
						videoLayoutView.setOverlay(true, msg);
					}
				}
			});
		}

		@Override
		public void onSizeChanged(final int columns, final int rows) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					titleView.setParticipants(columns, rows);
				}
			});
		}

		@Override
		public void onToggle(boolean isShow) {
			GBLog.i("VideoActivity", "onShowShareLive, b=" + isShow);
		}

		@Override
		public void onWarning(final String s) {
			GBLog.i("VideoActivity", "onCallDisconnect,s=" + s);
			handler.post(new Runnable() {

				@Override
				public void run() {
					showDialog(DialogType.Error, s);
				}
			});

			if (netStateListener != null) {
				netStateListener.networkState(s);
			}
		}

		@Override
		public void onTipPair(String operate, String name) {
			GBLog.i("VideoActivity", "onMqttVideo,s=" + operate);

			if (operate == null) {
				return;
			}

			if (menuView != null) {
				if (menuView.getVoiceMode()) {
					return;
				}
			}

			if (operate.equals("on")) {
				HeyShareSdk.getVideoCtrl().setVideoMute(false);
			} else {
				HeyShareSdk.getVideoCtrl().setVideoMute(true);
			}

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (name != null && !name.equals("")) {
						if (operate.equals("on")) {
							Toast.makeText(appContext, name + getString(R.string.txt_open_camera), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(appContext, name + getString(R.string.txt_close_camera), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

		@Override
		public void onMessagePair(String operate, String name) {
			GBLog.i("VideoActivity", "onMqttMic,s=" + operate);

			if (operate == null) {
				return;
			}

			if (operate.equals("on")) {
				HeyShareSdk.getVideoCtrl().setMicMute(false);
			} else {
				HeyShareSdk.getVideoCtrl().setMicMute(true);
			}

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (name != null && !name.equals("")) {
						if (operate.equals("on")) {
							Toast.makeText(appContext, name + getString(R.string.txt_open_mic), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(appContext, name + getString(R.string.txt_close_mic), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

		@Override
		public void onNoticeWithFlag(String operate, boolean success, String msg) {
			GBLog.i("VideoActivity", "onOperate,operate=" + operate + ",success=" + success + ",msg=" + msg);
			if (operate == null) {
				return;
			}
			if ("mute".equals(operate)) {
				if (!success) {
					Toast.makeText(appContext, getString(R.string.txt_start_mute_failed) + msg, Toast.LENGTH_SHORT).show();
				}
			} else if ("normal".equals(operate)) {
				if (!success) {
					Toast.makeText(appContext, getString(R.string.txt_end_mute_failed) + msg, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onInvitedMeeting(InvitedMeeting invitedMeeting) {
			GBLog.i("VideoActivity", "onInvitedMeeting, meetingId=" + (invitedMeeting != null ? invitedMeeting.getMeetingId() : ""));
			if (invitedMeeting == null)
				return;

			if (invitedMeeting.getMeetingId().equals(meetingId)) {
				return;
			}

			showDialog(DialogType.Invite, invitedMeeting);
		}

		@Override
		public void onInviteCancelled(InviteCancledInfo inviteCancledInfo) {
			GBLog.i("VideoActivity", "onInvitingCancle, meetingId=" + (inviteCancledInfo != null ? inviteCancledInfo.getMeetingId() : ""));
			if (inviteCancledInfo != null) {
				if (comDialog != null) {
					if (comDialog.getContent() instanceof InvitedMeeting) {
						if (inviteCancledInfo.getMeetingId().equals(((InvitedMeeting) comDialog.getContent()).getMeetingId())) {
							comDialog.dismiss();
						}
					}
				}
			}
		}

		@Override
		public void onPairResult(String operate, String name) {
			GBLog.i("VideoActivity", "onMqttSpeaker,s=" + operate);

			if (operate == null) {
				return;
			}

			if (operate.equals("on")) {
				HeyShareSdk.getVideoCtrl().setSpeakerMute(false);
			} else {
				HeyShareSdk.getVideoCtrl().setSpeakerMute(true);
			}

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (name != null && !name.equals("")) {
						if (operate.equals("on")) {
							Toast.makeText(appContext, name + getString(R.string.txt_open_speaker), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(appContext, name + getString(R.string.txt_close_speaker), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

		@Override
		public void onNotice(String displayname) {
			new Thread() {
				@Override
				public void run() {
					HeyShareSdk.getVideoCtrl().quitMeeting();
					if (displayname != null && !displayname.equals("")) {
						Intent intent = new Intent();
						intent.putExtra("displayName", displayname);
						setResult(1, intent);
					}
					finish();
					meetingEnded = true;
					super.run();
				}
			}.start();
		}

		@Override
		public void onLeaveResult(final boolean b, String s) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (b) {
						Toast.makeText(VideoActivity.this, getString(R.string.record_finished), Toast.LENGTH_SHORT).show();
						menuView.resetRecordView();
					} else {
						Toast.makeText(VideoActivity.this, getString(R.string.record_finished_failed) + "(s:" + s + ")", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		@Override
		public void onDisconnect(final boolean b, String s) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					if (b) {
						Toast.makeText(VideoActivity.this, getString(R.string.record_started), Toast.LENGTH_SHORT).show();
						menuView.startRecordTimer(0);
					} else {
						Toast.makeText(VideoActivity.this, getString(R.string.record_started_failed) + "(s:" + s + ")", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}

		@Override
		public void onFlagsResult(final boolean isSelf, final boolean isUnitCtrl, final String name) {
			GBLog.i("VideoActivity", "onMqttUnitedCtrl isSelf=" + isSelf + ",isUnitCtrl=" + isUnitCtrl + ",displayName=" + name);

			handler.post(new Runnable() {

				@Override
				public void run() {
					menuView.setUnitCtrl(isSelf, isUnitCtrl);
					if (isUnitCtrl) {
						if (isSelf) {
							GBLog.i("VideoActivity", "onekey mute, open self mic");
							HeyShareSdk.getVideoCtrl().setMicMute(false);
							Toast.makeText(appContext, getString(R.string.txt_nin) + getString(R.string.txt_start_mute), Toast.LENGTH_SHORT).show();
						} else {
							GBLog.i("VideoActivity", "onekey mute, close mic");
							HeyShareSdk.getVideoCtrl().setMicMute(true);
							Toast.makeText(appContext, name + getString(R.string.txt_start_mute), Toast.LENGTH_SHORT).show();
						}
					} else {
						if (isSelf) {
							Toast.makeText(appContext, getString(R.string.txt_nin) + getString(R.string.txt_end_mute), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(appContext, name + getString(R.string.txt_end_mute), Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	};

	MeetingShareDialog shareDialog = null;

	/**
	 * Any share dialog still showing is dismissed first. A new one is created only when the
	 * controller has live list data, so with no data nothing is shown.
	 */
	public void showLiveShare(String link) {
		if (shareDialog != null) {
			if (shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
		}
		LiveListData data = HeyShareSdk.getVideoCtrl().getLiveListData();
		if (data != null) {
			shareDialog = new MeetingShareDialog(appContext, MeetingShareDialog.Type.LiveShare, data, link);
			shareDialog.show();
		}

	}

	/**
	 * Opens the menu and schedules message 1 after 8000 ms; the handler then hides the menu and
	 * shows the arrow again.
	 */
	private View.OnClickListener arrowClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuView.setVisibility(View.VISIBLE);
			arrowButton.setVisibility(View.INVISIBLE);
			if (handler != null) {
				handler.sendEmptyMessageDelayed(1, 8000);
			}
		}
	};

	private TitleView.TitleViewCallback titleCallback = new TitleView.TitleViewCallback() {

		@Override
		public void onShare() {
			GBLog.i("VideoActivity", "onShare");

			LiveListData data = HeyShareSdk.getVideoCtrl().getLiveListData();
			if (data != null) {
				// Appending "" turns the invitation code into a string; the link comes back
				// through onLiveSignupLink.
				HeyShareSdk.getVideoCtrl().liveSignupLink(data.getInvitationCode() + "");
			}
		}

		@Override
		public void onBack() {
			showDialog(DialogType.Hangup, "");
			if (!HeyShareSdk.getVideoCtrl().isHost()) {
				comDialog.forbidEndmeeting();
			}
		}

		@Override
		public void onTimeTapped() {
			if (statisticsShown) {
				statisticsView.setText("");
				statisticsView.setVisibility(View.GONE);
				statisticsShown = false;
			} else {
				StatisticsInfo info = HeyShareSdk.getVideoCtrl().getStatisticsInfo();
				String txt = "";
				if (info != null) {
					VideoxInfo[] array = info.getVideoTxInfo();
					if (array != null && array.length > 0) {
						txt += getString(R.string.statistics_vtx) + "\n";
						for (VideoxInfo videoInfo : array) {
							// For example, a stream with actBw 512 and frameRate 25 produces a
							// line ending in "512Kbps   " plus the frame-rate label, "25Fp" and a
							// newline.
							txt += videoInfo.getDisName() + "   " + getString(R.string.resolution) + videoInfo.getResolution() + "   " + getString(R.string.actBw) + videoInfo.getActBw() + "Kbps   "
									+ getString(R.string.frameRate) + videoInfo.getFrameRate() + "Fp" + "\n";
						}
					}
					array = info.getVideoRxInfo();
					if (array != null && array.length > 0) {
						txt += getString(R.string.statistics_vrx) + "\n";
						for (VideoxInfo videoInfo : array) {
							txt += videoInfo.getDisName() + "   " + getString(R.string.resolution) + videoInfo.getResolution() + "   " + getString(R.string.actBw) + videoInfo.getActBw() + "Kbps   "
									+ getString(R.string.frameRate) + videoInfo.getFrameRate() + "Fp" + "\n";
						}
					}
				}

				statisticsView.setVisibility(View.VISIBLE);
				statisticsView.setText(txt);
				statisticsView.bringToFront();
				statisticsShown = true;
			}
		}
	};

	private MenuView.MenuCallback menuCallback = new MenuView.MenuCallback() {

		@Override
		public void onHandUp() {
			// Same hang-up flow as the back key.
			showDialog(DialogType.Hangup, "");
			if (!HeyShareSdk.getVideoCtrl().isHost()) {
				comDialog.forbidEndmeeting();
			}
		}

		@Override
		public void onPersonsClosed() {
			if (handler != null) {
				handler.removeMessages(1);
				menuView.setVisibility(View.INVISIBLE);
				arrowButton.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAddPerson() {
			// Opens the address list inside the video container; the chosen users arrive through
			// externalCallBack.invite.
			AddressSDK.getInstance().init(VideoActivity.this, R.id.flyt_video, R.id.flyt_video, username);

			AddressSDK.getInstance().setWindowsSize(screenWidth, screenHeight);
			AddressSDK.getInstance().setExCallBack(externalCallBack);
			AddressSDK.getInstance().startAddressList(true, "horizontal", false, null, null);
		}

		@Override
		public void onPersonsVisible(boolean show) {
			if (handler == null) {
				return;
			}

			if (show) {
				handler.removeMessages(1);
			} else {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 8000);
			}
		}

		@Override
		public void onDisplayModeClick() {
			showModeDialog();
		}
	};

	/**
	 * Sizes are integer fractions of the screen. For a 1920x1080 screen: title height 108; message
	 * box 1440x98 at left 240, top 120; arrow height 54 at top 1026; statistics 1280x720. In the
	 * default branch the grid is 864 high with top margin 113.
	 */
	private void updateLayout() {
		FrameLayout.LayoutParams params;

		// title view
		params = (FrameLayout.LayoutParams) titleView.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = screenHeight / 10;
		params.leftMargin = 0;
		params.topMargin = 0;
		titleView.setLayoutParams(params);

		// message view
		params = (FrameLayout.LayoutParams) messageView.getLayoutParams();
		params.width = screenWidth * 3 / 4;
		params.height = screenHeight / 11;
		params.leftMargin = screenWidth / 8;
		params.topMargin = screenHeight / 9;
		messageView.setLayoutParams(params);
		messageView.setSize(screenWidth, screenHeight);
		// The message box stays invisible until it holds messages.
		if (!messageView.hasMessages()) {
			messageView.setVisibility(View.INVISIBLE);
		} else {
			messageView.setVisibility(View.VISIBLE);
		}

		// menu view
		params = (FrameLayout.LayoutParams) menuView.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		params.topMargin = 0;
		params.leftMargin = 0;
		menuView.setLayoutParams(params);
		menuView.setSize(screenWidth, screenHeight);

		// arrow button
		params = (FrameLayout.LayoutParams) arrowButton.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = screenHeight / 20;
		params.leftMargin = 0;
		params.topMargin = screenHeight * 19 / 20;
		arrowButton.setLayoutParams(params);

		// statistics
		params = (FrameLayout.LayoutParams) statisticsView.getLayoutParams();
		params.width = screenWidth * 2 / 3;
		params.height = screenHeight * 2 / 3;
		params.leftMargin = 0;
		params.topMargin = 0;
		statisticsView.setLayoutParams(params);

		// video layout view
		if (displayMode == DisplayMode.MAX) {
			titleView.setVisibility(View.INVISIBLE);
			params = (FrameLayout.LayoutParams) videoLayoutView.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			params.topMargin = 0;
			params.leftMargin = 0;
			videoLayoutView.setLayoutParams(params);

			menuView.setVisibility(View.INVISIBLE);
			arrowButton.setVisibility(View.INVISIBLE);

		} else if (displayMode == DisplayMode.PIC_IN_PIC) {
			titleView.setVisibility(View.INVISIBLE);
			params = (FrameLayout.LayoutParams) videoLayoutView.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			params.topMargin = 0;
			params.leftMargin = 0;
			videoLayoutView.setLayoutParams(params);

			menuView.setVisibility(View.INVISIBLE);
			arrowButton.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			params = (FrameLayout.LayoutParams) videoLayoutView.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			params.height = screenHeight * 4 / 5;
			params.topMargin = screenHeight / 10 + 5;
			params.leftMargin = 0;
			videoLayoutView.setLayoutParams(params);

			menuView.setVisibility(View.INVISIBLE);
			arrowButton.setVisibility(View.VISIBLE);
		}
	}

	private VideoGridView.VideoGridCallback videoCellListener = new VideoGridView.VideoGridCallback() {

		// In MAX, a tap restores lastDisplayMode, or NORMAL if none was saved, and passes 4 for
		// FOR_SCREEN and 6 otherwise to changeMode. In any other mode, a tap saves the current
		// mode, switches to MAX and passes 1 with the tapped member's user name and session type.
		@Override
		public void onMemberClicked(MemberInfo info) {
			if (displayMode == DisplayMode.MAX) {
				displayMode = (lastDisplayMode == null ? DisplayMode.NORMAL : lastDisplayMode);
				updateLayout();
				videoLayoutView.setDisplayMode(displayMode);
				resetLocalVideoFlag();
				HeyShareSdk.getVideoCtrl().changeMode(displayMode == DisplayMode.FOR_SCREEN ? 4 : 6, null, null);
			} else {
				lastDisplayMode = displayMode;
				displayMode = DisplayMode.MAX;
				updateLayout();
				videoLayoutView.setDisplayMode(displayMode);
				resetLocalVideoFlag();
				HeyShareSdk.getVideoCtrl().changeMode(1, info.getUserName(), info.getSessionType());
			}
		}
	};

	/**
	 * Read once, from the default display's metrics, into screenWidth and screenHeight.
	 */
	private void readScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		GBLog.i("VideoActivity", "mScreenWidth:" + screenWidth + ",mScreenHeight:" + screenHeight);
	}

	/**
	 * Acts on the most recently created instance through appContext, using the same exit sequence
	 * as the dialogs.
	 */
	public static void finishMeeting() {
		HeyShareSdk.getVideoCtrl().quitMeeting();
		((VideoActivity) appContext).finish();
		meetingEnded = true;
	}

	public static void setNetStateListener(HSSDKNetStateListener l) {
		netStateListener = l;
	}

	/**
	 * A null array is ignored. Each user's name and display name are copied into a UserMember
	 * before inviting with the flag set to true.
	 */
	public static void inviteUsers2(User[] users) {
		if (users == null) {
			return;
		}

		List<UserMember> userMembers = new ArrayList<UserMember>();
		for (int index = 0; index < users.length; ++index) {
			UserMember user = new UserMember(users[index].getUserName(), users[index].getDisplayName());
			userMembers.add(user);
		}
		HeyShareSdk.getVideoCtrl().inviteUsers(userMembers.toArray(new UserMember[0]), true);
	}

	private ExternalCallBack externalCallBack = new ExternalCallBack() {

		@Override
		public void onStartVideo(String iccids, String meetingName, String unitMeetingId, String screen) {
		}

		@Override
		public void onDesFragment() {
		}

		// A null array is ignored. The users go to HSVideoSDK and are also invited through the
		// video controller, with display names and the flag set to true.
		@Override
		public void invite(User[] users, boolean isVideo, boolean texting, boolean controlable) {
			if (users == null) {
				return;
			}
			HSVideoSDK.getInstance().inviteUsers(users);

			List<UserMember> userMembers = new ArrayList<UserMember>();
			for (int index = 0; index < users.length; ++index) {
				UserMember user = new UserMember(users[index].getUserName(), users[index].getDisplayName());
				userMembers.add(user);
			}
			HeyShareSdk.getVideoCtrl().inviteUsers(userMembers.toArray(new UserMember[0]), true);
		}

		@Override
		public void onReserveUsers(User[] users) {
		}
	};

	private PhoneCallReceiver.CallStateListener phoneCallListener = new PhoneCallReceiver.CallStateListener() {

		@Override
		public void onCallStateChanged(boolean state) {
			GBLog.i("VideoActivity", "onPhoneCall, isCall=" + state);
			if (state) {
				HeyShareSdk.getVideoCtrl().setMicMute(true);
				HeyShareSdk.getVideoCtrl().setVideoMute(true);
			}
		}
	};

	/**
	 * Listens for the PHONE_STATE broadcast action; onDestroy unregisters the same receiver
	 * instance.
	 */
	private void registerPhoneReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PHONE_STATE");
		phoneCallReceiver = new PhoneCallReceiver();
		registerReceiver(phoneCallReceiver, filter);
	}

	private void unregisterPhoneReceiver() {
		unregisterReceiver(phoneCallReceiver);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the delayed auto-hide scheduled by the arrow and the person-list
			// callbacks.
			if (msg.what == 1) {
				menuView.setVisibility(View.INVISIBLE);
				arrowButton.setVisibility(View.VISIBLE);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 重置本地视频刷新标识
	 */
	private void resetLocalVideoFlag() {
		localVideoPending = true;
	}

	/**
	 * 显示布局对话框
	 */
	private void showModeDialog() {
		// The dialog is created once, then reused on later calls with the same listener.
		if (modeDialog != null) {
			modeDialog.show();
		} else {
			modeDialog = new ModeDialog(this, R.style.Dialog);
			modeDialog.setDisplayModeListener(modeCallback);
			modeDialog.show();
		}
	}

	private ModeDialog.DisplayModeListener modeCallback = new ModeDialog.DisplayModeListener() {

		@Override
		public void onDisplayModeSelected(DisplayMode mode) {
			// Choosing the mode already in use does nothing. Otherwise the layout, the grid and
			// the camera binding are refreshed and the controller is told, with 4 for FOR_SCREEN
			// and 6 for every other mode. lastDisplayMode is left untouched.
			if (displayMode == mode) {
				return;
			}
			displayMode = mode;
			updateLayout();
			videoLayoutView.setDisplayMode(displayMode);
			resetLocalVideoFlag();
			HeyShareSdk.getVideoCtrl().changeMode(displayMode == DisplayMode.FOR_SCREEN ? 4 : 6, null, null);
		}
	};

	private void showLoading(String content) {
		// The first call creates the dialog with an exit action that leaves the meeting, and later
		// calls only change its text. onJoinError nulls the field, so the next call, for example
		// from rejoinMeeting, builds a new dialog.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.Dialog);
			loadingDialog.setContext(content);

			loadingDialog.setLoadingDialogCallback(new LoadingDialog.OnExitListener() {

				@Override
				public void onExit() {
					GBLog.i("VideoActivity", "[user operation] loading exit");
					HeyShareSdk.getVideoCtrl().quitMeeting();
					finish();
					meetingEnded = true;
				}
			});
		} else {
			loadingDialog.setContentView(content);
		}
		loadingDialog.show();
	}

	private void showDialog(DialogType dialogType, Object content) {
		// Only one ComDialog exists at a time; a new request replaces any open one.
		if (comDialog != null) {
			comDialog.dismiss();
			comDialog = null;
		}
		comDialog = new ComDialog(this, R.style.Dialog, dialogType);
		comDialog.setContent(content);
		comDialog.setDialogCallback(dialogCallback);
		comDialog.show();
	}

	private DialogCallback dialogCallback = new DialogCallback() {

		@Override
		public void onOk(DialogType dialogType, Object content) {
			try {
				if (dialogType == DialogType.Invite) {
					rejoinMeeting((InvitedMeeting) content);
				} else if (dialogType == DialogType.Error || dialogType == DialogType.Hangup) {

					// The "confover" operation is sent before quitting only when the content
					// handed back is the Integer 0. The string content passed by showDialog does
					// not match, so it leaves without sending it. Throwables are logged and
					// swallowed.
					if (content instanceof Integer && (int) content == 0) {
						HeyShareSdk.getVideoCtrl().sendOperate("confover", "", true, null, null);
					}

					HeyShareSdk.getVideoCtrl().quitMeeting();
					finish();
					meetingEnded = true;
				}
			} catch (Throwable e) {
				GBLog.e("VideoActivity", "dialog_com click ok Throwable:" + ThrowableFormatter.getStackTrace(e));
			}
		}

		@Override
		public void onCancel(DialogType dialogType, Object content) {
			try {
				// Cancelling an Error dialog leaves the meeting, while cancelling an Invite
				// refuses it with this user's name, the meeting ID and the inviter. Cancelling
				// Hangup does nothing.
				if (dialogType == DialogType.Error) {
					HeyShareSdk.getVideoCtrl().quitMeeting();
					finish();
					meetingEnded = true;
				} else if (dialogType == DialogType.Invite) {
					HeyShareSdk.getVideoCtrl().refuseInviting(username, ((InvitedMeeting) content).getMeetingId(), ((InvitedMeeting) content).getInviter());
				}
			} catch (Throwable e) {
				GBLog.e("VideoActivity", "dialog_com click cancel Throwable:" + ThrowableFormatter.getStackTrace(e));
			}
		}
	};

	/**
	 * Tears down the current views and meeting, resets the meeting fields to fixed values for the
	 * invited meeting, keeps saveMode and videoFirst from the launch intent, rebuilds the overlays
	 * and joins again. onJoinError then re-arms the local camera binding.
	 */
	private void rejoinMeeting(InvitedMeeting invitedMeeting) {
		GBLog.i("VideoActivity", "rejoin");

		if (videoLayoutView != null)
			videoLayoutView.release();
		if (titleView != null)
			titleView.stopCountdown();
		if (menuView != null)
			menuView.release();
		videoContainer.removeAllViews();
		HeyShareSdk.getVideoCtrl().quitMeeting();
		displayMode = DisplayMode.NORMAL;
		meetingId = invitedMeeting.getMeetingId();
		meetingPassword = invitedMeeting.getPassword();
		joinType = 0;
		title = invitedMeeting.getMeetingName();
		subtitle = getString(R.string.title_meeting_number) + invitedMeeting.getMeetingId();
		timeTitle = getString(R.string.title_meeting_duration);
		record = false;
		showRecord = true;
		micMute = true;
		videoMute = false;
		audioMode = false;
		videoMax = false;
		cameraType = CameraType.DEFAULT;
		invitedUsers = null;
		timeFormat = "";
		statisticsShown = false;
		initViews();
		updateLayout();

		Settings sets = new Settings();
		sets.setDisplayMode(displayMode);
		sets.setSaveNetMode(saveMode);
		sets.setVideoFirst(videoFirst);
		sets.setMicMute(micMute);
		sets.setVideoMute(videoMute);
		sets.setAudioMode(audioMode);
		sets.setCameraType(cameraType);

		HeyShareSdk.getVideoCtrl().setVideoStatusCallback(meetingCallback);
		// sets表示会议设置信息
		HeyShareSdk.getVideoCtrl().joinMeeting(sets, meetingId, meetingPassword, joinType);

		showLoading("");
	}

}
