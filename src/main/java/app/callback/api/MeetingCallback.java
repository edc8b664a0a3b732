package app.callback.api;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Login;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.json.Version;
import com.sylavex.hshttplibrary.json.LiveData;

public interface MeetingCallback {
    void onInvitedMeeting(InvitedMeeting invitedMeeting);
    void onInviteCancelled(InviteCancledInfo cancledInfo);
    void onRefuseAndTimeout(RefuseInfo[] refuseInfos, TimeoutInfo[] timeoutInfos);

    void onLiveSignupLink(boolean result, String msg, String link);
    void onQuickJoinLink(boolean result, String msg, String link);

    public void onLiveSignup(boolean result, String msg);
    public void onJoinResult(boolean result, String msg);
    public void onLeaveResult(boolean result, String msg);
    void onUpdateMeeting(boolean result, String msg);
    public void onVersion(boolean result, String msg, Version v);
    void onAccountTemp(boolean result, String msg, Login login);
    public void onMotifyPwd(boolean result, String msg);
    public void onLiveList(LiveListData[] lives);

    public void onMeetingList(Meeting[]ms);
    void onDeleteMeeting(boolean result, String msg);
    void onUserResult(boolean result, String msg, User user);
    public void onNotice(String notice);
    public void onStatus(boolean status, String msg);
    void onMeeting(Meeting meeting);
    public void onMeetingResult(boolean result, String msg, Meeting meeting);
    public void onMeetingInvitation(boolean result, String msg, Meeting meeting);
    public void onReserveMeeting(boolean result, String msg, Meeting meeting);

    public void onLiveData(boolean status, LiveData data);
}
