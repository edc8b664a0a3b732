/*
 * Shows either the meetings of a chosen calendar day or the live-stream list in one ListView, with
 * the isLive flag deciding which one owns the list. Calendar taps and the calendar icon set
 * mSelectTime and call updateMeeting. updateMeeting reads that day's meetings from HSVideoSDK,
 * updates the tab count and shows them ten at a time; scrolling to the last row at rest calls
 * loadmore to append the next ten. Live rows come in through the public setLiveList after
 * updateLiving or onResume asks the SDK for the list. Row clicks are passed to the host activity
 * when it implements FragmentInteractCallback, or open a MeetingDetailDialog for live rows.
 */
package com.sylavex.android.videoconference;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.tool.Common;
import com.sylavex.android.widget.TodayLivingAdapter;
import com.sylavex.android.widget.TodayMeetingAdapter;
import com.sylavex.android.widget.calendar.OnCalendarClickListener;
import com.sylavex.android.widget.calendar.schedule.ScheduleLayout;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * 会议
 */
public class MeetingFragment extends Fragment {
    private final String TAG = "MeetingFragment";
    private ImageView mImgStatus;
    private TextView mTxtTital;
    private ImageView mImgCalendar;
    private ScheduleLayout mScheduleLayout;
    private TextView mTxtMeeting;
    private TextView mTxtLive;
    private TextView mTxtTime;
    private TextView mTxtTheme;
    private TextView mTxtHost;
    private ListView mListView;
    /**
     * The whole day's meetings as returned by the SDK; mPartMeetings holds the prefix of it that
     * is currently shown.
     */
    private Meeting[] mMeetings;
    private TodayMeetingAdapter mAdapter;
    private List<LiveListData> mLiveDates;
    private LinearLayout mLinearLayout;


    /**
     * Last totalItemCount reported by onScroll, read by onScrollStateChanged to tell whether the
     * last row is visible.
     */
    private int mTotalItemCount;
    /**
     * Number of ten-row pages shown; only loadmore changes it, by incrementing, so a later
     * updateMeeting shows page*10 rows, e.g. 20 of 25 meetings after one loadmore.
     */
    private int page = 1;

    /**
     * Selected day; only year, month (zero-based, as in Time) and monthDay are read when querying
     * meetings.
     */
    private Time mSelectTime;

