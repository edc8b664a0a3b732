/*
 * Turns a list of LiveListData into rows for a list view, recycling row views through getView.
 * Each row is sized from screen dimensions in Common, shows start time, meeting name and creator,
 * and picks status icons from the item's live status. refreshData swaps in a new list reference
 * and notifies observers, so getCount, getItem and getView all read whichever list was passed
 * last, which must be non-null.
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
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.VCUtils;

import java.util.List;

public class TodayLivingAdapter extends BaseAdapter {

	private Context mContext;
	private List<LiveListData> mData;
	private LayoutInflater mInflater;
	public static final int MIN_CLICK_DELAY_TIME = 1500; // 防快速点击的反应时间
	private long lastClickTime = 0;

	private final String TAG = "TodayLivingAdapter";

	public TodayLivingAdapter(Context context, List<LiveListData> data) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mData = data;
	}

	public void refreshData(List<LiveListData> data) {
		mData = data;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_today_living, null);
		}
		LinearLayout layout_item = (LinearLayout) convertView
				.findViewById(R.id.llyt_living_item);
		LinearLayout.LayoutParams layout_item_param = (LinearLayout.LayoutParams) layout_item
				.getLayoutParams();
		// Integer division by twelve, so a 1920-pixel screen height gives 160-pixel rows, keeping
		// roughly twelve rows visible.
		layout_item_param.height = Common.mScreenHeight / 12;
		layout_item.setLayoutParams(layout_item_param);
		// 获得界面显示的控件
		TextView start = (TextView) convertView
				.findViewById(R.id.txt_start_item_living);
		ImageView status_now = (ImageView) convertView
				.findViewById(R.id.img_status_item_livs);
		TextView tital = (TextView) convertView
				.findViewById(R.id.txt_tital_item_living);
		TextView host = (TextView) convertView
				.findViewById(R.id.txt_host_item_living);
		ImageView status_button = (ImageView) convertView
				.findViewById(R.id.img_status_item_living);

		// Sizes are given in raw pixels, so text scales with the screen value rather than
		// density-independent units.
		start.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (Common.mScreenSize / 45));
		tital.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (Common.mScreenSize / 45));
		host.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(float) (Common.mScreenSize / 45));

		// 布置控件的背景图片
		LiveListData item = mData.get(position);
		// Clearing is needed because recycled rows may still show the live icon from another item,
		// and only the living branch sets a new one.
		status_now.setImageDrawable(null);
		if ("living".equalsIgnoreCase(mData.get(position).getLiveStatus())) {
			status_now.setImageResource(R.drawable.img_live_ing);
			status_button.setImageResource(R.drawable.img_live_join);
		} else if ("waiting"
				.equalsIgnoreCase(mData.get(position).getLiveStatus())) {
			// Every status other than living, including unknown ones, shows the edit button.
			status_button.setImageResource(R.drawable.img_live_edit);
		}
		else if ("end"
            .equalsIgnoreCase(mData.get(position).getLiveStatus())) {
			status_button.setImageResource(R.drawable.img_live_edit);
		}
		else {
			status_button.setImageResource(R.drawable.img_live_edit);
		}

		// The time string is parsed to milliseconds by VCUtils and then reformatted for display; a
		// null or empty time leaves the text unchanged.
		if (!"".equalsIgnoreCase(mData.get(position).getStartTime())
				&& mData.get(position).getStartTime() != null) {
			String startTimeStr = VCUtils.getTimeStr(VCUtils
					.getTimeMillis(mData.get(position).getStartTime()));
			start.setText(startTimeStr);
		}

		tital.setText(item.getMeetingName());
		host.setText(item.getCreatedUser());

		return convertView;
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
		// The id is just the position, so ids change when refreshData reorders the list.
		return position;
	}

}
