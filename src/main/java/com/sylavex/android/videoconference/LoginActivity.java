/*
 * Runs the app's login screen in two modes: account login with user name and password, and quick
 * join with a display name, meeting id and meeting password. The static flag Common.isQuick
 * chooses the mode, and the login button reads only the fields of that mode. Quick join calls
 * accountTemp first, and onAccountTemp then calls connect with the returned credentials. Account
 * login calls connect directly. onConnectState either saves the user to SystemParams and opens
 * MainActivity, or shows an error. Log upload progress goes from the network listener through
 * UIHandler to the ComDialog.
 */
package com.sylavex.android.videoconference;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sylavex.android.tool.SystemBarTintManager;
import com.sylavex.android.tool.SystemParams;
import com.sylavex.android.tool.VCUtils;
import com.sylavex.android.widget.CustomClickableSpan;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.bean.DialogType;
import com.sylavex.hsuimodule.bean.MessageInfo;
import com.sylavex.hsuimodule.sdk.DialogCallback;
import com.sylavex.hsuimodule.sdk.HSSDKListener;
import com.sylavex.hsuimodule.sdk.HSSDKNetworkListener;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.hsuimodule.widget.ComDialog;

import java.io.File;
import java.util.ArrayList;

public class LoginActivity extends FragmentActivity implements FragmentInteractCallback {

	private final String TAG = "LoginActivity";

	private EditText mEditUserName, mEditPassWord;
	private EditText mEditUserQuick, mEditMidQuick, mEditMpwdQuick;
	private TextView mTxtRemember, mTxtLogin,mTxtSettings, mTxtLog,mTxtPrivacy;
	private TextView mTxtNormal, mTxtQuick;
	private LinearLayout mLlytRemember;
	private LinearLayout mLlytLineNormal, mLlytLineQuick, mLlytNormal, mLlytQuick;
	private ImageView mImgRemember;
	private ComDialog mDialog;
	private Toast mToast;

	private NotificationReceiver notificationReceiver;

