/*
 * Gives a quick-join control press feedback and opens the quick-join search dialog on release. On
 * press the image and label switch to their scaled sizes. On release they return to normal sizes,
 * and the activity's quick-join dialog is replaced by a new one wired to the activity's live
 * request listener. The activity's other dialog is then dismissed.
 */
package com.sylavex.android.videoconference;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.hshttplibrary.tool.GBLog;

class QuickJoinTouchListener implements android.view.View.OnTouchListener {
	/**
	 * Pixel sizes used while pressed, since the text size is set in COMPLEX_UNIT_PX.
	 */
	final int imgSizeScale;
	final ImageView imgQuickJoin;
	final TextView txtQuickJoin;
	final int txtSizeScale;
	final int imgSize;
	final int txtSize;
	final MainActivity mainActivity;

	QuickJoinTouchListener(MainActivity activity, ImageView imageView, int imageSizeScale, TextView textView, int textSizeScale, int imageSize, int textSize) {
		this.mainActivity = activity;
		this.imgQuickJoin = imageView;
		this.imgSizeScale = imageSizeScale;
		this.txtQuickJoin = textView;
		this.txtSizeScale = textSizeScale;
		this.imgSize = imageSize;
		this.txtSize = textSize;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.imgQuickJoin
					.setLayoutParams(new LinearLayout.LayoutParams(
							this.imgSizeScale, this.imgSizeScale));
			this.txtQuickJoin.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.txtSizeScale);
			break;

		case MotionEvent.ACTION_UP:
			GBLog.i("MainActivity", "[user operation]: click reserve meeting");
			this.imgQuickJoin
					.setLayoutParams(new LinearLayout.LayoutParams(
							this.imgSize, this.imgSize));
			this.txtQuickJoin.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					this.txtSize);
			// Dismisses any earlier quick-join dialog before replacing it, so only one is held.
			if (null != (mainActivity.mQuickJoinDialog)) {
				mainActivity.mQuickJoinDialog.dismiss();
				mainActivity.mQuickJoinDialog = null;
			}
			mainActivity.mQuickJoinDialog = new MeetingSearchDialog(
					mainActivity, MeetingSearchDialog.Type.QuickJoin);
			mainActivity.mQuickJoinDialog.setOnInteractionListener(
					mainActivity.mLiveRequestListener);
			mainActivity.mQuickJoinDialog.show();
			mainActivity.dialog.dismiss();
			break;
		}

		// Consuming ACTION_DOWN is what makes this listener receive the later ACTION_UP.
		return true;
	}

}
