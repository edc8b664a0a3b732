package com.sylavex.hsuimodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylavex.hshttplibrary.json.MqttSettingDetail;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hssdk.sdk.Peer;
import com.sylavex.hsuimodule.R;
import com.sylavex.hsuimodule.sdk.HSSDKListener;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.stub.server.HeyShareServer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import vulture.module.call.sdk.CallSdkImpl;

/** The meeting screen as the user drives it, from HSVideoSDK.startMeeting on the server and engine stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private String url;
    private ActivityController<VideoActivity> controller;
    private VideoActivity activity;
    private String meetingId, password;

    @Before
    public void setUp() throws Exception {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        url = HeyShareServer.start(0);
        connect(url, "zhangsan");
    }

    /** Starts the SDK on the server stand-in as the app does and logs the user in. */
    static void connect(String url, String user) throws InterruptedException {
        HSVideoSDK sdk = HSVideoSDK.getInstance();
        sdk.Init(RuntimeEnvironment.getApplication(), url);
        CountDownLatch login = new CountDownLatch(1);
        sdk.setSDKListener((HSSDKListener) Proxy.newProxyInstance(VideoActivityTest.class.getClassLoader(),
                new Class[]{HSSDKListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onConnectState") && (Boolean) a[0]) {
                        login.countDown();
                    }
                    return null;
                }));
        sdk.connect(user, "123456");
        assertTrue(login.await(20, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        HSVideoSDK.getInstance().Finalize();
        HeyShareServer.stop();
    }

    /** Opens the screen HSVideoSDK started and waits until the local cell shows. */
    private void open() throws Exception {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(50);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(intent);
        meetingId = intent.getStringExtra("meetingid");
        password = intent.getStringExtra("meetingpassword");
        controller = Robolectric.buildActivity(VideoActivity.class, intent).create().start().resume();
        activity = controller.get();
        waitFor(() -> cellNames().contains("张三"));
    }

    private void startInstant(String... invited) throws Exception {
        HSVideoSDK.getInstance().startInstantMeeting("", invited, 0, true, null);
        open();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private List<String> cellNames() {
        List<String> names = new ArrayList<>();
        collect(activity.findViewById(R.id.flyt_video), names);
        return names;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == R.id.txt_name) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The cell (MemberCellView) showing a member's name. */
    private ViewGroup cell(String name) {
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flyt_video)).getChildAt(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView text = grid.getChildAt(i).findViewById(R.id.txt_name);
            if (text != null && text.getText().toString().trim().equals(name)) {
                return (ViewGroup) grid.getChildAt(i);
            }
        }
        return null;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void clickText(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, found);
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) view).getText())) {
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

    /** lisi joins the meeting from his device: server, meeting control and the engine's far end. */
    private Peer lisiJoins() throws Exception {
        Peer lisi = new Peer(url, "lisi");
        lisi.post("/meeting/join", Map.of("meetingId", meetingId, "password", password));
        lisi.post("/mctrl/join", Map.of("meeting", meetingId, "number", "9000002", "mic", "on", "speaker", "on", "videoState", "normal"));
        waitFor(() -> cell("李四") != null && cell("李四").findViewById(R.id.llyt_robot).getVisibility() == View.VISIBLE);
        CallSdkImpl.getInstance().farEndJoin("李四");
        return lisi;
    }

    private JsonObject member(Peer session, String user) throws Exception {
        for (JsonElement m : session.post("/mctrl/status", Map.of("meeting", meetingId)).getAsJsonArray("members")) {
            if (user.equals(m.getAsJsonObject().get("username").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private MqttClient mqtt() throws Exception {
        MqttSettingDetail detail = ServerInteractManager.getInstance().getMqttSetting(null);
        MqttClient client = new MqttClient("tcp://" + detail.getIp(), "test-" + System.nanoTime(), new MemoryPersistence());
        client.connect();
        return client;
    }

    @Test
    public void joinShowsTheLocalAndTheRemoteCells() throws Exception {
        startInstant("lisi");
        assertTrue(((TextView) activity.findViewById(R.id.txt_t1_title)).getText().toString().startsWith("张三的会议"));
        assertEquals(View.VISIBLE, cell("张三").getChildAt(0).getVisibility());
        lisiJoins();
        waitFor(() -> cell("李四") != null && cell("李四").getChildAt(0).getVisibility() == View.VISIBLE);
        // five quick taps on the time: the statistics name the far end in the receive row
        View time = activity.findViewById(R.id.txt_time_title);
        for (int i = 0; i < 5; i++) {
            time.performClick();
        }
        assertTrue(statistics(), statistics().contains(activity.getString(R.string.statistics_vrx) + "\n李四 "));

        // a remote member first in the grid: the layout settles
        cell("李四").performClick();
        Thread.sleep(1000);
        long reports = layoutReports();
        Thread.sleep(500);
        assertEquals("the layout is asked for again and again", reports, layoutReports());
        waitFor(() -> cellNames().get(0).equals("李四"));
    }

    /** The layouts the engine reported to the meeting (VideoCtrl logs each member change). */
    private static long layoutReports() {
        return ShadowLog.getLogsForTag("VideoCtrl").stream().filter(l -> l.msg.startsWith("onMemberChanged")).count();
    }

    /** The statistics shown over the video after five taps on the time (brought to the front). */
    private String statistics() {
        ViewGroup container = activity.findViewById(R.id.flyt_video);
        return ((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void menuTogglesMicSpeakerCameraSwitchAndVoiceMode() throws Exception {
        startInstant();
        View menu = activity.findViewById(R.id.flyt_video);
        ((ViewGroup) menu).getChildAt(4).performClick();
        assertEquals(View.VISIBLE, ((ViewGroup) menu).getChildAt(3).getVisibility());
        click(R.id.img_mic_menu);
        waitFor(() -> icon(menu, R.id.img_mic_menu) == R.drawable.btn_mic_pre);
        click(R.id.img_speaker_menu);
        waitFor(() -> icon(menu, R.id.img_speaker_menu) == R.drawable.btn_speaker);
        click(R.id.img_video_menu);
        waitFor(() -> icon(menu, R.id.img_video_menu) == R.drawable.btn_video_pre);
        assertEquals(activity.getString(R.string.status_camera_close), ((TextView) cell("张三").findViewById(R.id.txt_robot)).getText().toString());
        Peer lisi = new Peer(url, "lisi");
        JsonObject self = member(lisi, "zhangsan");
        assertEquals("on", self.get("mic").getAsString());
        assertEquals("off", self.get("speaker").getAsString());
        assertEquals("mute", self.get("videoState").getAsString());
        click(R.id.img_video_menu);
        waitFor(() -> icon(menu, R.id.img_video_menu) == R.drawable.btn_video);
        click(R.id.img_camera_menu);
        waitFor(() -> ShadowCamera.getLastOpenedCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK);
        click(R.id.img_voice_menu);
        assertEquals(R.drawable.btn_speech_pre, icon(menu, R.id.img_voice_menu));
        waitFor(() -> activity.getString(R.string.status_voice_mode).contentEquals(((TextView) cell("张三").findViewById(R.id.txt_robot)).getText()));
    }

    @Test
    public void hostRecordsAndMutesEveryone() throws Exception {
        startInstant();
        View menu = activity.findViewById(R.id.flyt_video);
        waitFor(() -> menu.findViewById(R.id.rlyt_record_menu).getVisibility() == View.VISIBLE);
        click(R.id.img_record_menu);
        waitFor(() -> activity.getString(R.string.record_started).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.videotape_pre, icon(menu, R.id.img_record_menu));
        click(R.id.img_record_menu);
        waitFor(() -> activity.getString(R.string.record_finished).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.videotape, icon(menu, R.id.img_record_menu));
        click(R.id.img_ctrl_mute_menu);
        waitFor(() -> icon(menu, R.id.img_ctrl_mute_menu) == R.drawable.btn_onekeymute_pre);
        assertEquals(activity.getString(R.string.txt_nin) + activity.getString(R.string.txt_start_mute), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void displayModeDialogSwitchesToFourCells() throws Exception {
        startInstant();
        // No idle before the choice: the audio threads' SystemClock.sleep runs Robolectric's clock past the dialog's 30 s hide.
        activity.findViewById(R.id.img_display_mode_menu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img_quarter_display).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.flyt_video)).getChildAt(0);
        assertEquals(4, grid.getChildCount());
        waitFor(() -> cellNames().contains("张三"));
    }

    @Test
    public void memberListsMuteReinviteAndRemove() throws Exception {
        startInstant("lisi", "wangwu");
        Peer lisi = lisiJoins();
        click(R.id.img_show_person_menu);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llyt_person_menu).getVisibility());
        ListView joined = activity.findViewById(R.id.lv_join_menu);
        ListView unjoined = activity.findViewById(R.id.lv_unjoin_menu);
        waitFor(() -> joined.getAdapter() != null && joined.getAdapter().getCount() == 2 && unjoined.getAdapter().getCount() == 1);
        View lisiRow = joined.getAdapter().getView(1, null, joined);
        assertEquals("李四", ((TextView) lisiRow.findViewById(R.id.txt_ctrl_name)).getText().toString());
        View wangwuRow = unjoined.getAdapter().getView(0, null, unjoined);
        assertEquals("王五", ((TextView) wangwuRow.findViewById(R.id.txt_ctrl_unjoinname)).getText().toString());

        MqttClient client = mqtt();
        LinkedBlockingQueue<String> operates = new LinkedBlockingQueue<>();
        client.subscribe("hs/" + meetingId + "/Operate/", (topic, message) -> operates.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
        lisiRow.findViewById(R.id.btn_ctrl_mic).performClick();
        JsonObject operate = new Gson().fromJson(operates.poll(10, TimeUnit.SECONDS), JsonObject.class);
        client.disconnect();
        JsonObject command = operate.getAsJsonArray("commands").get(0).getAsJsonObject();
        assertEquals("off", command.get("mic").getAsString());
        assertEquals("lisi", command.getAsJsonArray("recvsObj").get(0).getAsJsonObject().get("username").getAsString());

        wangwuRow.findViewById(R.id.btn_ctrl_invite).performClick();
        waitFor(() -> activity.getString(R.string.success_invite).equals(ShadowToast.getTextOfLatestToast()));
        wangwuRow.findViewById(R.id.btn_ctrl_delete).performClick();
        assertEquals(activity.getString(R.string.tips_216), ShadowToast.getTextOfLatestToast());
        waitFor(() -> {
            try {
                for (JsonElement u : lisi.post("/meeting/get", Map.of("meetingId", meetingId)).getAsJsonObject("meeting").getAsJsonArray("users")) {
                    if ("wangwu".equals(u.getAsJsonObject().get("userName").getAsString())) {
                        return "waiting".equals(u.getAsJsonObject().get("status").getAsString());
                    }
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return false;
        });
    }

    @Test
    public void hostMessageIsShownAndConfirmed() throws Exception {
        startInstant();
        MqttSettingDetail detail = ServerInteractManager.getInstance().getMqttSetting(null);
        MqttClient client = mqtt();
        client.publish(detail.getTopic() + "/p2p/" + detail.getClientid() + "/", ("{\"eventtype\":\"chatroom_add\",\"data\":"
                + "{\"content\":\"请大家准备发言\",\"displayname\":\"主持人\",\"messageid\":\"7\",\"sender\":\"zhangsan\",\"type\":1}}").getBytes(StandardCharsets.UTF_8), 1, false);
        client.disconnect();
        TextView content = activity.findViewById(R.id.txt_msg_content);
        waitFor(() -> "请大家准备发言".contentEquals(content.getText()));
        View messageView = (View) content.getParent().getParent();
        assertEquals(View.VISIBLE, messageView.getVisibility());
        assertEquals("主持人", ((TextView) activity.findViewById(R.id.txt_sender)).getText().toString());
        click(R.id.img_ok);
        assertEquals(View.INVISIBLE, messageView.getVisibility());
    }

    @Test
    public void incomingPhoneCallMutesTheMeeting() throws Exception {
        startInstant();
        View menu = activity.findViewById(R.id.flyt_video);
        click(R.id.img_mic_menu);
        waitFor(() -> icon(menu, R.id.img_mic_menu) == R.drawable.btn_mic_pre);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        activity.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
        waitFor(() -> icon(menu, R.id.img_mic_menu) == R.drawable.btn_mic && icon(menu, R.id.img_video_menu) == R.drawable.btn_video_pre);
    }

    @Test
    public void hostHangsUpByQuittingAndTheMeetingGoesOn() throws Exception {
        startInstant("lisi");
        Peer lisi = lisiJoins();
        click(R.id.img_handup_menu);
        clickText(ShadowDialog.getLatestDialog(), "退出会议");
        assertTrue(activity.isFinishing());
        waitFor(() -> {
            try {
                return member(lisi, "zhangsan").get("status").getAsString().equals("waiting");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("joined", member(lisi, "lisi").get("status").getAsString());
    }

    @Test
    public void hostEndsTheMeetingForEveryone() throws Exception {
        startInstant("lisi");
        Peer lisi = lisiJoins();
        click(R.id.img_handup_menu);
        clickText(ShadowDialog.getLatestDialog(), "结束会议");
        assertTrue(activity.isFinishing());
        waitFor(() -> {
            try {
                return "noMeeting".equals(lisi.post("/meeting/get", Map.of("meetingId", meetingId)).get("failedMessage").getAsString());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void participantCannotEndAndReturnsResultOneWhenTheHostEnds() throws Exception {
        Peer lisi = new Peer(url, "lisi");
        JsonObject meeting = lisi.post("/meeting/create", Map.of("invitedUsers", List.of("zhangsan"))).getAsJsonObject("meeting");
        meetingId = meeting.get("meetingId").getAsString();
        password = meeting.get("password").getAsString();
        lisi.post("/meeting/join", Map.of("meetingId", meetingId, "password", password));
        lisi.post("/mctrl/join", Map.of("meeting", meetingId, "number", "9000002", "mic", "on", "speaker", "on", "videoState", "normal"));
        HSVideoSDK.getInstance().startMeeting(meetingId, password, "李四的会议", "", "", null);
        open();
        click(R.id.img_handup_menu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(null, find(dialog.getWindow().getDecorView(), "结束会议"));
        clickText(dialog, activity.getString(android.R.string.cancel));
        assertFalse(activity.isFinishing());
        lisi.post("/mctrl/operate", Map.of("meeting", meetingId, "commands", List.of(Map.of("isInvert", true, "mevent", "confover"))));
        waitFor(() -> activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("李四", shadowOf(activity).getResultIntent().getStringExtra("displayName"));
    }
}
