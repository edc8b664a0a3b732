/*
 * Grid adapter for meeting members from a User array. A slot holding a user whose user name is set
 * shows a person icon, the display name and a visible remove mark. A null slot, or a user without
 * a user name, shows an add icon and an empty name. Each cell is one sixth of the screen width
 * wide and 1.25 times that tall.
 */
package com.sylavex.android.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.tool.Common;

/**
 * 会议详情成员的adapter
 */
public class ReserveAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private User[] mData;
	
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

	public ReserveAdapter(User[] mData, Context mContext) {
		this.mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
	}
	
	public void refreshData(User[] mData) {
		this.mData = mData;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_person, null);
		}
		RelativeLayout mRlytItem = (RelativeLayout)convertView.findViewById(R.id.rlyt_item_person);
		TextView mTxtName = (TextView)convertView.findViewById(R.id.txt_name_item_person);
		ImageView mImgIcon = (ImageView)convertView.findViewById(R.id.img_icon_item_person);
		ImageView mImgJian = (ImageView)convertView.findViewById(R.id.img_jian_item_person);
		
		// For a 1080 px wide screen each cell is 180 by 225 px.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(Common.mScreenWidth / 6, (int)( (Common.mScreenWidth / 6) * 1.25));
		mRlytItem.setLayoutParams(mParams);
		mTxtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 70);
		// Both branches set the icon, the mark's visibility and the text, so a recycled cell never
		// keeps a former member; INVISIBLE keeps the mark's space, so the cells stay aligned.
		if (mData[position] != null && mData[position].getUserName() != null) {
			mImgIcon.setImageResource(R.drawable.icon_person);
			mImgJian.setVisibility(View.VISIBLE);
			mTxtName.setText(mData[position].getDisplayName());
		} else {
			mImgIcon.setImageResource(R.drawable.icon_jia);
			mImgJian.setVisibility(View.INVISIBLE);
			mTxtName.setText("");
		}
		return convertView;
	}

}
