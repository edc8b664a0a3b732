/*
 * Binds an array of Meeting objects to rows of a list through BaseAdapter. getView inflates or
 * reuses a row, sizes the row and its text from the screen metrics held in Common, fills in the
 * time range, title and host, and picks a status icon whose click hands the row's meeting to the
 * registered listener. refreshData swaps the backing array and asks the list to redraw. getCount,
 * getItem and getView all read the same mData array, so it must be non-null before the list asks
 * for its count.
 */
package com.sylavex.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.android.heyshare.R;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.VCUtils;

/**
 * Adapter of today meeting list.
 */
public class TodayMeetingAdapter extends BaseAdapter {
	private static final String STATUS_RESERVING = "reserving";// 代表未开始的会议
	private static final String STATUS_STARTING = "starting";// 代表开始会议的状态
	private static final String STATUS_WAITING = "waiting";// 代表会议中的状态

	private Context mContext;
	/**
	 * Backing array read by getCount, getItem and getView; refreshData replaces the reference as a
	 * whole.
	 */
	private Meeting[] mData;
	private LayoutInflater mInflater;

	/**
	 * The click handlers read mListener only when clicked, so a listener set after the rows are
	 * built still receives clicks.
	 */
	public void setOnTodayMeetingClickListener(
			OnTodayMeetingClickListener listener) {
		mListener = listener;
	}

	private OnTodayMeetingClickListener mListener;

	/**
	 * 会议点击回调接口
	 */
	public interface OnTodayMeetingClickListener {
		public void onItemClicked(Meeting item);
	}

	public TodayMeetingAdapter(Context context, Meeting[] data) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mData = data;
	}

	/**
	 * notifyDataSetChanged makes the list call getCount and getView again against the new array.
	 */
	public void refreshData(Meeting[] data) {
		mData = data;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_today_meeting, null);
		}
		LinearLayout layout_iteml = (LinearLayout) convertView
				.findViewById(R.id.llyt_meeting_item);
		LinearLayout.LayoutParams layout_itemp = (LinearLayout.LayoutParams) layout_iteml
				.getLayoutParams();
		// Row height is one twelfth of the screen height in pixels, e.g. 1920 gives 160, whatever
		// the content.
		layout_itemp.height = Common.mScreenHeight / 12;
		layout_iteml.setLayoutParams(layout_itemp);
		// 获得界面显示的控件
		TextView start = (TextView) convertView
				.findViewById(R.id.txt_start_item_meeting);
		TextView tital = (TextView) convertView
				.findViewById(R.id.txt_tital_item_meeting);
		TextView host = (TextView) convertView
				.findViewById(R.id.txt_host_item_meeting);
		ImageView status_button = (ImageView) convertView
				.findViewById(R.id.img_status_item_meeting);
		// Clears any background resource left on the icon; the image itself is set below only for
		// the three known statuses.
		status_button.setBackgroundResource(0);

		// Size is in raw pixels from integer division done before the cast, e.g. a screen size of
		// 1080 gives 24 px, and 1090 also gives 24.
		start.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (Common.mScreenSize / 45));
		tital.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (Common.mScreenSize / 45));
		host.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (Common.mScreenSize / 45));
		// 布置控件的背景图片
		Meeting item = mData[position];
		// Waiting and starting meetings get one icon and reserving meetings another; both route
		// the click to the listener in the same way.
		if (item.getStatus().equals(STATUS_WAITING)
				|| item.getStatus().equals(STATUS_STARTING)) {
			status_button.setImageResource(R.drawable.btn_xiaoyu);
			status_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// Indexes mData at click time rather than capturing item, so after
						// refreshData the click reports the meeting now at that position.
						mListener.onItemClicked(mData[position]);
					}
				}
			});
		} else if (item.getStatus().equals(STATUS_RESERVING)) {
			status_button.setImageResource(R.drawable.btn_edit);
			status_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onItemClicked(mData[position]);
					}
				}
			});
		}

		// Each timestamp is turned into milliseconds, then formatted, and the two are joined with
		// "~".
		String startTimeStr = VCUtils
				.getTimeStr(VCUtils.getTimeMillis(item.getStartTime()));
		String endTimeStr = VCUtils.getTimeStr(
				VCUtils.getTimeMillis(item.getEndTime()));
		start.setText(startTimeStr + "~" + endTimeStr);
		String meetingName = item.getMeetingName();
		// A null or empty name falls back to the generic meeting string.
		tital.setText(TextUtils.isEmpty(meetingName) ? mContext
				.getString(R.string.meeting) : meetingName);
		host.setText(item.getCreatedUser().getDisplayName());
		return convertView;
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
		// The id is just the position, so ids do not follow a meeting when refreshData reorders
		// the array.
		return position;
	}

}
