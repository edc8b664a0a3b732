package app.address;

import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.json.User;
import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.android.hsdatabean.video.Net_Status;
import com.sylavex.android.hsdatabean.video.SessionType;
import com.sylavex.android.hsdatabean.video.Status;
import com.sylavex.hshttplibrary.json.Member;
import com.sylavex.hshttplibrary.json.StatusInfo;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hssdk.bean.DevStatus;
import com.sylavex.hssdk.bean.MemberChange;
import com.sylavex.hssdk.bean.RosterChange;
import com.sylavex.hssdk.bean.UserMember;
import com.valvirex.sdk.otf.VideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The members of the meeting in progress and their places on the screen, in screen order (the first
 * is the big one). VideoCtrl feeds it the server's status, the MQTT roster, device and member events,
 * and the call engine's video streams (matched to members by the remote's number or name). After each
 * change the listener gets the video cells (the first screenNum members not popped down; with videoFirst those
 * sending video come first), the other joined members, the members not joined, and the counts.
 */
public class MeetingManager {
    private static final String TAG = "MeetingManager";

    public interface MemberListener {
        void onMemberChanged(ArrayList<MemberInfo> videoMembers, ArrayList<MemberInfo> audioMembers,
                             ArrayList<MemberInfo> unjoinedMembers, boolean isContent);

        void onMemberSizeChanged(int joinedSize, int totalSize);

        void onMeetingInfo(String meetingName, String creator, int second, String recordStatus, int recordDuration);
    }

    private final ArrayList<MemberInfo> members = new ArrayList<>();
    private List<VideoInfo> videoInfos = new ArrayList<>();
    private MemberListener listener;
    private Meeting meeting;
    private int screenNum;
    private boolean audioMode;
    private boolean videoFirst;

    public synchronized void setMemberListener(MemberListener listener) {
        this.listener = listener;
    }

    public synchronized void init(String userName, String displayName, String localStreamId, int screenNum,
                                  boolean audioMode, boolean videoFirst, String number) {
        this.screenNum = screenNum;
        this.videoInfos = new ArrayList<>();
        this.audioMode = audioMode;
        this.videoFirst = videoFirst;
        members.clear();
        MemberInfo local = new MemberInfo();
        local.setUserName(userName);
        local.setDisplayName(displayName);
        local.setSessionType(SessionType.MOBILE);
        local.setLocal(true);
        local.setDataSourceID(localStreamId);
        local.setNumber(number != null ? number : "");
        local.setStatus(Status.JOINED);
        members.add(local);
        notifyMembers();
    }

    public synchronized Meeting getMeeting() {
        return meeting;
    }

    public synchronized String getDisplayName(String userName) {
        for (MemberInfo m : members) {
            if (m.getUserName().equals(userName) && m.getDisplayName() != null && !m.getDisplayName().isEmpty()) {
                return m.getDisplayName();
            }
        }
        return userName;
    }

    public synchronized void updateStatus(StatusInfo info) {
        meeting = new Meeting();
        meeting.setMeetingId(info.getMid());
        meeting.setMeetingName(info.getName());
        meeting.setPassword(info.getPassword());
        meeting.setStartTime(info.getStarttime());
        meeting.setEndTime(info.getEndtime());
        String creator = null;
        if (info.getCreator() != null) {
            creator = info.getCreator().getUsername();
            User user = new User();
            user.setUserName(creator);
            user.setDisplayName(info.getCreator().getDisplayname());
            meeting.setCreatedUser(user);
        }
        if (info.getMembers() != null) {
            for (Member m : info.getMembers()) {
                MemberInfo member = findOrAdd(m.getUsername(), m.getSessionType());
                update(member, m.getDisplayname(), m.getNumber(), m.getMic(), m.getSpeaker(), m.getVideoState());
                member.setStatus(status(m.getStatus()));
            }
        }
        if (listener != null) {
            listener.onMeetingInfo(info.getName(), creator, info.getDuration(), info.getRcdstatus(), info.getRcdduration());
        }
        notifyMembers();
    }

    public synchronized void onRosterChange(RosterChange roster) {
        MemberInfo member = findOrAdd(roster.getUsername(), roster.getSessionType());
        update(member, roster.getDisplayname(), roster.getNumber(), roster.getMic(), roster.getSpeaker(), roster.getVideoState());
        member.setStatus(status(roster.getState()));
        notifyMembers();
    }

