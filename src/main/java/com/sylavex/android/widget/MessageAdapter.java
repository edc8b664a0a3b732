/*
 * Binds a list of MessageInfo items to rows showing the time, meeting name, inviter and a read or
 * unread icon, sized from Common's screen metrics. A click goes to the optional
 * OnMessageClickListener and marks the item read in place, changing the icon at once. A long click
 * passes only the position.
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
import android.widget.TextView;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.tool.Common;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.bean.MessageInfo;

import java.util.ArrayList;

/**
 * 消息列表的adapter
 */
public class MessageAdapter extends BaseAdapter {

	private final String TAG = "MessageAdapter";
	private Context mContext;
	/**
	 * Held by reference, so setRead in the click handler changes the caller's own MessageInfo
	 * objects.
	 */
	private ArrayList<MessageInfo> mData;
	private OnMessageClickListener mListener;

	public interface OnMessageClickListener {
		void onItemClicked(MessageInfo mInfo);
		void onItemLongClicked(int position);
	}

	public void setOnMessageClickListener(OnMessageClickListener mListener) {
		this.mListener = mListener;
	}

	public MessageAdapter(Context mContext, ArrayList<MessageInfo> mData) {
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, and every text, icon and listener below is set again on each call, so
		// nothing from a former position carries over.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, null);
		}
		LinearLayout mLlytMain = (LinearLayout) convertView.findViewById(R.id.llyt_message_item);
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mLlytMain.getLayoutParams();
		// One thirteenth of the screen height, e.g. 1920 px gives 147 px after integer division.
		mLayoutParams.height = Common.mScreenHeight / 13;
		mLlytMain.setLayoutParams(mLayoutParams);
		final ImageView mImgMsg = (ImageView)convertView.findViewById(R.id.img_msg_item_message);
		TextView mTxtTitle = (TextView)convertView.findViewById(R.id.txt_title_item_message);
		TextView mTxtTime = (TextView)convertView.findViewById(R.id.txt_time_item_message);
		TextView mTxtContent = (TextView)convertView.findViewById(R.id.txt_content_item_message);
		TextView mTxtClick = (TextView)convertView.findViewById(R.id.txt_click_item_message);
		// Sizes are raw pixels taken from Common.mScreenSize; for a value of 900 they are 20, 15,
		// 18 and 18 px.
		mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
		mTxtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 60);
		mTxtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 50);
		mTxtClick.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 50);
		mTxtTime.setText(mData.get(position).getMessageTime());

		final String meetingName = mData.get(position).getMeetingName();
		final String inviterDisplayName = mData.get(position).getInviterDisplayName();
		mTxtContent.setText(mContext.getString(R.string.msg_meetingname) + meetingName);
		mTxtClick.setText(mContext.getString(R.string.msg_host) + inviterDisplayName);
		if (mData.get(position).isRead()) {
			mImgMsg.setImageResource(R.drawable.icon_message);
		} else {
			mImgMsg.setImageResource(R.drawable.icon_message2);
		}
		// The listener captures this binding's position and icon view, so a recycled row always
		// acts on its current item.
		mLlytMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GBLog.i(TAG, "[user operation]: Message ItemClick position=" + position);
				// The listener is called before the item is marked read, so it still sees the
				// item's old read state.
				if (mListener != null) {
					mListener.onItemClicked(mData.get(position));
				}
				if (!mData.get(position).isRead()) {
					mData.get(position).setRead(true);
					mImgMsg.setImageResource(R.drawable.icon_message);
				}
			}
		});
		mLlytMain.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				GBLog.i(TAG, "[user operation]: Message ItemLongClick position=" + position);
				if (mListener != null) {
					mListener.onItemLongClicked(position);
				}
				// Returning true consumes the long press, so the plain click listener does not
				// fire as well.
				return true;
			}
		});
		return convertView;
	}

	public void refreshData(ArrayList<MessageInfo> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}
}
