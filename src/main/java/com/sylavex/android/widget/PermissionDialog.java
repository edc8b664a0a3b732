/*
 * Bottom-anchored dialog that asks for a permission, with a fixed title, the caller's message and
 * two buttons: go to settings, and exit. setContentPermission must be called before the dialog is
 * first shown, because onCreate reads the content once. Either button dismisses the dialog and
 * then passes the same content object to the matching DialogPermissionCallback method, if one is
 * set.
 */
package com.sylavex.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.tool.Common;

public class PermissionDialog extends Dialog {

	
	private TextView pTxtTitle;
	private TextView pTxtContent;
	private TextView pTxtExit;
	private TextView pTxtGoset;
	private LinearLayout pLlytMain;
	
	private Context mContext;
	/**
	 * The message is cast to String in init, so it must be a String or null.
	 */
	private Object mContent;
	
	public PermissionDialog(Context mContent, int themeResId) {
		super(mContent, themeResId);
		mContext = mContent;
	}
	
	public void setContentPermission(Object mContent) {
		this.mContent = mContent;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// 95% of the screen width and 30% of its height, truncated by the int cast, e.g. 1080x1920
		// gives 1026x576 px.
		lp.width = (int) (Common.mScreenWidth * 0.95);
		lp.height = (int) (Common.mScreenHeight * 0.3);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setAttributes(lp);
        init();
    }
	
	/**
	 * Called from onCreate after setContentView, because findViewById needs the inflated layout.
	 */
	private void init() {
		pTxtTitle = (TextView)findViewById(R.id.txt_tital_dialog_permission);
		pTxtContent = (TextView)findViewById(R.id.txt_content_dialog_permission);
		pTxtExit = (TextView)findViewById(R.id.txt_exit_dialog_permission);
		pTxtGoset = (TextView)findViewById(R.id.txt_goset_dialog_permission);
		pLlytMain = (LinearLayout)findViewById(R.id.llyt_main_permission_dialog);
		pTxtGoset.setOnClickListener(mClickListener);
		pTxtExit.setOnClickListener(mClickListener);
		// Sizes use integer division of the screen height; at 1920 px the title is 64, the content
		// 54 and each button 48 px.
		pTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenHeight / 30);
		pTxtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenHeight / 35);
		pTxtGoset.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenHeight / 40);
		pTxtExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenHeight / 40);
		pTxtTitle.setText(R.string.content_permission);
		pTxtContent.setText((String)mContent);
		pTxtGoset.setText(R.string.goset_permission);
		pTxtExit.setText(R.string.exit_permission);
		// setTextColor expects a color value, not a resource id
		int btnColor = mContext.getResources().getColor(com.sylavex.hsuimodule.R.color.permission_btn_color);
		pTxtGoset.setTextColor(btnColor);
		pTxtExit.setTextColor(btnColor);
		pLlytMain.setBackgroundResource(R.drawable.bg_welcome_dialog);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
             switch (v.getId()) {
                case R.id.txt_goset_dialog_permission:
                    // The dialog is dismissed before the callback runs, so the callback can open
                    // another screen or dialog without this one staying on top.
                    dismiss();
                    if (mDialogPermissionCallback != null) {
                        mDialogPermissionCallback.onGoSet(mContent);
                    }
                    break;
                case R.id.txt_exit_dialog_permission:
                     dismiss();
                    if (mDialogPermissionCallback != null) {
                        mDialogPermissionCallback.onExit(mContent);
                    }
                    break;
            }
        }
    };

	/* ---------Dialog回调---------- */
	private DialogPermissionCallback mDialogPermissionCallback;
	public void setDialogPermissionCallback(DialogPermissionCallback mCallback) {
		this.mDialogPermissionCallback = mCallback;
	}
	/**
	 * Both methods receive the object given to setContentPermission, so the caller can tell which
	 * permission request was answered.
	 */
	public interface DialogPermissionCallback {
        void onGoSet(Object mContent);
		void onExit(Object mContent);
	}
	/* ---------Dialog回调---------- */
	
}