    /**
     * Milliseconds; a live-row click within this time of the last accepted one opens no dialog.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    private long lastClickTime = 0;
    private RelativeLayout mRlytNoshow;
    private TextView mTxtNoshow;

    private TodayLivingAdapter mLiveAdapter;

    private boolean isLive;     //是否点击了直播

    private MeetingDetailDialog mMeetingDetailDlg; //会议详情

    public MeetingFragment() {

    }

    /**
     * Receives day taps from the ScheduleLayout; page changes are ignored.
     */
    private OnCalendarClickListener onCalendarClickListener = new OnCalendarClickListener() {

        @Override
        public void onPageChange(int year, int month, int monthDay) {

        }

        @Override
        public void onClickDate(int year, int month, int monthDay) {
            GBLog.i(TAG, "[user operation] click day:" + year + (month + 1) + monthDay);


            // Only the date fields are overwritten, so hour and minute keep the values from
            // creation.
            mSelectTime.year = year;
            mSelectTime.month = month;
            mSelectTime.monthDay = monthDay;

            Time todayTime = new Time();
            todayTime.setToNow();
            // The calendar icon jumps back to today, so it is hidden when today is already
            // selected.
            if (mSelectTime.year == todayTime.year
                    && mSelectTime.month == todayTime.month
                    && mSelectTime.monthDay == todayTime.monthDay) {
                mImgCalendar.setVisibility(View.INVISIBLE);
            } else {
                mImgCalendar.setVisibility(View.VISIBLE);
            }

            // Time months are zero-based and DateTime months one-based, hence the +1; month 0
            // gives "01" in the title.
            DateTime dateTime = new DateTime(year, month + 1, monthDay, 0, 0);

            mTxtTital.setText(dateTime.toString("yyyy年MM月", Locale.CHINESE));
            // Refreshes the meeting count even on the live tab; the list itself changes only on
            // the meeting tab.
            updateMeeting();
        }
    };

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_status_frag_meeting:
                    GBLog.i(TAG, "[user operation]: click status");
                    // The status callback runs only when the host activity implements
                    // FragmentInteractCallback; otherwise the click does nothing.
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity())
                                .onSwitchStatus(mLinearLayout);
                    }
                    break;
                case R.id.img_calendar_frag_meeting:
                    GBLog.i(TAG, "[user operation] click today");
                    Time todayTime = new Time();
                    todayTime.setToNow();

                    // Moves the calendar back to today before the selection is copied and the
                    // meetings are reloaded.
                    mScheduleLayout.initData(todayTime.year, todayTime.month, todayTime.monthDay);

                    mSelectTime.year = todayTime.year;
                    mSelectTime.month = todayTime.month;
                    mSelectTime.monthDay = todayTime.monthDay;

                    updateMeeting();

                    break;

                case R.id.txt_meeting_meeting: //会议
                    // The live tab replaced the ListView adapter with a TodayLivingAdapter, so
                    // clearing mAdapter makes updateMeeting build a new meeting adapter and attach
                    // it, instead of refreshing one that is no longer shown.
                    mAdapter = null;
                    isLive = false;
                    mTxtMeeting.setBackgroundResource(R.drawable.bg_title_pre);
                    mTxtLive.setBackgroundResource(R.drawable.bg_title_nor);

                    mTxtLive.setTextColor(Color.parseColor("#a9a9b0"));
                    mTxtMeeting.setTextColor(Color.BLACK);
                    updateMeeting();
                    break;
                case R.id.txt_living_meeting://直播
                    // isLive must be set before updateLiving, because setLiveList fills the list
                    // only while it is true.
                    isLive = true;
                    mTxtMeeting.setBackgroundResource(R.drawable.bg_title_nor);
                    mTxtLive.setBackgroundResource(R.drawable.bg_title_pre);

                    mTxtMeeting.setTextColor(Color.parseColor("#a9a9b0"));
                    mTxtLive.setTextColor(Color.BLACK);
                    updateLiving();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mSelectTime must exist before initView and updateMeeting, which read it.
        View view = inflater.inflate(R.layout.fragment_meeting, null);

        mSelectTime = new Time();
        mSelectTime.setToNow();

        initView(view);
        setStatus();

        // Only the year and month reach the title; hour and minute do not affect the text.
        DateTime dateTime = new DateTime(mSelectTime.year, mSelectTime.month + 1, mSelectTime.monthDay, mSelectTime.hour, mSelectTime.minute);

        mTxtTital.setText(dateTime.toString("yyyy年MM月", Locale.CHINESE));
        // The first selection is today, so the back-to-today icon starts hidden.
        mImgCalendar.setVisibility(View.INVISIBLE);
        updateMeeting();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the SDK to refetch meetings and live streams each time the fragment resumes.
        HSVideoSDK.getInstance().getAllMeetings();
        HSVideoSDK.getInstance().getLiveList();

    }

    private void initView(View view) {
        mImgStatus = (ImageView) view
                .findViewById(R.id.img_status_frag_meeting);
        mTxtTital = (TextView) view.findViewById(R.id.txt_tital_frag_meeting);
        mImgCalendar = (ImageView) view
                .findViewById(R.id.img_calendar_frag_meeting);
        mScheduleLayout = (ScheduleLayout) view.findViewById(R.id.slSchedule);
        mTxtMeeting = (TextView) view.findViewById(R.id.txt_meeting_meeting);
        mTxtLive = (TextView) view.findViewById(R.id.txt_living_meeting);
        mTxtTime = (TextView) view.findViewById(R.id.txt_time_frag_meeting);
        mTxtTheme = (TextView) view.findViewById(R.id.txt_theme_frag_meeting);
        mTxtHost = (TextView) view.findViewById(R.id.txt_host_frag_meeting);
        mListView = (ListView) view.findViewById(R.id.listview_frag_meeting);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.rrly);

        mRlytNoshow = (RelativeLayout) view.findViewById(R.id.rlyt_noshow_frag_meeting);
        mTxtNoshow = (TextView) view.findViewById(R.id.txt_noshow_frag_meeting);

        // Text sizes are pixels taken as fractions of Common.mScreenSize; with 1050 the title gets
        // 30 px and the other texts 25 px.
        mTxtTital.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);
        mTxtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 42);
        mTxtTheme.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 42);
        mTxtHost.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 42);

        mTxtNoshow.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 42);

        mTxtMeeting.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 42);
        mTxtLive.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 42);

        mImgStatus.setVisibility(View.INVISIBLE);//不再显示


        // Counts start at zero until updateMeeting and setLiveList fill in real numbers.
        mTxtMeeting.setText(getString(R.string.tital_meeting) + "(0)");
        mTxtLive.setText(getString(R.string.live) + "(0)");

        mTxtMeeting.setBackgroundResource(R.drawable.bg_title_pre);
        mTxtLive.setBackgroundResource(R.drawable.bg_title_nor);
        mTxtMeeting.setTextColor(Color.BLACK);
        mTxtLive.setTextColor(Color.parseColor("#a9a9b0"));

        mScheduleLayout.setOnCalendarClickListener(onCalendarClickListener);
        mImgCalendar.setOnClickListener(onClickListener);
        mTxtMeeting.setOnClickListener(onClickListener);
        mTxtLive.setOnClickListener(onClickListener);

        // Rows can be clicked both through this ListView listener and through the adapter's own
        // meeting listener.
        mListView.setOnItemClickListener(mItemClickListener);
        mListView.setOnScrollListener(mScrolListener);
    }

    /**
     * Only the online and busy states change the image; any other status leaves it as it was.
     */
    public void setStatus() {
        if (Common.mMyStatus == Common.STATUS_ONLINE) {
            mImgStatus.setImageResource(R.drawable.btn_online);
        } else if (Common.mMyStatus == Common.STATUS_BUSY) {
            mImgStatus.setImageResource(R.drawable.btn_busy);
        }
    }

    /**
     * Does nothing before onCreateView has found the ScheduleLayout; otherwise redraws the
     * calendar at the selected day, falling back to today.
     */
    public void updateSchedule() {
        if (mScheduleLayout != null) {
            if (mSelectTime == null) {
                mSelectTime = new Time();
                mSelectTime.setToNow();
            }
            mScheduleLayout.initData(mSelectTime.year, mSelectTime.month, mSelectTime.monthDay);
        }
    }

    public void updateMeeting() {
        if (mSelectTime == null) {
            mSelectTime = new Time();
            mSelectTime.setToNow();
        }

        // Month is passed zero-based, as stored in Time.
        mMeetings = HSVideoSDK.getInstance().getDayOfMeetings(mSelectTime.year, mSelectTime.month, mSelectTime.monthDay);

        mTxtMeeting.setText(getString(R.string.tital_meeting) + "(" + (mMeetings == null ? "0" : mMeetings.length) + ")");

        // The live tab keeps its list and placeholder; only the meeting count above is refreshed.
        if (isLive) return;

        // The placeholder shows by default and is swapped for the list only when the day has
        // meetings.
        mListView.setVisibility(View.INVISIBLE);
        mRlytNoshow.setVisibility(View.VISIBLE);
        mTxtNoshow.setText(getString(R.string.txt_noshow_huiyi));

        try {
            // The same list object is reused, so pages appended by loadmore are dropped and
            // rebuilt here.
            if (mPartMeetings == null) {
                mPartMeetings = new ArrayList<>();
            } else {
                mPartMeetings.clear();
            }

            if (mMeetings != null && mMeetings.length > 0) {
                // Shows min(page*10, length) rows; with page 1 and 23 meetings, 10 rows.
                int size = (page * 10) > mMeetings.length ? mMeetings.length : page * 10;
                for (int i = 0; i < size; i++) {
                    mPartMeetings.add(mMeetings[i]);
                }

                mListView.setVisibility(View.VISIBLE);
                mRlytNoshow.setVisibility(View.GONE);
            }

            if (mAdapter == null) {
                mAdapter = new TodayMeetingAdapter(getActivity(),
                        mPartMeetings.toArray(new Meeting[0]));
                mAdapter.setOnTodayMeetingClickListener(mTodayMeetingClickListener);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mPartMeetings.toArray(new Meeting[0]));
            }

        } catch (Throwable e) {
            GBLog.e(TAG, "updateMeeting Throwable: " + e.toString());
        }
    }

    private ArrayList<Meeting> mPartMeetings;

    /**
     * Appends the next ten meetings, or the remainder, to mPartMeetings. A null mMeetings throws
     * on the first line and is caught and logged below.
     */
    private void loadmore() {
        try {
            // With 23 meetings: page 1 becomes 2 and rows 10 to 19 are added; page 2 becomes 3 and
            // 23-20=3 rows (20 to 22) are added; at page 3, 30<23 fails and nothing more is
            // loaded.
            if ((page * 10) < mMeetings.length) {
                page++;
                int size = (page * 10) > mMeetings.length ? mMeetings.length - (page - 1) * 10
                        : 10;
                for (int i = 0; i < size; i++) {
                    mPartMeetings.add(mMeetings[(page - 1) * 10 + i]);
                }

                if (mAdapter == null) {
                    mAdapter = new TodayMeetingAdapter(getActivity(),
                            mPartMeetings.toArray(new Meeting[0]));
                    mAdapter.setOnTodayMeetingClickListener(mTodayMeetingClickListener);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshData(mPartMeetings.toArray(new Meeting[0]));
                }

            }

        } catch (Throwable e) {
            GBLog.e(TAG, "loadmore Throwable:" + e.toString());
        }
    }


    /**
     * Always updates the live count, but replaces the list only on the live tab, building a new
     * adapter on every call.
     */
    public void setLiveList(LiveListData[] liveData) {
        mTxtLive.setText(getString(R.string.live) + "(" + (liveData == null ? 0 : liveData.length) + ")");

        if (!isLive) return;

        if (liveData != null && liveData.length > 0) {
            mRlytNoshow.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);

            // Arrays.asList gives a fixed-size list backed by the given array.
            mLiveDates = Arrays.asList(liveData);
            mLiveAdapter = new TodayLivingAdapter(getActivity(), mLiveDates);
            mListView.setAdapter(mLiveAdapter);
        } else {
            // An empty adapter is still set so rows from the meeting tab disappear; the
            // placeholder shown by updateLiving stays visible.
            GBLog.e(TAG, "liveData=null || liveData.length=0");
            mLiveDates = new ArrayList<>();
            mLiveAdapter = new TodayLivingAdapter(getActivity(), mLiveDates);
            mListView.setAdapter(mLiveAdapter);
        }
    }


    /**
     * Meeting clicks coming from the adapter: waiting or starting meetings go to onXiaoyu,
     * reserving ones to onEdit, and other statuses are ignored.
     */
    private TodayMeetingAdapter.OnTodayMeetingClickListener mTodayMeetingClickListener = new TodayMeetingAdapter.OnTodayMeetingClickListener() {

        @Override
        public void onItemClicked(Meeting meeting) {
            GBLog.i(TAG, "[user operation] click meeting");
            if (meeting == null)
                return;

            // Status strings are compared case-insensitively.
            if (meeting.getStatus().equalsIgnoreCase("waiting") || meeting.getStatus().equalsIgnoreCase("starting")) {
                if (getActivity() instanceof FragmentInteractCallback) {
                    ((FragmentInteractCallback) getActivity()).onXiaoyu(meeting);
                }
            } else if (meeting.getStatus().equalsIgnoreCase("reserving")) {
                if (getActivity() instanceof FragmentInteractCallback) {
                    ((FragmentInteractCallback) getActivity()).onEdit(meeting);
                }
            }

        }
    };


    /**
     * Shows the live placeholder at once; rows appear only when setLiveList delivers the SDK
     * result.
     */
    private void updateLiving() {
        mListView.setVisibility(View.INVISIBLE);
        mRlytNoshow.setVisibility(View.VISIBLE);
        mTxtNoshow.setText(getString(R.string.txt_noshow_zhibo));

        HSVideoSDK.getInstance().getLiveList();
    }


    private AbsListView.OnScrollListener mScrolListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int lastVisibleItemPosition = view.getLastVisiblePosition();
            // Loads more only when scrolling has stopped and the last visible row is the last row
            // of the adapter.
            if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && lastVisibleItemPosition == (mTotalItemCount - 1)) {
                // 满足条件时加载更多
                loadmore();
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mTotalItemCount = totalItemCount;
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows are a prefix of mMeetings, so the row position indexes mMeetings directly;
            // positions past its end are ignored.
            if (!isLive) {
                GBLog.i(TAG, "[user operation] click meeting");
                if (mMeetings == null) return;
                if (position >= mMeetings.length) {
                    return;
                }

                if (mMeetings[position].getStatus().equalsIgnoreCase("waiting")
                        || mMeetings[position].getStatus().equalsIgnoreCase("starting")) {
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity()).onXiaoyu(mMeetings[position]);
                    }
                } else if (mMeetings[position].getStatus().equalsIgnoreCase("reserving")) {
                    if (getActivity() instanceof FragmentInteractCallback) {
                        ((FragmentInteractCallback) getActivity()).onEdit(mMeetings[position]);
                    }
                }
            } else {
                GBLog.i(TAG, "[user operation] click Live");

                // Live rows map one to one onto mLiveDates, the list the current live adapter was
                // built from.
                if (mLiveDates.get(position) == null) return;

                // Accepts a click only if more than MIN_CLICK_DELAY_TIME has passed since the last
                // accepted one, so quick repeat taps do not open several dialogs.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;

                    // The dialog is kept in a field so showLiveShareDlg can find it while it is
                    // showing.
                    mMeetingDetailDlg = new MeetingDetailDialog(getActivity(), MeetingDetailDialog.Type.LiveDetail);
                    mMeetingDetailDlg.setLiveDetail(mLiveDates.get(position));
                    mMeetingDetailDlg.show();

                } else {
                    GBLog.i(TAG, "Time <1000");
                }

            }
        }
    };


    // 直播详情对话框显示中时，设置链接并打开分享对话框
    public void showLiveShareDlg(String internalShareStr){
        // Works only while the live detail dialog is open; otherwise the link is dropped.
        if(mMeetingDetailDlg!=null && mMeetingDetailDlg.isShowing()){
            mMeetingDetailDlg.setMeetingLink(internalShareStr);
            mMeetingDetailDlg.showMeetingShareDlg();
            // The detail dialog is closed once the share dialog has been opened.
            mMeetingDetailDlg.dismiss();
        }
    }

    /**
     * 是否在直播页面
     * */
    public boolean isLivePage(){
        // True after the live tab was tapped, false after the meeting tab.
        return isLive;
    }
}
