/*
 * Shows a bottom dialog with the details of a meeting, a live broadcast or a live sign-up request;
 * the Type passed to the constructor picks which one. The meeting data comes in through the
 * constructor, and the live data through a constructor or setLiveDetail. onCreate builds the views
 * from whichever of these was set, so that data must be in place before the dialog is first shown.
 * The right menu opens a share dialog once setMeetingLink has given a non-empty link; until then
 * it asks HSVideoSDK for a link. The confirm button signs up, opens a running live broadcast, or
 * hands the meeting to the listener.
 */
package com.sylavex.android.videoconference;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.tool.VCUtils;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;

import java.util.ArrayList;
import java.util.List;

public class MeetingDetailDialog extends BaseBottomDialog implements
		android.view.View.OnClickListener {
	private static final String TAG = MeetingDetailDialog.class.getSimpleName();
	private Type mType;
	/**
	 * Read only for MeetingDetail. Each use in that mode except initMeetingDetail dereferences it
	 * without a null check.
	 */
	Meeting mMeeting; // only for meeting detail
	LiveListData mLiveData; // only for live detail

	/**
	 * Invitation code. It is shown as the request code and sent by commit for a live sign-up.
	 */
	private int mRequestCode;
	private String mMeetingName;
	private String mStartTime;
	private String mMeetingHost;
	private Context mContext;

	/**
	 * Once this is non-empty, onMenuClick opens the share dialog instead of asking HSVideoSDK for
	 * a link.
	 */
	private String mMeetingLink;
	public interface OnDialogInteractionListener {
		/**
		 * Called by onConfirmBtnClick for MeetingDetail, 200 ms after the click.
		 */
		void joinMeeting(Meeting meeting);
		void getMeetingLink(String psw, String userID);
	}

	OnDialogInteractionListener mListener;
	private MeetingShareDialog mShareDlg;

	public void setMeetingLink(String link) {
		mMeetingLink = link;
	}

	/**
	 * Dismisses any earlier share dialog before making a new one, so only this latest instance
	 * stays referenced. A live meeting that is open is shared as a meeting with live data
	 * attached. A live meeting that is not open is shared as a live broadcast built from the
	 * meeting. A non-live meeting is shared as a meeting, and the live types share mLiveData.
	 */
	public void showMeetingShareDlg() {

		if (mShareDlg != null) {
		mShareDlg.dismiss();
		}

		if (mType == Type.MeetingDetail) {
			if (mMeeting.getIsLive() == 1) { // live meeting
				LiveListData liveData = new LiveListData();
				liveData.setMeetingName(mMeeting.getMeetingName());
				liveData.setCreatedUser(mMeeting.getCreatedUser()
						.getDisplayName());
				liveData.setEndTime(mMeeting.getEndTime());
				// A code that is not numeric, such as "A12", only prints a stack trace. The live
				// data keeps its default code and sharing goes on.
				try {
					liveData.setInvitationCode(Integer.parseInt(mMeeting
							.getInvitationCode()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				liveData.setMeetingId(mMeeting.getMeetingId());
				liveData.setStartTime(mMeeting.getStartTime());
				if (mMeeting.getOpen() == 1) {
					mShareDlg = new MeetingShareDialog(getContext(),
							MeetingShareDialog.Type.MeetingShare, mMeeting, mMeetingLink);
					mShareDlg.setLiveData(liveData);
				} else {
					mShareDlg = new MeetingShareDialog(getContext(),
							MeetingShareDialog.Type.LiveShare, liveData, mMeetingLink);
				}
			} else {
				mShareDlg = new MeetingShareDialog(getContext(),
						MeetingShareDialog.Type.MeetingShare, mMeeting, mMeetingLink);
			}
		} else {
			mShareDlg = new MeetingShareDialog(getContext(), MeetingShareDialog.Type.LiveShare,
					mLiveData, mMeetingLink);
		}
		mShareDlg.show();
	}

	public MeetingShareDialog getShareDlg() {
		return mShareDlg;
	}

	/**
	 * True only while a share dialog exists and is on screen.
	 */
	public boolean showingShareDlg() {
		return (mShareDlg != null && mShareDlg.isShowing());
	}

	public MeetingDetailDialog(Context context, Type inType) {
		super(context);
		mContext = context;
		mType = inType;
	}

	public MeetingDetailDialog(Context context, Type inType, Meeting meeting) {
		super(context);
		mContext = context;
		mType = inType;
		mMeeting = meeting;
	}

	/**
	 * Fills the same fields as the four-argument setLiveDetail and leaves mLiveData null.
	 */
	public MeetingDetailDialog(Context context, Type inType, int requestCoce,
			String mettingName, String startTime, String host) {
		super(context);
		mContext = context;
		mType = inType;

		mRequestCode = requestCoce;
		mMeetingName = mettingName;
		mStartTime = startTime;
		mMeetingHost = host;
	}

	@Override
	public int getContentLayout() {
		// LiveDetail and LiveSignup share one layout, and MeetingDetail uses the meeting layout.
		if (mType == Type.LiveDetail || mType == Type.LiveSignup)
			return R.layout.dlg_live_info;
		return R.layout.dlg_meeting_info;
	}

	public void setLiveDetail(int requestCode, String meetingName,
			String startTime, String creator) {
		mRequestCode = requestCode;
		mMeetingName = meetingName;
		mStartTime = startTime;
		mMeetingHost = creator;
	}

	/**
	 * A null argument keeps the earlier fields but clears mLiveData. After that, joinLive and the
	 * live branch of onMenuClick do nothing.
	 */
	public void setLiveDetail(LiveListData liveData) {
		if (liveData != null) {
			mRequestCode = liveData.getInvitationCode();
			mMeetingName = liveData.getMeetingName();
			mStartTime = liveData.getStartTime();
			mMeetingHost = liveData.getCreatedUser();
		}
		mLiveData = liveData;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Any type other than LiveDetail and MeetingDetail, that is LiveSignup, gets the sign-up view.
	 */
	private void initView() {
		if (mType == Type.LiveDetail) {
			initLiveDetailView();
		} else if(mType == Type.MeetingDetail) {
			initMeetingDetail();
		}else {
			initLiveSignUp();
		}
	}

	private void initMeetingDetail() {
		setTitle(getContext().getString(R.string.meeting_info_title));
		setConfirmText(getContext().getString(R.string.meeting_join));

		// The right menu is hidden only for a non-live meeting that is not open. A live meeting
		// keeps it whatever its open flag is.
		if (mMeeting != null && mMeeting.getIsLive() != 1) {// not live
			if (mMeeting.getOpen() != 1) {
				hideRightMenu();
			}
		}

		TextView tvMeetingName = (TextView) findViewById(R.id.tv_meeting_name);
		TextView tvMeetingId = (TextView) findViewById(R.id.tv_meeting_id);
		TextView tvStartTime = (TextView) findViewById(R.id.tv_start_time);
		TextView tvHost = (TextView) findViewById(R.id.tv_host);
		TextView tvMeetingMemberTitle = (TextView) findViewById(R.id.tv_member_title);
		TextView tvMeetingMember = (TextView) findViewById(R.id.tv_members);
		if (mMeeting != null) {
			tvMeetingName.setText(mMeeting.getMeetingName());
			tvMeetingId.setText(mMeeting.getMeetingId());
			// The start time is shown only when parsing gives a positive millisecond value;
			// otherwise the view keeps its layout text.
			long startTimeStamp = VCUtils.getTimeMillis(mMeeting.getStartTime());
			if (startTimeStamp > 0)
				tvStartTime.setText(VCUtils.getTimeStr3(startTimeStamp));

			String joined = mContext.getResources().getString(
					R.string.meeting_members);
			// The total counts every slot in the user array, null entries included, while getJoin
			// counts only joined users. For example, 3 slots with 2 joined give "(2/3)", and the 2
			// is coloured.
			int total = mMeeting.getUsers().length;
			tvMeetingMemberTitle.setText(Html.fromHtml(joined + "("
					+ getJoin(mMeeting) + "/" + total + ")"));
			tvHost.setText(mMeeting.getCreatedUser().getDisplayName());
			tvMeetingMember.setText(Html.fromHtml(getMember(mMeeting)));
		}
	}

	private void initLiveDetailView() {
		setTitle(getContext().getString(R.string.live_info_title));
		setConfirmText(getContext().getString(R.string.go_live));
		initLiveDetailAndSignUp();
	}

	private void initLiveSignUp() {
		setTitle(getContext().getString(R.string.live_request));
		setConfirmText(getContext().getString(R.string.live_request_commit));
		hideRightMenu();
		initLiveDetailAndSignUp();
	}

	private void initLiveDetailAndSignUp() {
		TextView tvRequestCode = (TextView) findViewById(R.id.tv_request_code_content);
		TextView tvLiveName = (TextView) findViewById(R.id.tv_live_name_content);
		TextView tvStartTime = (TextView) findViewById(R.id.tv_start_time_content);
		TextView tvHost = (TextView) findViewById(R.id.tv_host_content);

		// Converts the int code to text; an int setText would be read as a resource id instead.
		tvRequestCode.setText(mRequestCode + "");
		tvLiveName.setText(mMeetingName);
		long startTimeStamp = VCUtils.getTimeMillis(mStartTime);
		if (startTimeStamp > 0)
			tvStartTime.setText(VCUtils.getTimeStr3(startTimeStamp));
		tvHost.setText(mMeetingHost);
	}

	/**
	 * Fires the sign-up request and leaves the dialog's state unchanged.
	 */
	private void commit() {
		HSVideoSDK.getInstance().liveSignup(mRequestCode);
	}

	/**
	 * Status is compared without regard to case. A "living" status with a context that does not
	 * implement FragmentInteractCallback fails the first test and matches none of the others, so
	 * it shows the abnormal-status toast.
	 */
	private void joinLive() {
		if (mLiveData != null) {
			String status = mLiveData.getLiveStatus();
			if ("living".equalsIgnoreCase(status)
					&& mContext instanceof FragmentInteractCallback) {
				((FragmentInteractCallback) mContext).onLiveWeb(mLiveData);
			} else if ("waiting".equalsIgnoreCase(status)) {
				Toast.makeText(getContext(), "该直播尚未开始！", Toast.LENGTH_SHORT)
						.show();
			} else if ("end".equalsIgnoreCase(status)) {
				Toast.makeText(getContext(), "该直播已结束！", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getContext(), "该直播状态异常！", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onBackClick() {
		super.onBackClick();
	}

	/**
	 * Branch order matters. A live meeting that is open must match the quick-join branch, with id
	 * and password, before the general live branch asks for a sign-up link from its invitation
	 * code. Non-live meetings also use quick-join.
	 */
	@Override
	public void onMenuClick() {
		if (!TextUtils.isEmpty(mMeetingLink)) {
			showMeetingShareDlg();
			// The share dialog is built before this dialog is dismissed, and it stays on screen on
			// its own.
			dismiss();
		} else {
			if (mType == Type.LiveDetail && mLiveData != null) {
				HSVideoSDK.getInstance().liveSignupLink(
						mLiveData.getInvitationCode() + "");
			} else if (mType==Type.MeetingDetail && mMeeting!=null&&mMeeting.getIsLive()==1 && mMeeting.getOpen() == 1) {
				HSVideoSDK.getInstance().quickJionLink(mMeeting.getMeetingId(),
						mMeeting.getPassword()); 
			} else if (mType==Type.MeetingDetail && mMeeting!=null&&mMeeting.getIsLive()==1) {
				HSVideoSDK.getInstance().liveSignupLink(mMeeting.getInvitationCode()+"");
			}else if(mType==Type.MeetingDetail && mMeeting!=null ){
				HSVideoSDK.getInstance().quickJionLink(mMeeting.getMeetingId(),
						mMeeting.getPassword()); 
			}else {
				GBLog.e(TAG, "meeting is null");
			}
		}
	}

	@Override
	public void onConfirmBtnClick() {
		// The base handling runs first, then the type-specific action.
		super.onConfirmBtnClick();
		if (mType == Type.LiveSignup) {
			commit();
		} else if (mType == Type.LiveDetail) {
			joinLive();
		} else if(mType == Type.MeetingDetail && mListener != null) {
			// A 200 ms timer with a 200 ms interval. Its onFinish passes mMeeting to the listener
			// once, so the call happens after the click handler has returned rather than inside
			// it.
			CountDownTimer countTimer = new CountDownTimer(200, 200) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					mListener.joinMeeting(mMeeting);
				}

			};
			countTimer.start();
		}
	}

	public void setOnInteractionListener(OnDialogInteractionListener listener) {
		mListener = listener;
	}

	/**
	 * Counts users whose status is "joined", ignoring case; null users and null statuses are
	 * skipped. A non-zero count is wrapped in the colour tag so Html.fromHtml renders it coloured,
	 * and zero comes back as a plain "0".
	 */
	private String getJoin(Meeting meeting) {
		List<User> members = new ArrayList<User>();
		if (meeting != null && meeting.getUsers().length > 0) {
			for (User user : meeting.getUsers()) {
				if (user != null && user.getStatus() != null) {
					if (user.getStatus().equalsIgnoreCase("joined")) {
						members.add(user);
					}
				}
			}
		}
		if (members.size() > 0) {
			return joinMember("" + members.size());
		}else{
			return "" + members.size();
		}
	}

	/**
	 * Joined users' names are coloured and the others are plain. Null slots add nothing, and each
	 * non-null user that is not in the last slot gets a "、" separator after it.
	 */
	private String getMember(Meeting meeting) {
		String mMemberList = "";
		if (meeting != null && meeting.getUsers().length > 0) {
			for (int i = 0; i < meeting.getUsers().length; i++) {
				User user = meeting.getUsers()[i];
				if (user != null) {
					if (user.getStatus() != null) {
						if (user.getStatus().equalsIgnoreCase("joined")) {
							mMemberList += joinMember(user.getDisplayName());
						}else{
							mMemberList += user.getDisplayName();
						}
					} else {
						mMemberList += user.getDisplayName();
					}
					if (i != meeting.getUsers().length - 1) {
						mMemberList += "、";
					}
				}
			}
		}
		return mMemberList;
	}

	/**
	 * Produces HTML for Html.fromHtml. The text is inserted into the font tag as it is.
	 */
	private String joinMember(String member) {
		return "<font color='#5071b9'>" + member + "</font>";
	}

	/**
	 * Selects the layout, the view setup, the menu behaviour and the confirm action.
	 */
	public enum Type {
		MeetingDetail, LiveDetail, LiveSignup;
	}
}
