/*
 * Declares the listener for meeting-level results. These cover invitation events, login, logout
 * and login elsewhere, version and password checks, and meeting lists with create, reserve,
 * update, delete and invitation replies, plus live lists and live data. Methods named event carry
 * only a payload with no result flag. Most on methods take a boolean result and a message, and
 * some add the produced object, such as a Meeting, User, Login or Version.
 */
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
    void eventInvitedMeeting(InvitedMeeting invitedMeeting);
    void eventInvitingCancle(InviteCancledInfo cancledInfo);
    void eventUserStateChanged(RefuseInfo[] refuseInfos, TimeoutInfo[] timeoutInfos);

    void onLiveSignupLink(boolean result, String msg, String link);
    void onQuickJoinLink(boolean result, String msg, String link);

    public void onLiveSignup(boolean result, String msg);
    public void onRefuseMeeting(boolean result, String msg);
    public void onCheckPwd(boolean result, String msg);
    void onUpdateMeeting(boolean result, String msg);
    public void onVersion(boolean result, String msg, Version v);
    void onAccountTemp(boolean result, String msg, Login login);
    public void onMotifyPwd(boolean result, String msg);
    public void onLiveList(LiveListData[] lives);

    public void onMeetings(Meeting[]ms);
    void onDeleteMeeting(boolean result, String msg);
    void onLogin(boolean result, String msg, User user);
    public void eventDifferentPlaceLogin(String notice);
    public void onLogout(boolean status, String msg);
    void onMeeting(Meeting meeting);
    /**
     * Create, invitation and reservation results hand back the Meeting alongside the flag, and the
     * signature does not say whether it is non-null when the flag is false.
     */
    public void onCreateMeeting(boolean result, String msg, Meeting meeting);
    public void onMeetingInvitation(boolean result, String msg, Meeting meeting);
    public void onReserveMeeting(boolean result, String msg, Meeting meeting);

    public void onLive(boolean status, LiveData data);
}
