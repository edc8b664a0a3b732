package com.sylavex.hsuimodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylavex.android.hsdatabean.json.LiveListData;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hssdk.sdk.Peer;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.sdk.HSSDKMeetingListener;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.stub.server.HeyShareServer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The live screen as a viewer (lisi) drives it, from HSVideoSDK.startWatchLive on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    private String url;
    private String meetingId;
    private ActivityController<LiveActivity> controller;
    private LiveActivity activity;

    @Before
    public void setUp() throws Exception {
        url = HeyShareServer.start(0);
        VideoActivityTest.connect(url, "lisi");
        HSVideoSDK sdk = HSVideoSDK.getInstance();
        LiveListData[][] lives = new LiveListData[1][];
        sdk.setMeetingListener((HSSDKMeetingListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HSSDKMeetingListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onLiveList")) {
                        lives[0] = (LiveListData[]) a[0];
                    }
                    return null;
                }));
        sdk.getLiveList();
        waitFor(() -> lives[0] != null);
        meetingId = lives[0][0].getMeetingId();
        sdk.startWatchLive(meetingId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(LiveActivity.class, intent).create().start().resume();
        activity = controller.get();
        waitFor(() -> "星河发布会".contentEquals(text(R.id.txt_b_title)));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HSVideoSDK.getInstance().Finalize();
        HeyShareServer.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private CharSequence text(int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The loading panel over the video: gone once the stream plays. */
    private View loading() {
        View progress = activity.findViewById(R.id.progressbar);
        return progress == null ? null : (View) progress.getParent();
    }

    private ListView barrage() {
        return activity.findViewById(R.id.frag_list_b);
    }

    private String lastBarrage() {
        ListView list = barrage();
        if (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            return "";
        }
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return ((TextView) row.findViewById(R.id.txt_barrage)).getText() + "|" + ((TextView) row.findViewById(R.id.txt_barrage2)).getText();
    }

    @Test
    public void enteringShowsTheRoomItsAudienceAndPlaysTheStream() throws Exception {
        assertEquals("张三", text(R.id.txt_b_host).toString());
        waitFor(() -> "1".contentEquals(text(R.id.txt_b_num)));
        waitFor(() -> loading() != null && loading().getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoview).getVisibility());
    }

    @Test
    public void anotherViewersChatAppearsInTheBarrage() throws Exception {
        String chat = new Peer(url, "wangwu").post("/settings", Map.of()).getAsJsonObject("commonConfig").get("serviceUrl").getAsString().replace("http://", "ws://");
        WebSocketClient wangwu = new WebSocketClient(new URI(chat + "/websocket/" + meetingId)) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        assertTrue(wangwu.connectBlocking(10, TimeUnit.SECONDS));
        wangwu.send("{\"username\":\"wangwu\",\"displayname\":\"王五\",\"message\":\"大家好\"}");
        waitFor(() -> lastBarrage().contains("大家好"));
        assertTrue(lastBarrage(), lastBarrage().startsWith("王五"));
        wangwu.closeBlocking();

        // pulling the list down asks for older comments: there are none
        View refresh = activity.findViewById(R.id.layout_refresh);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, action == MotionEvent.ACTION_DOWN ? 0 : 500, 0));
        }
        waitFor(() -> activity.getString(R.string.tip_no_more_discuss).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentIsSentAndAnEmptyOneIsNot() throws Exception {
        View input = activity.findViewById(R.id.filter_edit);
        input.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.filter_edit)).setText("   ");
        dialog.findViewById(R.id.img_b_send).performClick();
        assertTrue(!dialog.isShowing());
        input.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.filter_edit)).setText("李四来了");
        dialog.findViewById(R.id.img_b_send).performClick();
        waitFor(() -> lastBarrage().endsWith("|李四来了"));
        assertTrue(lastBarrage(), lastBarrage().startsWith("李四"));
        assertEquals(1, barrage().getAdapter().getCount());
        assertEquals("", text(R.id.filter_edit).toString());
    }

    @Test
    public void qualityChoicePlaysTheOtherStream() throws Exception {
        waitFor(() -> loading() != null && loading().getVisibility() == View.GONE);
        click(R.id.txt_quality_3);
        assertTrue(activity.findViewById(R.id.txt_quality_3).isSelected());
        assertEquals(View.VISIBLE, loading().getVisibility());
        waitFor(() -> loading().getVisibility() == View.GONE);
    }

    @Test
    public void shareShowsTheRoomsLink() throws Exception {
        click(R.id.img_share_live);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_meeting_link) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) share.findViewById(R.id.tv_meeting_link)).getText().toString().startsWith(url + "/live/watch?code="));
        assertEquals("星河发布会", ((TextView) share.findViewById(R.id.tv_meeting_name)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.iv_qrcode)).getDrawable());
    }

    @Test
    public void acceptedSpeechRequestLeavesTheRoomForTheMeeting() throws Exception {
        waitFor(() -> shadowOf(((ImageView) activity.findViewById(R.id.img_b_fayan)).getDrawable()).getCreatedFromResId() == R.drawable.btn_b_fayan);
        click(R.id.img_b_fayan);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
        waitFor(() -> speechId() != null);
        Peer zhangsan = new Peer(url, "zhangsan");
        JsonObject accepted = zhangsan.post("/live/host", Map.of("meetingId", meetingId, "op", "accept", "speechId", speechId()));
        assertEquals("success", accepted.get("result").getAsString());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(meetingId, next.getStringExtra("meetingid"));
        assertEquals(1, next.getIntExtra("jointype", 0));
        JsonObject meeting = zhangsan.post("/meeting/get", Map.of("meetingId", meetingId)).getAsJsonObject("meeting");
        assertEquals(meeting.get("password").getAsString(), next.getStringExtra("meetingpassword"));
        assertEquals(0, zhangsan.post("/live/visits", Map.of("meetingId", meetingId)).get("onlineCount").getAsInt());
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, next).create().start().resume();
        try {
            waitFor(() -> {
                try {
                    return zhangsan.post("/mctrl/status", Map.of("meeting", meetingId)).get("joined").getAsInt() == 1;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            video.pause().stop().destroy();
        }
    }

    /** The request's id, which the host's console lists (the stand-in has no list route). */
    private String speechId() {
        try {
            Field field = HeyShareSdk.getLiveCtrl().getClass().getDeclaredField("speechId");
            field.setAccessible(true);
            return (String) field.get(HeyShareSdk.getLiveCtrl());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void leavingTheRoomEndsTheViewing() throws Exception {
        click(R.id.img_b_back);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), activity.getString(R.string.tips_232)));
        find(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        controller = null;
        Peer zhangsan = new Peer(url, "zhangsan");
        waitFor(() -> {
            try {
                return zhangsan.post("/live/visits", Map.of("meetingId", meetingId)).get("onlineCount").getAsInt() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
