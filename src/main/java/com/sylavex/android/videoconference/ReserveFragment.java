/*
 * Drives the screen for booking a new video meeting or editing an existing one, and keeps the
 * meeting's name, date, start and end times, invited users and three on/off options in fields. If
 * setReserveInfo runs before onCreateView, onCreateView fills the form from that meeting;
 * otherwise it fills it with defaults based on the current time. Picker dialogs, list clicks and a
 * template dialog all edit the same two Time fields and the shared user list. The reserve, delete
 * and back actions pass results to the hosting activity through FragmentInteractCallback and then
 * pop the back stack. Templates are a JSON list in a file on external storage that Gson reads and
 * rewrites.
 */
package com.sylavex.android.videoconference;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.tool.Common;
import com.sylavex.android.tool.SystemParams;
import com.sylavex.android.tool.VCUtils;
import com.sylavex.android.widget.ReserveAdapter;
import com.sylavex.android.widget.TempletAdapter;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.wa.util.WAFile;
import com.wa.util.WAJSONTool;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Start and end share one calendar date, which the date picker sets on both; only their hour and
 * minute are edited apart from each other.
 */
public class ReserveFragment extends Fragment {
    private final String TAG = "ReserveFragment";
    private Meeting mReserveInfo;
    /**
     * Index 0 always holds the current user and the last index always holds an empty User that the
     * grid shows as the "add" cell, so the real invitees sit between them.
     */
    private ArrayList<User> mInvidedUsers;
    /**
     * Becomes true only through setReserveInfo with a non-null meeting; onCreateView and the
     * reserve button read it to choose edit or booking behaviour.
     */
    private boolean mIsModify = false;
    // 时间控件相关
    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mTimePickerDialog;
    /**
     * Android Time fields use a 0-based month, so every DateTime built from these adds 1 to the
     * month, while the DatePickerDialog takes the month as is.
     */
    private Time mSatrtTime;
    private Time mEndTime;
    // UI控件
    private Button mBtnReserve;
    private Button mBtnDelete;
    private Button mBtnSave;
    private GridView mGridView;
    private Dialog mTempletDialog;
    /**
     * Stays non-null once getTemplet has run, because every failure path there falls back to an
     * empty list.
     */
    private ArrayList<Templet> mTemplets;
    /**
     * Label prefix for the member count, filled in initView, so it is empty if setInvitedUsers
     * runs before initView.
     */
    private String mMemberString = "";
    /**
     * These three flags start false for a new booking; only auto-record is set from an edited
     * meeting, and all three go to the activity callbacks.
     */
    private boolean mIsSend = false;
    private boolean mIsSendVoice = false;
    private boolean mIsAutoRecord = false;
    /**
     * Created on the first call to setInvitedUsers and refreshed with a fresh array copy of the
     * list after that.
     */
    private ReserveAdapter mReserveAdapter;