    public synchronized void onDevStatus(DevStatus devStatus) {
        MemberInfo member = findOrAdd(devStatus.getUsername(), devStatus.getSessionType());
        update(member, null, devStatus.getNumber(), devStatus.getMic(), devStatus.getSpeaker(), devStatus.getVideoState());
        if (devStatus.getStatus() != null) {
            member.setStatus(status(devStatus.getStatus()));
        }
        notifyMembers();
    }

    /**
     * etype "add": the users are invited to the meeting; "remove": they are taken out of it.
     */
    public synchronized void onMemberChange(MemberChange change) {
        if (change.getUser() == null) {
            return;
        }
        for (UserMember user : change.getUser()) {
            if ("remove".equals(change.getEtype())) {
                for (int i = members.size() - 1; i >= 0; i--) {
                    if (!members.get(i).isLocal() && members.get(i).getUserName().equals(user.getUserName())) {
                        members.remove(i);
                    }
                }
            } else if (find(user.getUserName(), null) == null) {
                MemberInfo member = findOrAdd(user.getUserName(), null);
                member.setDisplayName(user.getDisplayName());
                member.setStatus(Status.INVITING);
            }
        }
        notifyMembers();
    }

    /**
     * Marks the users inviting, busy or timed out; a member already in the meeting keeps its state.
     */
    public synchronized void updateMemberStatus(List<UserMember> users, Status status) {
        for (UserMember user : users) {
            MemberInfo member = find(user.getUserName(), null);
            if (member == null) {
                member = findOrAdd(user.getUserName(), null);
                member.setDisplayName(user.getDisplayName());
            } else if (member.getStatus() == Status.JOINED) {
                continue;
            }
            member.setStatus(status);
        }
        notifyMembers();
    }

    /**
     * The engine's streams: each goes to the member whose number or name it carries, now and as members
     * come; null keeps the streams as they are and shows the members again.
     */
    public synchronized void updateVideoInfos(List<VideoInfo> videoInfos) {
        if (videoInfos != null) {
            this.videoInfos = videoInfos;
        }
        notifyMembers();
    }

    private void matchStreams() {
        for (MemberInfo m : members) {
            if (!m.isLocal()) {
                m.setDataSourceID("");
                m.setParticipantId(0);
                m.setContent(false);
            }
        }
        for (VideoInfo info : videoInfos) {
            String remote = info.getRemoteName();
            for (MemberInfo m : members) {
                if (!m.isLocal() && remote != null && (remote.equals(m.getNumber())
                        || remote.equals(m.getDisplayName()) || remote.equals(m.getUserName()))) {
                    m.setDataSourceID(info.getDataSourceID());
                    m.setParticipantId(info.getParticipantId());
                    m.setContent(info.isContent());
                }
            }
        }
    }

    public synchronized void setAudioMode(boolean audioMode) {
        this.audioMode = audioMode;
        notifyMembers();
    }

    public synchronized void exchangeScreen(MemberInfo m1, MemberInfo m2) {
        int i = members.indexOf(find(m1.getUserName(), m1.getSessionType()));
        int j = members.indexOf(find(m2.getUserName(), m2.getSessionType()));
        if (i >= 0 && j >= 0) {
            Collections.swap(members, i, j);
            notifyMembers();
        }
    }

    /**
     * Shows screenNum cells with the user's in the first one.
     */
    public synchronized void changeMode(int screenNum, String userName, SessionType sessionType) {
        this.screenNum = screenNum;
        MemberInfo member = find(userName, sessionType);
        if (member != null) {
            members.remove(member);
            members.add(0, member);
        }
        notifyMembers();
    }

    public synchronized void popUp(MemberInfo m) {
        setPopDown(m, false);
    }

    public synchronized void popDown(MemberInfo m) {
        setPopDown(m, true);
    }

    public synchronized void popUpDown(MemberInfo m) {
        MemberInfo member = find(m.getUserName(), m.getSessionType());
        if (member != null) {
            setPopDown(m, !member.isPopDown());
        }
    }

    public synchronized void release() {
        listener = null;
        members.clear();
        meeting = null;
    }

