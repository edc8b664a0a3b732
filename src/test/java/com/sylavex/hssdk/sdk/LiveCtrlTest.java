package com.sylavex.hssdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.LiveReceiveMsg;
import com.sylavex.hshttplibrary.json.TotalVisits;
import com.sylavex.stub.server.HeyShareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.callback.live.MeetingListener;
import app.callback.live.StatusCallback;

/** A live room as LiveActivity runs it through LiveCtrl. */
@RunWith(RobolectricTestRunner.class)
public class LiveCtrlTest {

    private final Calls app = new Calls();
    private final Calls live = new Calls();

    @Before
    public void setUp() throws Exception {
        HeyShareSdk.init(RuntimeEnvironment.getApplication(), HeyShareServer.start(0), "2.1.0.4271", "heyshare");
        HeyShareSdk.getMeetingCtrl().setCallback(app.of(MeetingListener.class));
        HeyShareSdk.getMeetingCtrl().login("wangwu", "123456");
        assertTrue((Boolean) app.await("onUserResult")[0]);
    }

    @After
    public void tearDown() {
        HeyShareSdk.getLiveCtrl().endLiveIn();
        HeyShareSdk.getLiveCtrl().setCallback((StatusCallback) null);
        HeyShareSdk.release();
        HeyShareServer.stop();
    }

    /** Lists the lives and enters the first one's room; returns its meeting id. */
    private String enterTheFirstLive() throws InterruptedException {
        HeyShareSdk.getMeetingCtrl().getLiveList();
        String meetingId = ((com.sylavex.android.hsdatabean.json.LiveListData[]) app.await("onLiveList")[0])[0].getMeetingId();
        HeyShareSdk.getLiveCtrl().setCallback(live.of(StatusCallback.class));
        HeyShareSdk.getLiveCtrl().startLiveIn(meetingId);
        return meetingId;
    }

    @Test
    public void enteringTheRoomAndChatting() throws Exception {
        String meetingId = enterTheFirstLive();
        assertEquals("星河发布会", ((LiveData) live.await("onLiveData")[0]).getMeetingName());
        assertTrue((Boolean) live.await("onFlagResult")[2]);
        TotalVisits visits = (TotalVisits) live.await("onVisitsResult")[2];
        assertEquals(1, visits.getOnlineCount());
        HeyShareSdk.getLiveCtrl().sendLiveMessage("大家好");
        live.await("onRefresh");
        LiveReceiveMsg msg = HeyShareSdk.getLiveCtrl().getChatMessages().get(0);
        assertEquals("王五", msg.getDisplayname());
        assertEquals("大家好", msg.getMessage());
    }

    @Test
    public void leavingAndEnteringAgainKeepsOneHeartbeat() throws Exception {
        String meetingId = enterTheFirstLive();
        live.await("onLiveData");
        HeyShareSdk.getLiveCtrl().endLiveIn();
        HeyShareSdk.getLiveCtrl().startLiveIn(meetingId);
        live.await("onLiveData");
        long beats = 0;
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            beats = Thread.getAllStackTraces().keySet().stream()
                    .filter(t -> t.getClass().getSimpleName().equals("HeartBeatThread")).count();
        }
        assertEquals(1, beats);
    }
}
