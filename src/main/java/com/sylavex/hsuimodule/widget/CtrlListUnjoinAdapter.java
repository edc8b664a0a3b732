/*
 * Binds members who have not yet joined the meeting to list rows, each showing an online/offline
 * icon, the display name and three buttons that invite the member, send them the meeting details
 * as a message, or cancel their invitation through HeyShareSdk controllers. The adapter keeps its
 * own shallow copy of the member list, which setMembers replaces as a whole before it triggers a
 * redraw. setScreenWidth supplies the width used to size the name text. Every getView call rebinds
 * the status, the text and all three click listeners, so a recycled row acts for the member at its
 * current position.
 */
package com.sylavex.hsuimodule.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hssdk.bean.UserMember;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.activity.VideoActivity;
import com.sylavex.hsuimodule.utils.CommonUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Members who have not joined the meeting, with online status and invite / message / remove actions.
 */

public class CtrlListUnjoinAdapter extends BaseAdapter{

	/**
	 * Row text is sized from this width. It stays 0, and so does the text size, until
	 * setScreenWidth is called.
	 */
	private int screenWidth;

	public class ViewHolder{
		ImageView statusIcon;
		TextView  nameText;

		ImageView inviteButton;
		ImageView msgButton;
		ImageView deleteButton;
	}

	private ArrayList<MemberInfo> members;
	private Context context;

	public CtrlListUnjoinAdapter(Context context, ArrayList<MemberInfo> members) {
		if (members == null) {
			this.members = new ArrayList<MemberInfo>();
		} else {
			// A shallow clone, so later changes to the caller's list do not reach the adapter
			// until setMembers is called again.
			this.members = (ArrayList<MemberInfo>) members.clone();
		}

		this.context = context;

	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ctrl_unjoin, null);
			holder = new ViewHolder();

			holder.statusIcon = (ImageView) convertView.findViewById(R.id.img_ctrl_status);
			holder.nameText = (TextView) convertView.findViewById(R.id.txt_ctrl_unjoinname);
			holder.inviteButton = (ImageView) convertView.findViewById(R.id.btn_ctrl_invite);
			holder.msgButton = (ImageView) convertView.findViewById(R.id.btn_ctrl_msg);
			holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_ctrl_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Integer division: a width of 1080 gives 1080 / 28 = 38 px.
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth / 28);
		// A status of 0 shows the offline icon; any other value shows the online icon.
		if(HeyShareSdk.getCallCtrl().getUserStatus(members.get(position).getUserName()) == 0){
			holder.statusIcon.setImageResource(R.drawable.icon_offline);
		}else{
			holder.statusIcon.setImageResource(R.drawable.icon_online);
		}

		holder.nameText.setText(members.get(position).getDisplayName());
		// Names with more than eight matched characters are kept to one line and cut in the
		// middle. The else branch resets both settings because a recycled row may still carry them
		// from an earlier member.
		if (countChineseChars(members.get(position).getDisplayName()) > 8) {
			holder.nameText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			holder.nameText.setSingleLine(true);
		} else {
			holder.nameText.setEllipsize(null);
			holder.nameText.setSingleLine(false);
		}

		holder.inviteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local array shadows the field, so the member is read through
				// CtrlListUnjoinAdapter.this.members.
				UserMember[] members = new UserMember[1];
				members[0] = new UserMember(CtrlListUnjoinAdapter.this.members.get(position).getUserName(), CtrlListUnjoinAdapter.this.members.get(position).getDisplayName());
				HeyShareSdk.getVideoCtrl().inviteUsers(members, true);
			}
		});

		holder.msgButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any failure here, including a missing meeting or a time that cannot be parsed,
				// is logged and no confirmation toast is shown.
				try {
					Meeting meeting = HeyShareSdk.getVideoCtrl().getMeeting();

					HeyShareSdk.getMeetingCtrl().sendMessage(new String[] { members.get(position).getUserName() }, meeting.getMeetingId(), meeting.getPassword(),
							meeting.getMeetingName(), CommonUtils.formatTime(CommonUtils.parseTime(meeting.getStartTime())), VideoActivity.productId);

					Toast.makeText(context, context.getResources().getString(R.string.tips_215), Toast.LENGTH_SHORT).show();

				} catch (Throwable e) {
					GBLog.e("CtrlListUnjoinAdapter", "btn_msg onClick Throwable:" + ThrowableFormatter.getStackTrace(e));
				}
			}
		});

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is caught here, so the toast only appears if cancelInvite returns
				// normally.
				HeyShareSdk.getMeetingCtrl().cancelInvite(HeyShareSdk.getVideoCtrl().getMeeting().getMeetingId(), members.get(position).getUserName());
				Toast.makeText(context, context.getResources().getString(R.string.tips_216), Toast.LENGTH_SHORT).show();
			}
		});

		return convertView;
	}

	public void setMembers(ArrayList<MemberInfo> members) {
		if (members == null) {
			this.members = new ArrayList<MemberInfo>();
		} else {
			this.members = (ArrayList<MemberInfo>) members.clone();
		}
		notifyDataSetChanged();
	}

	/**
	 * The orientation argument is not stored; only the width is kept.
	 */
	public void setScreenWidth(int orientation, int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * Counts the characters in the range U+4E00 to U+9FA5. The pattern has no groups, so
	 * groupCount is 0 and the inner loop adds exactly one per match: for example, three such
	 * characters mixed with Latin letters give 3.
	 */
	public static int countChineseChars(String s) {
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m = p.matcher(s);

		int count = 0;
		int n = m.groupCount();
		while (m.find()) {
			for (int i = 0; i <= n; i++) {
				count++;
			}
		}

		return count;
	}
}