	/**
	 * One listener serves every clickable view registered in initView, initViewQuick and
	 * showViewNormal, and it dispatches on the view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_mode_login:
				GBLog.i(TAG, "user operation: login isQuick=" + Common.isQuick);
				try {
					// Common.isQuick is set by showViewQuick and cleared by the normal-login tab,
					// so it always matches the panel currently shown.
					if (Common.isQuick) {
						String userName = mEditUserQuick.getText().toString().trim();
						String meetingId = mEditMidQuick.getText().toString().trim();
						String meetingPwd = mEditMpwdQuick.getText().toString().trim();
						// The fields are checked in order: name, meeting id, then password. The
						// first empty one shows its hint and returns, so the SDK is not called.
						if (userName.isEmpty()) {
							Toast.makeText(LoginActivity.this, getString(R.string.hint_display_name), Toast.LENGTH_SHORT).show();
							return;
						}
						if (meetingId.isEmpty()) {
							Toast.makeText(LoginActivity.this, getString(R.string.hint_meeting_id), Toast.LENGTH_SHORT).show();
							return;
						}
						if (meetingPwd.isEmpty()) {
							Toast.makeText(LoginActivity.this, getString(R.string.hint_meeting_pwd), Toast.LENGTH_SHORT).show();
							return;
						}
						// The meeting values are stored before accountTemp so they are still set
						// after the later connect. resetMeetingStatus clears them again if the
						// temporary account or the connect fails.
						Common.isJoin = true;
						Common.meetingId = meetingId;
						Common.meetingPwd = meetingPwd;

						// The result arrives asynchronously in onAccountTemp, which does the
						// actual connect.
						HSVideoSDK.getInstance().accountTemp(getString(R.string.app_name), userName);
					} else {
						String userName = mEditUserName.getText().toString().trim();
						String password = mEditPassWord.getText().toString().trim();
						// Both values are trimmed first, so input made only of spaces counts as
						// empty and only shows tip_1.
						if (userName.equals("") || password.equals("")) {
							Toast.makeText(LoginActivity.this, getString(R.string.tip_1), Toast.LENGTH_SHORT).show();
							return;
						}
						GBLog.i(TAG, "userName=" + userName);
						// The outcome is delivered to onConnectState.
						HSVideoSDK.getInstance().connect(userName, password);
					}
				} catch (Exception e) {
					// Exceptions from reading fields or calling the SDK are only logged, and the
					// user gets no message.
					GBLog.e(TAG, "login Throwable:" + VCUtils.CaughtException(e));
				}
				break;
			case R.id.txt_quick_login:
				GBLog.i(TAG, "user operation: quick login");
				hideKeyboard();
				showViewQuick();
				break;
			case R.id.txt_normal_login:
				GBLog.i(TAG, "user operation: normal login");
				hideKeyboard();
				// This clears the flag that showViewQuick sets, then swaps the visible tab line
				// and panel back to normal mode.
				Common.isQuick = false;
				mLlytLineQuick.setVisibility(View.GONE);
				mLlytQuick.setVisibility(View.GONE);
				mLlytLineNormal.setVisibility(View.VISIBLE);
				mLlytNormal.setVisibility(View.VISIBLE);
				mTxtNormal.setTextColor(getResources().getColor(R.color.white_color));
				mTxtQuick.setTextColor(getResources().getColor(R.color.hint_color_pwd));
				// Refills the user name, and the password when remember is on, from SystemParams,
				// which overwrites anything typed in those fields.
				showViewNormal();
				break;
			case R.id.img_remember:
				GBLog.i(TAG, "user operation: click img_remember password");
				// The remember flag is kept as the string "1" or "0". Any value other than "1"
				// counts as off and becomes "1" on click. SystemParams.save in onPause writes it
				// out.
				if (SystemParams.getRemember().equals("1")) {
					SystemParams.setRemember("0");
					mImgRemember.setImageResource(R.drawable.img_not_remember);
				} else {
					SystemParams.setRemember("1");
					mImgRemember.setImageResource(R.drawable.img_remember);
				}
				break;
			case R.id.txt_settings_login:
				GBLog.i(TAG, "user operation: set server");
				hideKeyboard();
				SetServerFragment fragment = new SetServerFragment();
				// The fragment is added to the back stack, so Back pops it and shows the login
				// form again in the same container.
				getSupportFragmentManager().beginTransaction().add(R.id.fryt_frag_login, fragment).addToBackStack(null).commit();
				break;
			case R.id.txt_log_login:
				GBLog.i(TAG, "user operation: set upload log");
				hideKeyboard();

				// The returned string is used as the log file path. Null means there is no log,
				// which gives a plain Normal dialog. Otherwise a Log dialog is shown, and its OK
				// button starts the upload in showDialog.
				String filePath = VCUtils.getFileSize(LoginActivity.this);
				if (filePath == null) {
					String tips = getString(R.string.log_not_exist);
					showDialog(DialogType.Normal, tips);
				} else {
					showDialog(DialogType.Log, filePath);
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Of these callbacks, only onAccountTemp and onConnectState do any work on this screen.
	 */
	private HSSDKListener mHsSdkListener = new HSSDKListener() {
		@Override
		public void onVersion(boolean success, String content, Version version) {
		}

		@Override
		public void onAccountTemp(boolean success, String err, Login mLogin) {
			GBLog.i(TAG, "onAccountTemp result=" + success + ", error:" + err);
			// If the temporary account failed, or the user switched back to normal mode before the
			// reply came, the quick-join meeting state is cleared and no connect happens.
			if (Common.isQuick && success) {
				HSVideoSDK.getInstance().connect(mLogin.getUserName(), mLogin.getPassword());
			} else {
				resetMeetingStatus();
			}
		}

		@Override
		public void onConnectState(boolean result, final String err, final User user) {
			GBLog.i(TAG, "onConnectState result:" + result + ",err:" + err);
			try {
				if (result) {
					// The password is saved only in normal mode. It is read from the field when
					// the callback runs, not when login was pressed.
					SystemParams.setUsername(user.getUserName());
					SystemParams.setDisplayName(user.getDisplayName());
					if (!Common.isQuick) {
						SystemParams.setPassword(mEditPassWord.getText().toString().trim());
					}

					Intent intent = new Intent();
					intent.setClass(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					// finish removes the login screen, so Back from MainActivity does not return
					// here.
					finish();
				} else {
					// Failure handling is posted to the UI thread because it shows a toast and
					// changes an EditText.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String message = null;
							String errTips = err;
							// Known error substrings become localized text prefixed with tip_2.
							// For example, "connect timeout" becomes tip_2 + tip_timeout. Errors
							// that match none of them are shown as they are.
							if (err != null) {
								if (err.contains("parseError")) {
									message = getResources().getString(R.string.tip_2) + getString(R.string.tip_parse_error);
								} else if (err.contains("timeout")) {
									message = getResources().getString(R.string.tip_2) + getString(R.string.tip_timeout);
								} else if (err.contains("no address associated")) {
									message = getResources().getString(R.string.tip_2) + getString(R.string.tip_no_address);
								} else {
									message = null;
								}
							}
							if (message != null) {
								errTips = message;
							}
							showToast(errTips);
							// Quick mode drops the pending meeting values. Normal mode empties the
							// password so it must be typed again.
							if (Common.isQuick) {
								resetMeetingStatus();
							} else {
								mEditPassWord.setText(null);
							}
						}
					});
				}
			} catch (Exception e) {
				GBLog.e(TAG, "onConnectState Throwable:" + VCUtils.CaughtException(e));
			}
		}

		@Override
		public void onQuickJoinLink(boolean isSuccess, String err, String message) {
		}

		@Override
		public void onLiveSignupLink(boolean isSuccess, String err, String message) {
		}

		@Override
		public void onMotifyPwd(boolean isSuccess, String message) {
		}

		@Override
		public void onDisconnectState(boolean isSuccess, String err) {
		}

		@Override
		public void onEventInvitedMeeting(InvitedMeeting invitedMeeting) {
		}

		@Override
		public void onEventInvitingCancle(InviteCancledInfo inviteCancledInfo) {
		}

		@Override
		public void onEventDifferentPlaceLogin(String message) {
		}
	};

	/**
	 * Only UPLOAD_LOG events drive the upload dialog. A successful DOWNLOAD_APK is handed to the
	 * installer instead.
	 */
	private HSSDKNetworkListener mHsSdkNetworkListener = new HSSDKNetworkListener() {

		@Override
		public void onLoading(long total, long current, NetworkType stream) {
			GBLog.i(TAG, "onLoading");
			if (stream == NetworkType.UPLOAD_LOG) {
				Message message = new Message();
				message.what = MESSAGE_UPLOAD_LOAD;
				// Progress is a percentage rounded to an Integer. For example, current 512 of
				// total 2048 gives 0.25 × 100 = 25.
				message.obj = Math.round(((float) current / (float) total) * 100);
				// The update goes through UIHandler so the dialog is changed only on that
				// handler's thread.
				UIHandler.sendMessage(message);
			}
		}

		@Override
		public void onStarted(NetworkType stream) {
			GBLog.i(TAG, "onStart");
			if (stream == NetworkType.UPLOAD_LOG) {
				// Sets the dialog's progress to 0 when an upload starts.
				Message.obtain(UIHandler, MESSAGE_UPLOAD_LOAD, 0).sendToTarget();
			}
		}

		@Override
		public void onSuccess(File responseFile, NetworkType stream) {
			GBLog.i(TAG, "onSuccess " + responseFile.getPath());
			if (stream == NetworkType.DOWNLOAD_APK) {
				VCUtils.installApk(LoginActivity.this,responseFile);
			} else if (stream == NetworkType.UPLOAD_LOG) {
				// The strings "success" and "fail" are passed directly to ComDialog.changeUpload
				// as the result label.
				Message.obtain(UIHandler, MESSAGE_UPLOAD_RESULT, "success").sendToTarget();
			}
		}

		@Override
		public void onError(String error, NetworkType stream) {
			GBLog.e(TAG, "onFailure:" + error);
			if (stream == NetworkType.UPLOAD_LOG) {
				Message.obtain(UIHandler, MESSAGE_UPLOAD_RESULT, "fail").sendToTarget();
			}
		}

		@Override
		public void onCancelled(NetworkType stream) {

		}
	};

	/**
	 * These are the what codes UIHandler understands: progress with an Integer percent, and a
	 * result with a String.
	 */
	private final int MESSAGE_UPLOAD_LOAD = 1;
	private final int MESSAGE_UPLOAD_RESULT = 2;
	@SuppressLint("HandlerLeak")
	private Handler UIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_UPLOAD_LOAD:
				if (mDialog != null && mDialog.isShowing()) {
					// Sends the label "start" together with the percentage carried in msg.obj.
					mDialog.changeUpload("start", msg.obj);
				}
				break;
			case MESSAGE_UPLOAD_RESULT:
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.changeUpload((String) msg.obj, null);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GBLog.i(TAG, "onCreate");
		UncatchErrorWatcher.getInstance().setContext(this);// 注册异常处理类
		setContentView(R.layout.activity_login_num);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19. On those versions the status bar is
		// made translucent, and the tint manager then colors it title_green.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.title_green);
		// A width of zero or less means the screen values in Common are unset, and initView
		// divides Common.mScreenSize for every text size. The app is relaunched through its launch
		// intent, and initView still runs on this instance.
		if (Common.mScreenWidth <= 0) {
			restartApplication();
		}
		initView();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// Only this one bit is set or cleared, and every other window flag is kept.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GBLog.i(TAG, "onResume");
		// The SDK singleton holds one listener of each kind. They are installed on resume and
		// removed on pause, so callbacks reach this screen only while it is in the foreground.
		HSVideoSDK.getInstance().setSDKListener(mHsSdkListener);
		HSVideoSDK.getInstance().setNetworkListener(mHsSdkNetworkListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GBLog.i(TAG, "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		GBLog.i(TAG, "onPause");
		// Writes out the SystemParams changes, such as the remember flag, user name and password,
		// when leaving the screen.
		SystemParams.save(this);
		HSVideoSDK.getInstance().setSDKListener(null);
		HSVideoSDK.getInstance().setNetworkListener(null);
	}

	// Restart App
	private void restartApplication() {
		final Intent intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		// CLEAR_TOP makes the launch activity replace the activities above it in the task if it is
		// already there.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Text sizes are raw pixels as fractions of Common.mScreenSize. For example, 1080 gives
	 * 1080/40 = 27 px for the inputs and 1080/35 ≈ 31 px for the login button.
	 */
	private void initView() {
		mEditUserName = (EditText) findViewById(R.id.edit_user_login);
		mEditPassWord = (EditText) findViewById(R.id.edit_input_login);
		mTxtLogin = (TextView) findViewById(R.id.txt_mode_login);
		mTxtSettings = (TextView) findViewById(R.id.txt_settings_login);
		mTxtLog = (TextView) findViewById(R.id.txt_log_login);
        mLlytRemember = (LinearLayout) findViewById(R.id.llyt_remember);
		mTxtPrivacy = (TextView) findViewById(R.id.txt_privacy_login);

		// set screen size
		mEditUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
		mEditPassWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
		mTxtLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);
		mTxtSettings.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 50);
		mTxtLog.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 50);
		mTxtPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 50);

		// The views used by these three calls must already be found above. showViewNormal also
		// fills the normal fields and sets the remember icon.
		initPrivacy();
		initViewQuick();
		showViewNormal();
		// set listener
		mTxtLogin.setOnClickListener(mClickListener);
		mTxtSettings.setOnClickListener(mClickListener);
		mTxtLog.setOnClickListener(mClickListener);
	}

	private void initPrivacy() {
		// Both URLs use the saved server base and this app's product_id as the env query value,
		// and the results are stored in Common.
		Common.privacyService = SystemParams.getService() + "/version/privacy?env=" + getString(R.string.product_id);
		Common.protocolService = SystemParams.getService() + "/version/protocol?env=" + getString(R.string.product_id);

		// Link ranges are found with indexOf on the joined text. For example, "Read " + "Privacy"
		// + "、" + "Terms" gives 5 to 12 for the first link and 13 to 18 for the second. If a
		// link's text also appears earlier in the string, the first match is used.
		String result = getString(R.string.tip_privacy) + getString(R.string.link_privacy) + "、" + getString(R.string.link_protocol);
		int subStart = result.indexOf(getString(R.string.link_privacy));
		int subEnd = subStart + getString(R.string.link_privacy).length();
		int subStart2 = result.indexOf(getString(R.string.link_protocol));
		int subEnd2 = subStart2 + getString(R.string.link_protocol).length();
		SpannableString spannableString = new SpannableString(result);
		CustomClickableSpan clickableSpan = new CustomClickableSpan(LoginActivity.this, getResources().getColor(R.color.link_color_login), R.id.fryt_frag_login, CustomClickableSpan.Type.privacy);
		spannableString.setSpan(clickableSpan, subStart, subEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		CustomClickableSpan clickableSpan2 = new CustomClickableSpan(LoginActivity.this, getResources().getColor(R.color.link_color_login), R.id.fryt_frag_login, CustomClickableSpan.Type.protocol);
		spannableString.setSpan(clickableSpan2, subStart2, subEnd2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTxtPrivacy.setText(spannableString);
		// LinkMovementMethod is needed for the spans to receive clicks. The transparent highlight
		// hides the press color.
		mTxtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
		mTxtPrivacy.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}

	private void initViewQuick() {
		mTxtNormal = (TextView) findViewById(R.id.txt_normal_login);
		mTxtQuick = (TextView) findViewById(R.id.txt_quick_login);

		mLlytLineNormal = (LinearLayout) findViewById(R.id.llyt_line_normal_login);
		mLlytLineQuick = (LinearLayout) findViewById(R.id.llyt_line_quick_login);
		mLlytNormal = (LinearLayout) findViewById(R.id.llyt_normal_login);
		mLlytQuick = (LinearLayout) findViewById(R.id.llyt_quick_login);

		mEditUserQuick = (EditText) findViewById(R.id.edit_user_quick_login);
		mEditMidQuick = (EditText) findViewById(R.id.edit_mid_quick_login);
		mEditMpwdQuick = (EditText) findViewById(R.id.edit_mpwd_quick_login);

		mTxtNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);
		mTxtQuick.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);

		mEditUserQuick.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
		mEditMidQuick.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
		mEditMpwdQuick.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);

		mTxtNormal.setOnClickListener(mClickListener);
		mTxtQuick.setOnClickListener(mClickListener);
	}

	/**
	 * The remember views are looked up again and the listener is attached again each time this is
	 * called, which happens on creation and every time the normal tab is chosen.
	 */
	private void showViewNormal() {
		mEditUserName.setText(SystemParams.getUsername());
		mEditUserName.setSelection(mEditUserName.getText().length());

		mLlytRemember.setVisibility(View.VISIBLE);
		mImgRemember = (ImageView) findViewById(R.id.img_remember);
		mTxtRemember = (TextView) findViewById(R.id.txt_remember);
		mTxtRemember.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
		// The saved password is put into the field only when the flag is exactly "1".
		if (SystemParams.getRemember().equals("1")) {
			mImgRemember.setImageResource(R.drawable.img_remember);
			mEditPassWord.setText(SystemParams.getPassword());
			mEditPassWord.setSelection(mEditPassWord.getText().length());
		} else {
			mImgRemember.setImageResource(R.drawable.img_not_remember);
		}
		mImgRemember.setOnClickListener(mClickListener);
	}

	private void showViewQuick() {
		// Setting the flag here makes the login button read the three quick-join fields and lets
		// onAccountTemp continue on to connect.
		Common.isQuick = true;
		mLlytLineNormal.setVisibility(View.GONE);
		mLlytNormal.setVisibility(View.GONE);
		mLlytLineQuick.setVisibility(View.VISIBLE);
		mLlytQuick.setVisibility(View.VISIBLE);
		mTxtNormal.setTextColor(getResources().getColor(R.color.hint_color_pwd));
		mTxtQuick.setTextColor(getResources().getColor(R.color.white_color));
	}

	private void hideKeyboard() {
		// The keyboard is hidden only when the input method is active and a focused view has a
		// window token.
		InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
		boolean isOpen = imm.isActive();
		if (isOpen) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * A single Toast is reused, so a new error replaces the text of one that is still showing
	 * instead of queuing behind it.
	 */
	private void showToast(String tips) {
		if (mToast == null) {
			mToast = Toast.makeText(this, tips, Toast.LENGTH_LONG);
		} else {
			mToast.setText(tips);
		}
		mToast.show();
	}

	// Dialog
	private void showDialog(DialogType TYPE, Object content) {
		// Any earlier dialog is dismissed first, so only one dialog exists and the upload messages
		// always reach the current one.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ComDialog(LoginActivity.this, R.style.Dialog, TYPE);
		mDialog.setContent(content);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setDialogCallback(new DialogCallback() {
			@Override
			public void onOk(DialogType dialogType, Object content) {
				try {
					if (dialogType == DialogType.Log) {
						GBLog.i(TAG, "[user operation]: click start upload");

						// The upload is tagged with the user name currently typed. Progress is
						// reset to 0 right away, before the SDK reports a start.
						String userName = mEditUserName.getText().toString().trim();
						HSVideoSDK.getInstance().upload(userName);
						Message.obtain(UIHandler, MESSAGE_UPLOAD_LOAD, 0).sendToTarget();
					}
				} catch (Throwable throwable) {
					GBLog.e(TAG, "onOk Throwable: " + VCUtils.CaughtException(throwable));
				}
			}

			@Override
			public void onCancel(DialogType dialogType, Object content) {
				try {
					// Cancel stops an upload only for the Log dialog. Normal dialogs just close.
					if (dialogType == DialogType.Log) {
						GBLog.i(TAG, "[user operation]: click stop Uploading");
						HSVideoSDK.getInstance().stopUpload();
					}
				} catch (Throwable throwable) {
					GBLog.e(TAG, "onCancle Throwable: " + VCUtils.CaughtException(throwable));
				}
			}
		});
		mDialog.show();
	}

	@Override
	public void onExit(int type) {
		if (type == 0) {
			HSVideoSDK.getInstance().Finalize();
			finish();
			System.exit(0);
		} else if (type == 2) {
			Intent intent = new Intent();
			intent.setClass(LoginActivity.this, SplashActivity.class);
			startActivity(intent);
			HSVideoSDK.getInstance().Finalize();
			finish();
			System.exit(0);
		}
	}

	/**
	 * This and the other remaining FragmentInteractCallback methods have empty bodies here.
	 */
	@Override
	public void onMessage(MessageInfo messageInfo) {

	}

	@Override
	public void onMessageLong(int what) {

	}

	@Override
	public void onSwitchStatus(View v) {

	}

	@Override
	public void onConferenceFragment(Boolean fromDetail, ArrayList<User> users) {

	}

	@Override
	public void onDeleteMessage() {

	}

	@Override
	public void onShowDialogNew() {

	}

	@Override
	public void onUpdateVersion() {

	}

	@Override
	public void onSettingsFragment() {

	}

	@Override
	public void onSetServerFragment() {

	}

	@Override
	public void onSetPwdFragment() {

	}

	@Override
	public void onAboutFragment() {

	}

	@Override
	public void onUpload() {

	}

	@Override
	public void onHelp() {
	}

	@Override
	public void onReserve(String meetingName, Time startTime, Time stopTime, String[] users, boolean isContinuous, boolean isVideo, boolean isAddAddress) {

	}

	@Override
	public void onModify(String meetingId, String meetingName, Time startTime, Time stopTime, String[] users, String owner, String note, boolean isContinuous, boolean isVideo, boolean isAddAddress) {

	}

	@Override
	public void onEdit(Meeting meeting) {

	}

	@Override
	public void onDeleteMeeting(String meetingId) {

	}


	@Override
	public void onXiaoyu(Meeting meeting) {

	}

	@Override
	public void onLiveWeb(LiveListData liveListData) {

	}

	@Override
	public void onMotifyPwd(String oldPwd, String newPwd) {

	}

	/**
	 * Clears every quick-join value set by the login click, including meetingName, which the login
	 * path does not set.
	 */
	private void resetMeetingStatus() {
		Common.isJoin = false;
		Common.meetingName = null;
		Common.meetingId = null;
		Common.meetingPwd = null;
	}
}
