package com.sylavex.android.videoconference;

import android.text.format.Time;
import android.view.View;

import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.hsuimodule.bean.MessageInfo;

import java.util.ArrayList;

/**
 * Fragment与Activity交互的回调
 */
public interface FragmentInteractCallback {

    void onExit(int type);

    void onMessage(MessageInfo messageInfo);

    void onMessageLong(int position);

    void onSwitchStatus(View view);

    void onConferenceFragment(Boolean fromDetail, ArrayList<User> users);

    void onDeleteMessage();

    void onShowDialogNew();

    void onUpdateVersion();

    void onSettingsFragment();

    void onSetServerFragment();

    void onSetPwdFragment();

    void onAboutFragment();

    void onUpload();

    void onHelp();

    void onReserve(String meetingName, Time startTime, Time stopTime, String[] users, boolean sendMessage, boolean sendVoice, boolean autoRecord);

    void onModify(String meetingId, String meetingName, Time startTime, Time stopTime, String[] users, String owner, String pwd, boolean sendMessage, boolean sendVoice, boolean autoRecord);

    void onEdit(Meeting meeting);

    void onDeleteMeeting(String meetingId);

    void onXiaoyu(Meeting meeting);

    void onLiveWeb(LiveListData liveListData);

    void onMotifyPwd(String oldPwd, String newPwd);
}
