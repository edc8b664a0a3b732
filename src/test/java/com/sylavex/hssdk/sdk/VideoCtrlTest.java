package com.sylavex.hssdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylavex.android.hsdatabean.json.Meeting;
import com.sylavex.android.hsdatabean.video.MemberInfo;
import com.sylavex.android.hsdatabean.video.Status;
import com.sylavex.hssdk.bean.Settings;
import com.sylavex.stub.server.HeyShareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Predicate;

import app.callback.live.MeetingListener;
import app.callback.live.VideoCallback;
import vulture.module.call.sdk.CallSdkImpl;

/** A meeting as VideoActivity runs it: join, mute, quit and end through VideoCtrl. */
@RunWith(RobolectricTestRunner.class)
public class VideoCtrlTest {

    private final Calls app = new Calls();
    private final Calls video = new Calls();
    private String url;
    private Meeting meeting;
    private Object[] shown;

    @Before
    public void setUp() throws Exception {
        url = HeyShareServer.start(0);
        HeyShareSdk.init(RuntimeEnvironment.getApplication(), url, "2.1.0.4271", "heyshare");
        HeyShareSdk.getMeetingCtrl().setCallback(app.of(MeetingListener.class));
        HeyShareSdk.getMeetingCtrl().login("zhangsan", "123456");
        assertTrue((Boolean) app.await("onUserResult")[0]);
        HeyShareSdk.getMeetingCtrl().createInstantMeeting("zhangsan", new String[]{"lisi"}, 0);
        meeting = (Meeting) app.await("onInstantMeeting")[2];
        HeyShareSdk.getVideoCtrl().initCamera();
        HeyShareSdk.getVideoCtrl().setVideoStatusCallback(video.of(VideoCallback.class));
    }

    @After
    public void tearDown() {
        HeyShareSdk.getVideoCtrl().quitMeeting();
        HeyShareSdk.getVideoCtrl().setVideoStatusCallback(null);
        HeyShareSdk.getVideoCtrl().release();
        HeyShareSdk.release();
        HeyShareServer.stop();
    }

    private void join() throws InterruptedException {
        HeyShareSdk.getVideoCtrl().joinMeeting(new Settings(), meeting.getMeetingId(), meeting.getPassword(), 0);
        Object[] joined = video.await("onJoinError");
        assertTrue(String.valueOf(joined[2]), (Boolean) joined[0]);
    }

    /** The member as the screen was last shown it, once it matches. */
    @SuppressWarnings("unchecked")
    private MemberInfo member(String userName, Predicate<MemberInfo> state) throws InterruptedException {
        return Calls.await(() -> {
            for (Object[] last; (last = video.poll("onMembersUpdated")) != null; ) {
                shown = last;
            }
            for (int list = 0; shown != null && list < 3; list++) {
                for (MemberInfo m : (ArrayList<MemberInfo>) shown[list]) {
                    if (m.getUserName().equals(userName) && state.test(m)) {
                        return m;
                    }
                }
            }
            return null;
        });
    }

    @Test
    public void joinConnectsWithTheRoster() throws Exception {
        join();
        Peer lisi = new Peer(url, "lisi");
        lisi.post("/meeting/join", Map.of("meetingId", meeting.getMeetingId(), "password", meeting.getPassword()));
        lisi.post("/mctrl/join", Map.of("meeting", meeting.getMeetingId(), "number", "9000002", "mic", "on",
                "speaker", "on", "videoState", "normal"));
        CallSdkImpl.getInstance().farEndJoin("李四");
        MemberInfo far = member("lisi", m -> m.getStatus() == Status.JOINED && !m.getDataSourceID().isEmpty());
        assertEquals("李四", far.getDisplayName());
        assertTrue(far.getDataSourceID(), far.getDataSourceID().startsWith("RemoteVideo-"));
        MemberInfo self = member("zhangsan", MemberInfo::isLocal);
        assertEquals(Status.JOINED, self.getStatus());
        assertEquals("9000001", self.getNumber());
        assertEquals(2, (int) (Integer) Calls.await(() -> {
            Object[] size = video.poll("onSizeChanged");
            return size != null && (Integer) size[0] == 2 ? size[0] : null;
        }));
    }

    @Test
    public void muteStateComesBack() throws Exception {
        join();
        HeyShareSdk.getVideoCtrl().setMicMute(false);
        HeyShareSdk.getVideoCtrl().setVideoMute(true);
        MemberInfo self = member("zhangsan", m -> !m.getStatusCtrl().isMicMute() && m.getStatusCtrl().isCameraMute());
        assertTrue(self.isLocal());
        HeyShareSdk.getVideoCtrl().setMicMute(true);
        member("zhangsan", m -> m.getStatusCtrl().isMicMute());
    }

    @Test
    public void quitLeavesTheMeetingAndTheHostEndsIt() throws Exception {
        join();
        HeyShareSdk.getVideoCtrl().quitMeeting();
        Calls.await(() -> {
            JsonObject status = new Gson().fromJson(HeyShareSdk.getMeetingCtrl().getSyncMctrlMeeting(meeting.getMeetingId()), JsonObject.class);
            return status.get("joined").getAsInt() == 0 ? status : null;
        });
        join();
        assertTrue(Calls.await(() -> HeyShareSdk.getVideoCtrl().isHost() ? true : null));
        HeyShareSdk.getVideoCtrl().sendOperate("confover", "", true, null, null);
        HeyShareSdk.getVideoCtrl().quitMeeting();
        HeyShareSdk.getVideoCtrl().joinMeeting(new Settings(), meeting.getMeetingId(), meeting.getPassword(), 0);
        Object[] refused = video.await("onJoinError");
        assertFalse((Boolean) refused[0]);
        assertEquals(VideoCtrl.JoinErrType.JOIN_ERR, refused[1]);
        assertEquals("会议不存在或已结束\n(s:noMeeting)", refused[2]);
    }
}
