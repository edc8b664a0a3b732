/*
 * Lists template phrases from a String array; at most one row at a time swaps its label for an
 * edit box with an OK button. isShowEdit picks that row and redraws the list. Tapping OK reports
 * the row's position and edited text through TempletCallback. The adapter does not write the text
 * back into its array, so the caller has to pass the new array through refreshData.
 */
package com.sylavex.android.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.tool.Common;

/**
 * 常用词汇的adapter
 */
public class TempletAdapter extends BaseAdapter {

	private Context mContext;
	private String[] mData;
	private LayoutInflater mInflater;
	private boolean isShowEdit = false;
	/**
	 * Defaults to 0 but has no effect until isShowEdit is set to true.
	 */
	private int mShowPosition;

	public TempletAdapter(Context mContext, String[] mData) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_templet, null);
		}
		LinearLayout llytTxt = (LinearLayout) convertView
				.findViewById(R.id.llyt_txt);
		LinearLayout llytEdit = (LinearLayout) convertView
				.findViewById(R.id.llyt_edit);
		TextView txtName = (TextView) convertView
				.findViewById(R.id.txt_templet);
		final EditText editName = (EditText) convertView
				.findViewById(R.id.edit_templet);
		final TextView txtOk = (TextView) convertView
				.findViewById(R.id.txt_ok_templet);
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 30);
		editName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 30);
		txtOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
		// Both checks are needed: after isShowEdit(2, true) only row 2 shows the edit box, and
		// after isShowEdit(2, false) none does.
		if (mShowPosition == position && isShowEdit) {
			llytEdit.setVisibility(View.VISIBLE);
			llytTxt.setVisibility(View.GONE);
			editName.requestFocus();
		} else {
			llytEdit.setVisibility(View.GONE);
			llytTxt.setVisibility(View.VISIBLE);
		}

		// The captured position and edit box belong to this binding, so a recycled row reports the
		// row it now shows.
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.onModify(position, editName.getText().toString());
				}
			}
		});

		// Both views are reset from the array on every bind, so text typed but not confirmed is
		// lost when the row is redrawn or scrolled away.
		txtName.setText(mData[position]);
		editName.setText(mData[position]);
		return convertView;
	}

	public void refreshData(String[] mData) {
		this.mData = mData;
		this.notifyDataSetChanged();
	}

	/**
	 * Each call redraws every row, so the edit box moves to the new position and the old one goes
	 * back to a label.
	 */
	public void isShowEdit(int position, boolean isshow) {
		this.mShowPosition = position;
		this.isShowEdit = isshow;
		this.notifyDataSetChanged();
	}

	/* ---------Callback---------- */
	public interface TempletCallback {
		void onModify(int position, String mType);
	}

	public TempletCallback mCallback;

	public void setOnTempletCallback(TempletCallback mCallback) {
		this.mCallback = mCallback;
	}
	/* ---------Callback---------- */

}
