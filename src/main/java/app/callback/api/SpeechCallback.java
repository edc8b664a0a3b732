/*
 * Declares the listener for speech and live-message results: invitation events, notices, status, a
 * Speech, LiveData lists, received messages, speech status, visit totals and signup links. Outcome
 * methods pair a boolean result and message with their payload.
 */
package app.callback.api;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.LiveReceiveMsg;
import com.sylavex.hshttplibrary.json.Speech;
import com.sylavex.hshttplibrary.json.SpeechStatus;
import com.sylavex.hshttplibrary.json.TotalVisits;

public interface SpeechCallback {
    void onInvitedMeeting(InvitedMeeting invitedMeeting);
    void onInviteCancelled(InviteCancledInfo cancledInfo);

    public void onNotice(String notice);
    public void onStatus(boolean status, String msg);

    public void onSpeechResult(boolean result, String msg,Speech speech);

    /**
     * Receives a bare array with no result flag or message, unlike onLiveMessages.
     */
    public void onLiveDataList(LiveData[] dataList);

    public void onLiveSignupLink(boolean result,String msg,String link);
    public void onLiveMessages(boolean result, String msg, LiveReceiveMsg[] ms);
    void onSpeechStatus(boolean result, String msg, SpeechStatus status);
    void onVisitsResult(boolean result, String msg, TotalVisits visits);
}
