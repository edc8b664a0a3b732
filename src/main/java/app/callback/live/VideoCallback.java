/*
 * Declares the listener for a video session. It carries invitation events, notices, join and leave
 * outcomes, and join errors typed by VideoCtrl.JoinErrType. It also carries messages and tips,
 * alone or with a nickname, plus warnings, member details, slot and size changes, disconnects,
 * flags and links.
 */
package app.callback.live;

import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.android.hsdatabean.video.MsgResult;
import com.sylavex.hssdk.sdk.VideoCtrl;

import java.util.ArrayList;

public interface VideoCallback {
    void onInvitedMeeting(InvitedMeeting invitedMeeting);
    void onInviteCancelled(InviteCancledInfo cancledInfo);

    public void onNotice(String notice);
    public void onStatus(boolean status, String msg);

    void onToggle(boolean isOpen);
    void onJoinError(boolean openVideo, VideoCtrl.JoinErrType errType, String msg);
    public void onMessage(String message);
    public void onMsgResult(MsgResult result);
    public void onMessagePair(String nickName, String message);
    public void onTip(String tip);
    public void onTipPair(String nickName, String tip);
    public void onWarning(String warning);
    /**
     * openVideo is an int here, while onJoinError and onDisconnect take a boolean of that name.
     */
    public void onDetailResult(String userId, boolean isTimeoutStart, int status, String name, int openVideo);
    void onDisconnect(boolean openVideo, String msg);
    public void onSlotChanged(int status);
    public void onPairResult(String uid, String userId);
    public void onJoinResult(boolean ok, String joinKey);
    public void onLeaveResult(boolean status, String msg);
    void onSizeChanged(int videoMode, int slotNum);
    void onNoticeWithFlag(String notice, boolean isNewMsg, String videoMode);
    public void onTextResult(int result, String msg);
    void onFlagsResult(boolean isVideoOpen, boolean isAnnounceOpen, String netWorkIp);
    void onLiveSignupLink(boolean result, String msg, String link);
    void onQuickJoinLink(boolean result, String msg, String link);
    /**
     * Membership changes come in one call as three separate lists plus a dirty-id flag, and the
     * signature does not relate the lists to each other.
     */
    void onMembersUpdated(ArrayList<MemberInfo> inMems, ArrayList<MemberInfo> diffMems, ArrayList<MemberInfo> outMems, boolean hasDirtyId);
}