    private void setPopDown(MemberInfo m, boolean popDown) {
        MemberInfo member = find(m.getUserName(), m.getSessionType());
        if (member != null) {
            member.setPopDown(popDown);
            notifyMembers();
        }
    }

    /**
     * A member by user name and session type; a null type, or a member whose type is not known yet
     * (ALL), matches any.
     */
    private MemberInfo find(String userName, SessionType type) {
        for (MemberInfo m : members) {
            if (m.getUserName().equals(userName)
                    && (type == null || type == SessionType.ALL || m.getSessionType() == SessionType.ALL || m.getSessionType() == type)) {
                return m;
            }
        }
        return null;
    }

    private MemberInfo findOrAdd(String userName, String sessionType) {
        SessionType type = sessionType(sessionType);
        MemberInfo member = find(userName, type);
        if (member == null) {
            member = new MemberInfo();
            member.setUserName(userName != null ? userName : "");
            member.setDisplayName(userName);
            members.add(member);
        }
        if (type != SessionType.ALL) {
            member.setSessionType(type);
        }
        return member;
    }

    private static void update(MemberInfo member, String displayName, String number, String mic, String speaker, String videoState) {
        if (displayName != null && !displayName.isEmpty()) {
            member.setDisplayName(displayName);
        }
        if (number != null && !number.isEmpty()) {
            member.setNumber(number);
        }
        if (mic != null) {
            member.getStatusCtrl().setMicMute(!"on".equals(mic));
        }
        if (speaker != null) {
            member.getStatusCtrl().setSpeakerMute(!"on".equals(speaker));
        }
        if (videoState != null) {
            member.getStatusCtrl().setCameraMute("mute".equals(videoState));
        }
    }

    private static SessionType sessionType(String type) {
        if (type == null || type.isEmpty()) {
            return SessionType.ALL;
        }
        try {
            return SessionType.valueOf(type.toUpperCase());
        } catch (IllegalArgumentException e) {
            return SessionType.UNKNOW;
        }
    }

    private static Status status(String status) {
        try {
            return Status.valueOf(status.toUpperCase());
        } catch (RuntimeException e) {
            return Status.WAITING;
        }
    }

    private void notifyMembers() {
        matchStreams();
        ArrayList<MemberInfo> shown = new ArrayList<>();
        ArrayList<MemberInfo> unjoined = new ArrayList<>();
        int joined = 0;
        boolean content = false;
        for (MemberInfo m : members) {
            if (m.getStatus() != Status.JOINED) {
                m.setNet_status(Net_Status.NULL);
                unjoined.add(new MemberInfo(m));
            } else {
                joined++;
                if (audioMode) {
                    m.setNet_status(Net_Status.AUDIO_MODE);
                } else if (m.getStatusCtrl().isCameraMute()) {
                    m.setNet_status(Net_Status.VIDEO_MUTE);
                } else {
                    m.setNet_status(m.getDataSourceID().isEmpty() ? Net_Status.LOADING : Net_Status.NORMAL);
                }
            }
            content |= m.isContent();
            if (!m.isPopDown()) {
                shown.add(m);
            }
        }
        if (videoFirst) {
            ArrayList<MemberInfo> sending = new ArrayList<>();
            for (MemberInfo m : shown) {
                if (m.getNet_status() == Net_Status.NORMAL) {
                    sending.add(m);
                }
            }
            shown.removeAll(sending);
            shown.addAll(0, sending);
        }
        ArrayList<MemberInfo> video = new ArrayList<>();
        for (int i = 0; i < shown.size() && i < screenNum; i++) {
            video.add(new MemberInfo(shown.get(i)));
        }
        ArrayList<MemberInfo> audio = new ArrayList<>();
        for (MemberInfo m : members) {
            if (m.getStatus() == Status.JOINED && (m.isPopDown() || shown.indexOf(m) >= screenNum)) {
                audio.add(new MemberInfo(m));
            }
        }
        GBLog.i(TAG, "members=" + members.size() + ", joined=" + joined + ", video=" + video.size() + ", audio=" + audio.size());
        if (listener != null) {
            listener.onMemberChanged(video, audio, unjoined, content);
            listener.onMemberSizeChanged(joined, members.size());
        }
    }
}
