/*
 * Declares a listener that repeats many of MeetingCallback's results under different names. These
 * include invitation events, notices and status, version and temporary-account results, instant,
 * reserved and invited meetings, and update and delete outcomes. It also carries user results,
 * password change, live lists and signup, links, a refresh signal and an integer live info value.
 */
package app.callback.live;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.android.hsdatabean.json.Login;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.json.Version;

public interface MeetingListener {
    void onInvitedMeeting(InvitedMeeting invitedMeeting);
    void onInviteCancelled(InviteCancledInfo cancledInfo);
    void onRefuseAndTimeout(RefuseInfo[] refuseInfos, TimeoutInfo[] timeoutInfos);
    public void onNotice(String notice);
    public void onStatus(boolean status, String msg);

    void onVersion(boolean result, String msg, Version v);
    /**
     * Carries no data, so the implementer decides what to reload.
     */
    void onRefresh();

    void onInstantMeeting(boolean result, String msg, Meeting meeting);

    void onAccountTemp(boolean result, String msg, Login login);

    public void onJoinResult(boolean result, String msg);

    public void onLiveList(LiveListData[] lives);
    public void onLiveSignup(boolean result, String msg);

    void onMeeting(Meeting meeting);

    public void onMeetingInvitation(boolean result, String msg, Meeting meeting);

    public void onReserveMeeting(boolean result, String msg, Meeting meeting);

    void onUpdateMeeting(boolean result, String msg);

    void onDeleteMeeting(boolean result, String msg);

    void onUserResult(boolean result, String msg, User user);

    public void onMotifyPwd(boolean result, String msg);
    public void onLiveSignupLink(boolean result, String msg, String link);
    public void onQuickJoinLink(boolean result, String msg, String link);

    /**
     * Passes a bare int whose values this interface does not define.
     */
    void onLiveInfo(int info);
}