    /**
     * 这个是所有控件定义的地方
     **/
    private TextView mTxtTital;
    private TextView mTxtTitalTheme;
    private EditText mEditTheme;
    private TextView mTxtTitalDate;
    private TextView mTxtDate;
    private TextView mTxtTitalStart;
    private TextView mTxtStart;
    private TextView mTxtTitalEnd;
    private TextView mTxtEnd;
    private TextView mTxtTitalMember;
    private ImageView mImgSend;
    private TextView mTxtSend;
    private ImageView mImgSendVoice;
    private TextView mTxtSendVoice;
    private ImageView mImgAutoRecord;
    private TextView mTxtAutoRecord;
    private ImageView mImgBack;
    private ImageView mImgTemplet;
    private ImageView mImgDate;
    private ImageView mImgStart;
    private ImageView mImgEnd;
    private LinearLayout mLlytSend;
    private LinearLayout mLlytSendVoice;
    private LinearLayout mLlytAutoRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before any of the branches below, because they write into views and
        // member fields it finds and sets up.
        View convertView = inflater.inflate(R.layout.fragment_reserve, null);
        initView(convertView);
        // Loads templates now so the template dialog and the save-template button have a list to
        // work with.
        getTemplet();
        if (mIsModify)// 判定是修改还是预定
        {
            mTxtTital.setText(getString(R.string.modifymeeting));
            mEditTheme.setText(mReserveInfo.getMeetingName());
            mBtnReserve.setText(getString(R.string.modify));
            mBtnDelete.setText(getString(R.string.dele));
            mBtnSave.setText(getString(R.string.tital_save));
            // 从服务器获取的时间字符串转成时间对象
            mSatrtTime = new Time();
            mSatrtTime.set(VCUtils.getTimeMillis(mReserveInfo.getStartTime()));
            mEndTime = new Time();
            mEndTime.set(VCUtils.getTimeMillis(mReserveInfo.getEndTime()));

            // 将时间呈现在界面上
            DateTime dt = new DateTime(mSatrtTime.year, mSatrtTime.month + 1, mSatrtTime.monthDay, mSatrtTime.hour, mSatrtTime.minute);
            mTxtDate.setText(dt.toString("yyyy年MM月dd日", Locale.CHINESE));
            mTxtStart.setText(dt.toString("HH:mm", Locale.CHINESE));

            dt = new DateTime(mEndTime.year, mEndTime.month + 1, mEndTime.monthDay, mEndTime.hour, mEndTime.minute);
            mTxtEnd.setText(dt.toString("HH:mm", Locale.CHINESE));

            // Rebuilds the grid list from the meeting's users, adding the self entry first and the
            // add cell last.
            setInvitedUsers(mReserveInfo.getUsers());
            // Auto-record is stored as an int, where 1 means on; any other value leaves the flag
            // false and the icon as the layout sets it.
            if (mReserveInfo.getAutoRecord() == 1) {
                mIsAutoRecord = true;
                mImgAutoRecord.setImageResource(R.drawable.icon_send);
            }
        } else {
            mTxtTital.setText(getString(R.string.reservemeeting));
            mBtnReserve.setText(getString(R.string.reserve));
            mBtnSave.setText(getString(R.string.tital_save));
            // Deleting makes sense only for a meeting that already exists, so the button is hidden
            // when booking.
            mBtnDelete.setVisibility(View.GONE);

            Time mNowTime = new Time();
            mSatrtTime = new Time();// 开始时间初始为5分钟后
            mNowTime.setToNow();
            // Worked example: at 10:00 the start becomes 10:05, and the end below becomes 10:35.
            mSatrtTime.set(mNowTime.toMillis(false) + 60 * 1000 * 5);
            // 将时间呈现在界面上
            DateTime dt = new DateTime(mSatrtTime.year, mSatrtTime.month + 1, mSatrtTime.monthDay, mSatrtTime.hour, mSatrtTime.minute);
            mTxtDate.setText(dt.toString("yyyy年MM月dd日", Locale.CHINESE));
            mTxtStart.setText(dt.toString("HH:mm", Locale.CHINESE));

            mEndTime = new Time();// 结束时间初始为开始后半小时
            mEndTime.set(mSatrtTime.toMillis(false) + 60 * 1000 * 30);
            // 将时间呈现在界面上
            dt = new DateTime(mEndTime.year, mEndTime.month + 1, mEndTime.monthDay, mEndTime.hour, mEndTime.minute);
            mTxtEnd.setText(dt.toString("HH:mm", Locale.CHINESE));
            // A null array still yields the self entry plus the add cell, so the count shows (1).
            setInvitedUsers(null);
        }
        return convertView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Has effect only if called before the view is created, since onCreateView is where mIsModify
     * is read to fill the form; a null meeting leaves booking mode unchanged.
     */
    public void setReserveInfo(Meeting m) {
        if (m == null) {
            return;
        }
        mReserveInfo = m;
        mIsModify = true;
    }

