/*
 * Declares callbacks for meeting operations and live-stream data: meeting details, participant
 * changes, invitations, instant and reserved meetings, busy checks, the live directory, status and
 * signup, invited users, and meeting deletion and update. Request results come as a boolean flag
 * with a message, and three of them also carry the Meeting involved.
 */
package com.sylavex.hsuimodule.sdk;

import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Meeting;

public interface HSSDKMeetingListener {
    //会议信息
    void onMeeting(Meeting meeting);

    //参会人列表变化
    void onMeetingChanged();

    //邀请用户回调
    void onMeetingInvitation(boolean result, String message, Meeting meeting);

    //即时会议
    void onInstantMeeting(boolean result, String message, Meeting meeting);

    //预约会议
    void onReserveMeeting(boolean result, String message, Meeting meeting);

    //是否忙碌
    void onBusyMeeting(boolean result, String message);

    //云直播目录
    void onLiveList(LiveListData[] liveList);

    //云直播状态
    void onLiveInfo(int liveStatus);

    //云直播报名
    void onLiveSignup(boolean result, String message);

    //邀请人员
    void onInviteUsers(String[] users);

    //会议删除
    void onDeleteMeeting(boolean result, String message);

    //会议更新
    void onUpdateMeeting(boolean result, String message);
}
