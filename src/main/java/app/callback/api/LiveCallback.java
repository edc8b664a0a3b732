/*
 * Declares the listener for live-session events: invitations and their cancellation, refusals and
 * timeouts of invitees, and outcomes for join, leave, create, update, delete, sign and cancel. It
 * also carries links, status info and notices. Most outcome methods share a boolean result plus
 * message shape, so one handler can serve several of them.
 */
package app.callback.api;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.json.RefuseInfo;
import com.sylavex.android.hsdatabean.json.TimeoutInfo;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.StatusInfo;

public interface LiveCallback {
    public void onInvitedMeeting(InvitedMeeting invitedMeeting);
    public void onInviteCancelled(InviteCancledInfo cancledInfo);
    /**
     * Refusals and timeouts arrive in one call as two separate arrays, and this signature does not
     * tie their lengths to each other.
     */
    public void onRefuseAndTimeout(RefuseInfo[] refuseInfos, TimeoutInfo[] timeoutInfos);

    void onJoinError(boolean result, String msg, String text);
    void onLiveSignupLink(boolean result, String msg, String link);
    void onQuickJoinLink(boolean result, String msg, String link);

    void onStatusInfo(boolean result, StatusInfo info);
    public void onJoinResult(boolean result, String msg);
    public void onLeaveResult(boolean result, String msg);
    public void onCreateResult(boolean result, String msg);
    void onNoticeWithFlag(String notice, boolean flag, String token);
    void onUpdateResult(boolean result,String msg);
    void onDeleteResult(boolean result,String msg);
    void onSignResult(boolean result,String msg);

    public void onLiveData(boolean status, LiveData data);
    void onCancelResult(boolean result,String msg);
    void onNotice(String notice);
    public void onStatus(boolean status, String msg);
}