    /**
     * Rebuilds the shared list in place rather than replacing it, so code that holds the list sees
     * the new contents. Entries are skipped if null, if their username is null or empty, or if
     * they equal the current user, because index 0 already holds that user. Example: input [me, a,
     * null, b] gives [me, a, b, add], and the label shows (3). Needs mGridView, so it has to run
     * after initView.
     */
    public void setInvitedUsers(User[] users) {
        try {
            if (mInvidedUsers == null) {
                mInvidedUsers = new ArrayList<User>();
            } else {
                mInvidedUsers.clear();
            }
            // 第一个元素初始化为自己
            User user = new User();
            user.setUserName(SystemParams.getUsername());
            user.setDisplayName(SystemParams.getDisplayName());
            mInvidedUsers.add(user);

            if (users != null) {
                for (User item : users) {
                    // The username check comes after the null check so that an empty slot in the
                    // array cannot throw.
                    if (item == null || item.getUserName() == null || item.getUserName().equals("")) {
                        continue;
                    }
                    if (item.getUserName().equals(SystemParams.getUsername())) {
                        continue;
                    }
                    mInvidedUsers.add(item);
                }
            }
            // 最后一个元素初始化为空用户，用来添加用户
            User invitedUser = new User();
            mInvidedUsers.add(invitedUser);
        } catch (Throwable t) {
            // If something throws, the list may be left partly built; the adapter update below
            // still runs with whatever it holds.
            GBLog.e(TAG, "setInvitedUsers Throwable:" + t.toString());
        }
        if (mReserveAdapter == null) {
            // The adapter gets an array copy, so later list changes show only after refreshData
            // gets a new copy.
            mReserveAdapter = new ReserveAdapter(mInvidedUsers.toArray(new User[0]), getActivity());
            mGridView.setAdapter(mReserveAdapter);
        } else {
            mReserveAdapter.refreshData(mInvidedUsers.toArray(new User[0]));
        }

        // Size minus one leaves out the trailing add cell but counts the current user.
        mTxtTitalMember.setText(mMemberString + "(" + (mInvidedUsers.size() - 1) + ")");
    }

