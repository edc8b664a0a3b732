/*
 * Installs a process-wide default uncaught-exception handler and an SDK network listener, then
 * turns both kinds of events into messages on one Handler, so dialogs are shown and changed only
 * on that Handler's thread. A reported error opens a crash dialog if a context has been set.
 * Confirming it leads to a log-size dialog, and confirming that starts the log upload. Upload
 * start, progress, success and failure then update whichever dialog is open. The registration
 * happens in the constructor, so it takes effect on the first getInstance call.
 */
package com.sylavex.android.videoconference;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sylavex.android.hsdatabean.json.NetworkType;
import com.sylavex.android.tool.SystemParams;
import com.sylavex.android.tool.UEHandler;
import com.sylavex.android.tool.VCUtils;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.bean.DialogType;
import com.sylavex.hsuimodule.sdk.DialogCallback;
import com.sylavex.hsuimodule.sdk.HSSDKNetworkListener;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.hsuimodule.widget.ComDialog;

import java.io.File;

/**
 * 捕获未知的异常
 */
public class UncatchErrorWatcher {

	private final String TAG = "UncatchErrorWatcher";
	private Context mContext;
	private static UncatchErrorWatcher mInstance;

	public UncatchErrorWatcher() {
		// The UEHandler becomes the handler for every thread that has none of its own, and it
		// reports to mUncatchError.
		final UEHandler ueHandler = new UEHandler();
		ueHandler.setOnErrorListener(mUncatchError);
		HSVideoSDK.getInstance().setNetworkListener(mHsSdkNetworkListener);
		Thread.setDefaultUncaughtExceptionHandler(ueHandler);
	}
	
	public void setContext(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Lazily creates the one instance, so the handler and listener registration in the constructor
	 * runs on the first call.
	 */
	public static UncatchErrorWatcher getInstance() {
		if (mInstance == null) {
			mInstance = new UncatchErrorWatcher();
		}
		return mInstance;
	}

	/**
	 * Runs on the thread that failed, so it only posts a message and leaves the dialog work to
	 * UIHandler; with no context set, the error is only logged.
	 */
	private UEHandler.OnErrorListener mUncatchError = new UEHandler.OnErrorListener() {
		@Override
		public void onError(String error) {
			GBLog.e(TAG, "[Error" + error + "]");
			if (mContext != null) {
				UIHandler.sendEmptyMessage(MESSAGE_UNCATCH);
			}
		}
	};
	private HSSDKNetworkListener mHsSdkNetworkListener = new HSSDKNetworkListener() {
		@Override
		public void onLoading(long total, long current, NetworkType type) {
			if (type == NetworkType.UPLOAD_LOG) {
				Message m = new Message();
				m.what = MESSAGE_UPLOAD_LOAD;
				// The percentage is boxed as an Integer, e.g. 512 of 2048 bytes gives 25; a total
				// of 0 makes the float division infinite or NaN, which rounds to Integer.MAX_VALUE
				// or 0.
				m.obj = Math.round((float)current / (float)total * 100);
				UIHandler.sendMessage(m);
			}
		}

		@Override
		public void onSuccess(File file, NetworkType type) {
			if (type == NetworkType.UPLOAD_LOG) {
				UIHandler.sendEmptyMessage(MESSAGE_UPLOAD_SUCCESS);
			}
		}

		@Override
		public void onError(String error, NetworkType type) {
			GBLog.e(TAG, "onFailure:" + error);
			if (type == NetworkType.UPLOAD_LOG) {
				UIHandler.sendEmptyMessage(MESSAGE_UPLOAD_FAIL);
			}
		}

		@Override
		public void onCancelled(NetworkType type) {

		}

		@Override
		public void onStarted(NetworkType type) {
			GBLog.i(TAG, "onStart");
			if (type == NetworkType.UPLOAD_LOG) {
				UIHandler.sendEmptyMessage(MESSAGE_UPLOAD_START);
			}
		}
	};
	/**
	 * 未捕获的异常
	 */
	private final int MESSAGE_UNCATCH = 1;

	private final int MESSAGE_UPLOAD_START = 4;
	private final int MESSAGE_UPLOAD_LOAD = 5;
	private final int MESSAGE_UPLOAD_SUCCESS = 6;
	private final int MESSAGE_UPLOAD_FAIL = 7;
	
	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so getInstance
	 * must first be called on a thread that has one, normally the main thread.
	 */
	private Handler UIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_UNCATCH:
					// mContext is non-null here because onError only sends this message after
					// checking it.
					showDialog(DialogType.UncatchError, mContext.getString(R.string.error_content));
					break;
				case MESSAGE_UPLOAD_START:
					// Upload events change only a dialog still on screen; if the user closed it,
					// the events are dropped.
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.changeUpload("start", 0);
					}
					break;
				case MESSAGE_UPLOAD_LOAD:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.changeUpload("start", msg.obj);
					}
					break;
				case MESSAGE_UPLOAD_SUCCESS:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.changeUpload("success", null);
					}
					break;
				case MESSAGE_UPLOAD_FAIL:
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.changeUpload("fail", null);
					}
					break;
			}
			super.handleMessage(msg);
		}
	};


	/* ---------------Message Dialog---------------- */
	private ComDialog mDialog;

	/**
	 * Dismisses any previous dialog first, so at most one ComDialog is open; the callbacks below
	 * call this method again to replace the current dialog.
	 */
	private void showDialog(DialogType mType, Object mContent) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		mDialog = new ComDialog(mContext, R.style.Dialog, mType);
		mDialog.setContent(mContent);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setDialogCallback(new DialogCallback() {
			@Override
			public void onOk(DialogType mType, Object mContent) {
				if (mType.equals(DialogType.UncatchError)) {
					GBLog.i(TAG, "[user operation]: click uncatchError ok to upload");
					// A null size means there is no log file, so a plain notice is shown instead
					// of the upload dialog.
					String content = VCUtils.getFileSize(mContext);
					if (content == null) {
						showDialog(DialogType.Normal, mContext.getString(R.string.log_not_exist));
					} else {
						showDialog(DialogType.Log, content);
					}
				} else if (mType == DialogType.Log) {
					GBLog.i(TAG, "[user operation]: click start upload");
					// Uploads for the current user; progress then comes back through
					// mHsSdkNetworkListener as UPLOAD_LOG events.
					HSVideoSDK.getInstance().upload(SystemParams.getUsername());
				}
			}

			@Override
			public void onCancel(DialogType mType, Object mContent) {
				// Cancelling the crash dialog only logs the choice; cancelling the log dialog
				// stops an upload in progress.
				if (mType.equals(DialogType.UncatchError)) {
					GBLog.i(TAG, "[user operation]: click UncatchError cancel to exit");
				} else if (mType == DialogType.Log) {
					GBLog.i(TAG, "[user operation]: click stop Uploading");
					HSVideoSDK.getInstance().stopUpload();
				}
			}
		});
		mDialog.show();
	}

	/* ---------------Message Dialog---------------- */

}
