/*
 * Clickable text span drawn in a given color without underline; a tap adds a PrivacyFragment to
 * the container with the given id, pushes it on the back stack and passes it the span's Type. The
 * context must be a FragmentActivity, since onClick casts it to reach the support fragment
 * manager.
 */
package com.sylavex.android.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sylavex.android.videoconference.PrivacyFragment;
import com.sylavex.hshttplibrary.tool.GBLog;

/**
 * 自定义点击事件
 */
public class CustomClickableSpan extends ClickableSpan {

	public enum Type {
		privacy, protocol
	}

	private String TAG = "CustomClickableSpan";
	private int mColor;
	private int mFragId;
	private Type mType;
	private Context mContext;

	public CustomClickableSpan(Context mContext, int mColor,
							   int mFragId, Type mType) {
		this.mContext = mContext;
		this.mColor = mColor;
		this.mFragId = mFragId;
		this.mType = mType;
	}

	public interface Callback {
		void onClick();
	}

	@Override
	public void onClick(View widget) {
		GBLog.i(TAG, "user operation: click mType=" + mType);
		PrivacyFragment mPrivacyFragment = new PrivacyFragment();
		FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// addToBackStack lets Back remove the fragment and return to the screen that held the
		// text.
		ft.add(mFragId, mPrivacyFragment).addToBackStack(null).commit();
		mPrivacyFragment.setUrl(mType);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(mColor);
		ds.setUnderlineText(false);
	}
}