    /**
     * Finds every view, sends all clicks to the one shared listener that switches on view id, and
     * sets text sizes as fractions of Common.mScreenSize.
     */
    void initView(View convertView) {
        mTxtTital = (TextView) convertView.findViewById(R.id.txt_tital_frag_reserve);
        mTxtTitalTheme = (TextView) convertView.findViewById(R.id.txt_theme_frag_reserve);
        mEditTheme = (EditText) convertView.findViewById(R.id.edit_theme_frag_reserve);
        mTxtTitalDate = (TextView) convertView.findViewById(R.id.txt_date_frag_reserve);
        mTxtDate = (TextView) convertView.findViewById(R.id.txt_date_c_frag_reserve);
        mTxtTitalStart = (TextView) convertView.findViewById(R.id.txt_start_frag_reserve);
        mTxtStart = (TextView) convertView.findViewById(R.id.txt_start_c_frag_reserve);
        mTxtTitalEnd = (TextView) convertView.findViewById(R.id.txt_end_frag_reserve);
        mTxtEnd = (TextView) convertView.findViewById(R.id.txt_end_c_frag_reserve);
        mTxtTitalMember = (TextView) convertView.findViewById(R.id.txt_member_frag_reserve);
        mGridView = (GridView) convertView.findViewById(R.id.gridview_frag_reserve);

        mBtnReserve = (Button) convertView.findViewById(R.id.btn_reserve_frag_reserve);
        mBtnDelete = (Button) convertView.findViewById(R.id.btn_delete_frag_reserve);
        mBtnSave = (Button) convertView.findViewById(R.id.btn_save_templet_frag_reserve);

        mImgBack = (ImageView) convertView.findViewById(R.id.img_back_frag_reserve);
        mImgTemplet = (ImageView) convertView.findViewById(R.id.img_templet_frag_reserve);
        mImgDate = (ImageView) convertView.findViewById(R.id.img_date_frag_reserve);
        mImgStart = (ImageView) convertView.findViewById(R.id.img_start_frag_reserve);
        mImgEnd = (ImageView) convertView.findViewById(R.id.img_end_frag_reserve);
        mLlytSend = (LinearLayout) convertView.findViewById(R.id.llyt_send_frag_reserve);
        mImgSend = (ImageView) convertView.findViewById(R.id.img_send_frag_reserve);
        mTxtSend = (TextView) convertView.findViewById(R.id.txt_send_frag_reserve);
        mLlytSendVoice = (LinearLayout) convertView.findViewById(R.id.llyt_sendvoice_frag_reserve);
        mImgSendVoice = (ImageView) convertView.findViewById(R.id.img_sendvoice_frag_reserve);
        mTxtSendVoice = (TextView) convertView.findViewById(R.id.txt_sendvoice_frag_reserve);
        mLlytAutoRecord = (LinearLayout) convertView.findViewById(R.id.llyt_autorec_frag_reserve);
        mImgAutoRecord = (ImageView) convertView.findViewById(R.id.img_autorec_frag_reserve);
        mTxtAutoRecord = (TextView) convertView.findViewById(R.id.txt_autorec_frag_reserve);

        // Each value label and its icon share a case in mClickListener, so tapping either opens
        // the same picker.
        mTxtDate.setOnClickListener(mClickListener);
        mTxtStart.setOnClickListener(mClickListener);
        mTxtEnd.setOnClickListener(mClickListener);
        mBtnReserve.setOnClickListener(mClickListener);
        mBtnDelete.setOnClickListener(mClickListener);
        mBtnSave.setOnClickListener(mClickListener);
        mImgBack.setOnClickListener(mClickListener);
        mImgTemplet.setOnClickListener(mClickListener);
        mImgDate.setOnClickListener(mClickListener);
        mImgStart.setOnClickListener(mClickListener);
        mImgEnd.setOnClickListener(mClickListener);
        mLlytSend.setOnClickListener(mClickListener);
        mLlytSendVoice.setOnClickListener(mClickListener);
        mLlytAutoRecord.setOnClickListener(mClickListener);
        mGridView.setOnItemClickListener(mItemClickListener);

        /** 调整ui **/
        mTxtTital.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);
        mTxtTitalTheme.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        mEditTheme.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        mTxtTitalDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        mTxtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
        mTxtTitalStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        mTxtStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
        mTxtTitalEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        mTxtEnd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
        mTxtTitalMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 40);
        mBtnReserve.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);
        mBtnDelete.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);
        mBtnSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 35);
        mTxtSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
        mTxtSendVoice.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);
        mTxtAutoRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, Common.mScreenSize / 45);

        mMemberString = getString(R.string.tital_member);
    }

    /**
     * Reads the template file and parses it with Gson into a list of Templet. A missing or empty
     * file, or any read or parse failure, leaves an empty list instead of null.
     */
    private void getTemplet() {
        String str = null;
        Gson gson = null;
        try {
            str = WAFile.readString(Common.SDCARD_DIR + "/HeyShare/gbes_pub/Templet/templet.json");
            if (str == null || str.equals("")) {
                mTemplets = new ArrayList<Templet>();
                return;
            }
            gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Templet objects and not plain maps.
            mTemplets = gson.fromJson(str, new TypeToken<ArrayList<Templet>>() {
            }.getType());
        } catch (Throwable t) {
            GBLog.e(TAG, "getTemplet Throwable:" + VCUtils.CaughtException(t));
            mTemplets = new ArrayList<Templet>();
        }
    }

    /**
     * Shows the saved templates in a bottom dialog that is full width and half as tall as the
     * screen is wide. Tapping a template applies it, a long press shows an edit field, and
     * confirming an edit renames the template and rewrites the whole file. With no templates it
     * only shows a toast.
     */
    private void showTempletDialog() {
        if (mTemplets == null || mTemplets.size() <= 0) {
            Toast.makeText(getActivity(), getString(R.string.tip_44), Toast.LENGTH_SHORT).show();
            return;
        }
        mTempletDialog = new Dialog(getActivity(), R.style.Dialog);
        mTempletDialog.setContentView(R.layout.dialog_templet);
        Window window = mTempletDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        params.width = Common.mScreenWidth;
        params.height = Common.mScreenWidth / 2;
        window.setAttributes(params);

        ListView listTemplet = (ListView) mTempletDialog.findViewById(R.id.list_templet);
        // The adapter gets this title array, and the rename callback updates the same array so the
        // list shows the new name.
        final String[] tittles = new String[mTemplets.size()];
        for (int i = 0; i < tittles.length; i++) {
            tittles[i] = mTemplets.get(i).tital;
        }
        final TempletAdapter adapter = new TempletAdapter(getActivity(), tittles);
        listTemplet.setAdapter(adapter);
        listTemplet.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Checks the position against the list before use, since the list can change while
                // the dialog is open.
                if (mTemplets == null || mTemplets.size() <= position) {
                    return;
                }
                mEditTheme.setText(mTemplets.get(position).getTital() == "" ? getString(R.string.reservemeeting) : mTemplets.get(position).getTital());
                Time time = new Time();
                time.setToNow();
                mSatrtTime.hour = time.hour;
                mSatrtTime.minute = time.minute;
                // Only the hour and minute are copied into mEndTime below, so its date stays the
                // one the form already holds.
                time.set(time.toMillis(false) + mTemplets.get(position).getDuration() * 60 * 1000);// 加上模板时长（分钟）
                mEndTime.hour = time.hour;
                mEndTime.minute = time.minute;
                DateTime dt = new DateTime(mSatrtTime.year, mSatrtTime.month + 1, mSatrtTime.monthDay, mSatrtTime.hour, mSatrtTime.minute);
                mTxtDate.setText(dt.toString("yyyy年MM月dd日", Locale.CHINESE));
                mTxtStart.setText(dt.toString("HH:mm", Locale.CHINESE));
                dt = new DateTime(mEndTime.year, mEndTime.month + 1, mEndTime.monthDay, mEndTime.hour, mEndTime.minute);
                mTxtEnd.setText(dt.toString("HH:mm", Locale.CHINESE));
                // Replaces the invitees with the template's stored users; setInvitedUsers drops
                // the stored self entry and blank ones and adds the self entry and add cell again.
                setInvitedUsers(mTemplets.get(position).getUsers());
                if (mTempletDialog != null) {
                    mTempletDialog.dismiss();
                    mTempletDialog = null;
                }
            }
        });
        listTemplet.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                adapter.isShowEdit(position, true);
                // Returns false, so the long press is not marked as handled.
                return false;
            }
        });
        adapter.setOnTempletCallback(new TempletAdapter.TempletCallback() {
            @Override
            public void onModify(int position, String newStr) {
                if (newStr != null && !newStr.equals("")) {
                    mTemplets.get(position).setTital(newStr);
                    tittles[position] = newStr;
                }
                adapter.isShowEdit(position, false);
                // Saves the whole list, to the same path getTemplet reads, so the file always
                // mirrors mTemplets.
                String data = new Gson().toJson(mTemplets);
                WAFile.write(Common.SDCARD_DIR + "/HeyShare/gbes_pub/Templet/templet.json", false, data);
            }
        });
        mTempletDialog.show();
    }

    /**
     * 点击事件监听集合
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_date_c_frag_reserve:
                case R.id.img_date_frag_reserve:
                    GBLog.i("ReserveFragment", "user operation: click date");
                    // Passes Time.month directly because the date picker also counts months from
                    // 0.
                    mDatePickerDialog = new DatePickerDialog(getActivity(), R.style.DialogStyle, mOnDateSetListener, mSatrtTime.year, mSatrtTime.month, mSatrtTime.monthDay);
                    Window window = mDatePickerDialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = Common.mScreenWidth;
                    params.height = Common.mScreenHeight / 5 * 2;
                    window.setAttributes(params);
                    window.setGravity(Gravity.BOTTOM);
                    mDatePickerDialog.show();
                    break;
                case R.id.txt_start_c_frag_reserve:
                case R.id.img_start_frag_reserve:
                    GBLog.i("ReserveFragment", "user operation: click start time");
                    // The dialog is built with 0:00 in 24-hour mode and then moved to the current
                    // start time with updateTime.
                    mTimePickerDialog = new TimePickerDialog(getActivity(), R.style.DialogStyle, mOnStartTimeSetListener, 0, 0, true);
                    window = mTimePickerDialog.getWindow();
                    params = window.getAttributes();
                    params.width = Common.mScreenWidth;
                    params.height = Common.mScreenHeight / 5 * 2;
                    window.setAttributes(params);
                    window.setGravity(Gravity.BOTTOM);
                    mTimePickerDialog.updateTime(mSatrtTime.hour, mSatrtTime.minute);
                    mTimePickerDialog.show();
                    break;
                case R.id.txt_end_c_frag_reserve:
                case R.id.img_end_frag_reserve:
                    GBLog.i("ReserveFragment", "user operation: click end time");
                    mTimePickerDialog = new TimePickerDialog(getActivity(), R.style.DialogStyle, mOnEndTimeSetListener, 0, 0, true);
                    window = mTimePickerDialog.getWindow();
                    params = window.getAttributes();
                    params.width = Common.mScreenWidth;
                    params.height = Common.mScreenHeight / 5 * 2;
                    window.setAttributes(params);
                    window.setGravity(Gravity.BOTTOM);
                    mTimePickerDialog.updateTime(mEndTime.hour, mEndTime.minute);
                    mTimePickerDialog.show();
                    break;
                case R.id.btn_reserve_frag_reserve:
                    GBLog.i("ReserveFragment", "user operation: click reserve");
                    // Trims the name and then removes every space, not only those at the ends; an
                    // empty result falls back to the default meeting title.
                    String meetingName = mEditTheme.getText().toString().trim().replace(" ", "");
                    if (meetingName == null || meetingName.equals("")) {
                        meetingName = getString(R.string.reservemeeting);
                    }
                    if (meetingName.length() > 100) {
                        Toast.makeText(getActivity(), "会议名称超过长度限制！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Time mNowTime = new Time();
                    mNowTime.setToNow();
                    // Rejects the booking if the start is not before the end, or if the end is not
                    // later than now.
                    if (Time.compare(mSatrtTime, mEndTime) >= 0 || Time.compare(mNowTime, mEndTime) >= 0) {
                        Toast.makeText(getActivity(), "时间不符合规范！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // A start less than five minutes away, or already past, is moved to now plus
                    // five minutes on the date already chosen. Example: now 14:57 gives 15:02; now
                    // 23:57 gives hour 24, which is clamped to 23:59. The end is then checked
                    // again, since the new start may reach or pass it.
                    if ((mSatrtTime.toMillis(false) - mNowTime.toMillis(false)) < 1000 * 60 * 5) {
                        if (mNowTime.minute + 5 > 59) {
                            mSatrtTime.hour = mNowTime.hour + 1;
                            mSatrtTime.minute = mNowTime.minute - 60 + 5;
                            if (mSatrtTime.hour > 23) {
                                mSatrtTime.hour = 23;
                                mSatrtTime.minute = 59;
                            }
                        } else {
                            mSatrtTime.hour = mNowTime.hour;
                            mSatrtTime.minute = mNowTime.minute + 5;
                        }
                        if (Time.compare(mSatrtTime, mEndTime) >= 0) {
                            Toast.makeText(getActivity(), "时间不符合规范！", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    try {
                        // Edit mode also sends the meeting id, the creator's display name and the
                        // password taken from the meeting given to setReserveInfo.
                        if (mIsModify) {
                            if (getActivity() instanceof FragmentInteractCallback) {
                                ((FragmentInteractCallback) getActivity()).onModify(mReserveInfo.getMeetingId(), meetingName, mSatrtTime, mEndTime, ParseUserNames(mInvidedUsers),
                                        mReserveInfo.getCreatedUser().getDisplayName(), mReserveInfo.getPassword(), mIsSend, mIsSendVoice, mIsAutoRecord);
                            }
                        } else {
                            if (getActivity() instanceof FragmentInteractCallback) {
                                ((FragmentInteractCallback) getActivity()).onReserve(meetingName, mSatrtTime, mEndTime, ParseUserNames(mInvidedUsers), mIsSend, mIsSendVoice, mIsAutoRecord);
                            }
                        }
                    } catch (Throwable t) {
                        GBLog.e(TAG, "commit meetinginfo Throwable:" + VCUtils.CaughtException(t));
                    }
                    // The screen is popped even if the callback threw or the activity does not
                    // implement the callback.
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.btn_delete_frag_reserve:
                    // Only reachable in edit mode, because the delete button is hidden when
                    // booking, so mReserveInfo is set here.
                    try {
                        if (getActivity() instanceof FragmentInteractCallback) {
                            ((FragmentInteractCallback) getActivity()).onDeleteMeeting(mReserveInfo.getMeetingId());
                        }
                    } catch (Throwable t) {
                        GBLog.e(TAG, "delete meeting Throwable:" + VCUtils.CaughtException(t));
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.btn_save_templet_frag_reserve:
                    Templet tmp = new Templet();
                    // Unlike the reserve path, the text is not trimmed here; an empty name becomes
                    // the template label followed by a time string from VCUtils.getTimeStr5.
                    String meetingName1 = mEditTheme.getText().toString();
                    if (meetingName1 == null || meetingName1.equals("")) {
                        meetingName1 = getString(R.string.tital_moban);
                        Time time = new Time();
                        time.setToNow();
                        meetingName1 += VCUtils.getTimeStr5(time.toMillis(false));
                    }
                    tmp.setTital(meetingName1);
                    // The duration in whole minutes is the difference between end and start in
                    // millis divided by 60,000; 10:00 to 10:30 gives 30.
                    int minute = (int) ((mEndTime.toMillis(false) - mSatrtTime.toMillis(false)) / 1000 / 60);
                    tmp.setDuration(minute);
                    // Stores the full list, including the self entry and the blank add cell;
                    // setInvitedUsers filters both out when the template is applied.
                    tmp.setUsers(mInvidedUsers.toArray(new User[0]));
                    mTemplets.add(tmp);
                    String data = new Gson().toJson(mTemplets);
                    // Appends to the in-memory list and rewrites the file with the whole list, so
                    // a new template shows in the dialog without reloading.
                    WAFile.write(Common.SDCARD_DIR + "/HeyShare/gbes_pub/Templet/templet.json", false, data);
                    Toast.makeText(getActivity(), "模板保存成功！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.img_back_frag_reserve:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                case R.id.img_templet_frag_reserve:
                    showTempletDialog();
                    break;
                case R.id.llyt_send_frag_reserve:
                    // Each option row flips its flag and swaps its icon between the send and
                    // no-send images; the flag is read only when reserve is pressed.
                    if (mIsSend) {
                        mIsSend = false;
                        mImgSend.setImageResource(R.drawable.icon_nosend);
                    } else {
                        mIsSend = true;
                        mImgSend.setImageResource(R.drawable.icon_send);
                    }
                    break;
                case R.id.llyt_sendvoice_frag_reserve:
                    if (mIsSendVoice) {
                        mIsSendVoice = false;
                        mImgSendVoice.setImageResource(R.drawable.icon_nosend);
                    } else {
                        mIsSendVoice = true;
                        mImgSendVoice.setImageResource(R.drawable.icon_send);
                    }
                    break;
                case R.id.llyt_autorec_frag_reserve:
                    if (mIsAutoRecord) {
                        mIsAutoRecord = false;
                        mImgAutoRecord.setImageResource(R.drawable.icon_nosend);
                    } else {
                        mIsAutoRecord = true;
                        mImgAutoRecord.setImageResource(R.drawable.icon_send);
                    }
                    break;
            }
        }
    };

    /**
     * 成员列表点击监听（删除或添加成员）
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            GBLog.i("ReserveFragment", "user operation: delete or add persion");
            if (position == 0) {
                Toast.makeText(getActivity(), "不能删除自己！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The live list is passed to the activity, so changes it makes to the list show up
            // here after the adapter is refreshed.
            if (position == mInvidedUsers.size() - 1) {
                if (getActivity() instanceof FragmentInteractCallback) {
                    ((FragmentInteractCallback) getActivity()).onConferenceFragment(true, mInvidedUsers);
                }
                return;
            }
            mInvidedUsers.remove(position);
            if (mReserveAdapter != null) {
                mReserveAdapter.refreshData(mInvidedUsers.toArray(new User[0]));
            }
            // Same count rule as setInvitedUsers: the list size minus the add cell.
            mTxtTitalMember.setText(getString(R.string.tital_member) + "(" + (mInvidedUsers.size() - 1) + ")");
        }
    };

    /**
     * 时间选择回调集合
     */
    private DatePickerDialog.OnDateSetListener mOnDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mSatrtTime.year = year;
            mSatrtTime.month = monthOfYear;
            mSatrtTime.monthDay = dayOfMonth;
            mEndTime.year = year;
            mEndTime.month = monthOfYear;
            mEndTime.monthDay = dayOfMonth;
            DateTime dt = new DateTime(mSatrtTime.year, mSatrtTime.month + 1, mSatrtTime.monthDay, mSatrtTime.hour, mSatrtTime.minute);
            mTxtDate.setText(dt.toString("yyyy年MM月dd日", Locale.CHINESE));
        }
    };

    /**
     * If the new start is at or after the end, the end is moved to start plus 30 minutes on the
     * same day. Example: 10:40 gives 11:10, while 23:45 gives hour 24, which is clamped to 23:59.
     */
    private TimePickerDialog.OnTimeSetListener mOnStartTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            mSatrtTime.hour = hour;
            mSatrtTime.minute = minute;
            DateTime dt = new DateTime(mSatrtTime.year, mSatrtTime.month + 1, mSatrtTime.monthDay, mSatrtTime.hour, mSatrtTime.minute);
            mTxtStart.setText(dt.toString("HH:mm", Locale.CHINESE));
            if (Time.compare(mSatrtTime, mEndTime) >= 0) {
                if (minute + 30 > 59) {
                    mEndTime.hour = hour + 1;
                    mEndTime.minute = minute + 30 - 60;
                    if (mEndTime.hour > 23) {
                        mEndTime.hour = 23;
                        mEndTime.minute = 59;
                    }
                } else {
                    mEndTime.hour = hour;
                    mEndTime.minute = minute + 30;
                }
                dt = new DateTime(mEndTime.year, mEndTime.month + 1, mEndTime.monthDay, mEndTime.hour, mEndTime.minute);
                mTxtEnd.setText(dt.toString("HH:mm", Locale.CHINESE));
            }
        }
    };

    /**
     * Sets the end with no check; the reserve button checks the order of start and end later.
     */
    private TimePickerDialog.OnTimeSetListener mOnEndTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            mEndTime.hour = hour;
            mEndTime.minute = minute;
            DateTime dt = new DateTime(mEndTime.year, mEndTime.month + 1, mEndTime.monthDay, mEndTime.hour, mEndTime.minute);
            mTxtEnd.setText(dt.toString("HH:mm", Locale.CHINESE));
        }
    };

    /**
     * A saved meeting template, serialized by Gson using these field names as JSON keys, so
     * renaming a field changes the key stored in the file. The duration is in minutes, and users
     * is the full grid list as it was when saved.
     */
    public class Templet {
        private String tital;
        private int duration;
        private User[] users;

        public String getTital() {
            return tital;
        }

        public void setTital(String tital) {
            this.tital = tital;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public User[] getUsers() {
            return users;
        }

        public void setUsers(User[] list) {
            this.users = list;
        }
    }

    /**
     * Turns the grid list into usernames for the callbacks. The array is one shorter than the
     * list, which drops the trailing add cell and keeps index 0, the current user. A null or empty
     * list gives only the current username. A null entry leaves a null slot in the result.
     * Example: [me, a, add] gives [me, a].
     */
    private String[] ParseUserNames(ArrayList<User> mTempletInvitedUsers) {
        String[] userNames;
        if (mTempletInvitedUsers == null || mTempletInvitedUsers.size() <= 0) {
            userNames = new String[1];
            userNames[0] = SystemParams.getUsername();
            return userNames;
        }
        userNames = new String[mTempletInvitedUsers.size() - 1];
        for (int i = 0; i < mTempletInvitedUsers.size() - 1; i++) {
            if (mTempletInvitedUsers.get(i) == null) {
                continue;
            }
            String uName = mTempletInvitedUsers.get(i).getUserName();
            userNames[i] = uName;
        }
        return userNames;
    }
}
