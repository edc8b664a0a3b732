/*
 * Declares the listener for live-status updates. It carries action, flag and visit results, each
 * with a boolean and message, and argument-free reset and refresh signals. It also covers index
 * changes, an open or closed toggle, invitation events, notices, status, live data and signup
 * links.
 */
package app.callback.live;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.hshttplibrary.json.Action;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.TotalVisits;

public interface StatusCallback {
    void onActionResult(boolean result, String msg, Action action);
    void onFlagResult(boolean result, String msg, boolean flag);
    void onVisitsResult(boolean result, String msg, TotalVisits visits);
    void onReset();

    void onRefresh();

    void onIndexChanged(int index);
    void onToggle(boolean isOpen);
    void onInvitedMeeting(InvitedMeeting invitedMeeting);
    void onInviteCancelled(InviteCancledInfo cancledInfo);

    public void onNotice(String notice);
    public void onStatus(boolean status, String msg);

    public void onLiveData(LiveData data);

    void onLiveSignupLink(boolean result, String msg, String link);
}
