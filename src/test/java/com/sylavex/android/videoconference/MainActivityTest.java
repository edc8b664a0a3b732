package com.sylavex.android.videoconference;

import static com.sylavex.android.videoconference.LoginActivityTest.click;
import static com.sylavex.android.videoconference.LoginActivityTest.clickInDialog;
import static com.sylavex.android.videoconference.LoginActivityTest.find;
import static com.sylavex.android.videoconference.LoginActivityTest.prefs;
import static com.sylavex.android.videoconference.LoginActivityTest.toast;
import static com.sylavex.android.videoconference.LoginActivityTest.waitFor;
import static com.sylavex.android.videoconference.LoginActivityTest.waitForActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylavex.android.tool.Common;
import com.sylavex.hssdk.sdk.HeyShareSdk;
import com.sylavex.hsuimodule.activity.LiveActivity;
import com.sylavex.hsuimodule.activity.VideoActivity;
import com.sylavex.hsuimodule.contact.ui.ContactActivity;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.stub.server.HeyShareServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private String url;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // the framework's clock (Time.setToNow) starts at 1970 under Robolectric: the meetings are today's
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        url = HeyShareServer.start(0);
        Common.isQuick = false;
        Common.isJoin = false;
        prefs().edit().putString("server3", url).putString("username", "zhangsan").putString("password", "123456")
                .putString("img_remember", "1").commit();
        main = (MainActivity) LoginActivityTest.start(MainActivity.class);
        waitFor(() -> meetingTab().getText().toString().endsWith("(1)"));
    }

    @After
    public void tearDown() {
        HSVideoSDK.getInstance().Finalize();
        HeyShareServer.stop();
    }

    private TextView meetingTab() {
        return main.findViewById(R.id.txt_meeting_meeting);
    }

    private static String text(View view) {
        StringBuilder b = new StringBuilder();
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                b.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    private static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The meeting screen opens once the camera and microphone are allowed. */
    private Intent grantAndJoin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new int[]{0, 0});
        return waitForActivity(VideoActivity.class);
    }

    private View meetingRow(int position) {
        ListView list = main.findViewById(R.id.listview_frag_meeting);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void meetingsOfTheDayAndOfAnotherDay() throws Exception {
        assertTrue(text(meetingRow(0)), text(meetingRow(0)).contains("星河发布会|张三|"));
        Time today = new Time();
        today.setToNow();
        View calendar = main.findViewById(R.id.slSchedule);
        find(calendar, String.valueOf(today.monthDay == 1 ? 2 : 1)).performClick();
        assertEquals(main.getString(R.string.tital_meeting) + "(0)", meetingTab().getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlyt_noshow_frag_meeting).getVisibility());
        find(calendar, String.valueOf(today.monthDay)).performClick();
        assertEquals(main.getString(R.string.tital_meeting) + "(1)", meetingTab().getText().toString());
    }

    /** The seeded meeting is the live room's: in the meeting, 分享 shows the live's link while the main screen lives beneath. */
    @Test
    public void meetingDetailThenJoinThenShareTheLive() throws Exception {
        meetingRow(0).findViewById(R.id.img_status_item_meeting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("星河发布会", ((TextView) detail.findViewById(R.id.tv_meeting_name)).getText().toString());
        assertEquals("张三", ((TextView) detail.findViewById(R.id.tv_host)).getText().toString());
        String meetingId = ((TextView) detail.findViewById(R.id.tv_meeting_id)).getText().toString();
        clickInDialog(main.getString(R.string.meeting_join));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent video = grantAndJoin();
        assertEquals(meetingId, video.getStringExtra("meetingid"));
        ActivityController<VideoActivity> meeting = Robolectric.buildActivity(VideoActivity.class, video).create().start().resume();
        try {
            waitFor(() -> HeyShareSdk.getVideoCtrl().getLiveListData() != null);
            meeting.get().findViewById(com.sylavex.hsuimodule.R.id.img_share).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.sylavex.hsuimodule.widget.MeetingShareDialog);
            TextView link = dialogView().findViewById(com.sylavex.hsuimodule.R.id.tv_meeting_link);
            assertEquals(url + "/live/watch?code=" + HSVideoSDK.getInstance().getSyncMeeting(meetingId).getInvitationCode(), link.getText().toString());
            assertNotNull(((ImageView) dialogView().findViewById(com.sylavex.hsuimodule.R.id.iv_qrcode)).getDrawable());
        } finally {
            meeting.pause().stop().destroy();
        }
    }

    @Test
    public void liveTabListsTheLiveAndARowOpensTheRoom() throws Exception {
        click(main, R.id.txt_living_meeting);
        ListView list = main.findViewById(R.id.listview_frag_meeting);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
        assertTrue(text(meetingRow(0)), text(meetingRow(0)).contains("星河发布会|"));
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog(main.getString(R.string.go_live));
        assertEquals(meetingId(), waitForActivity(LiveActivity.class).getStringExtra("meetingid"));
    }

    @Test
    public void instantMeetingFromThePlusMenu() throws Exception {
        click(main, R.id.img_more_main);
        tap(dialogView().findViewById(R.id.img_template_dialog_startmeeting));
        pickContacts("李四");
        waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        Intent video = grantAndJoin();
        assertEquals("张三的会议", video.getStringExtra("title"));
        assertTrue(video.getStringExtra("meetingid") != null && !video.getStringExtra("meetingid").equals(meetingId()));
    }

    /** Picks users in the contacts screen the app opened and confirms. */
    private void pickContacts(String... names) throws Exception {
        ContactActivity picker = Robolectric
                .buildActivity(ContactActivity.class, waitForActivity(
                        ContactActivity.class)).setup().get();
        ListView list = picker.findViewById(com.sylavex.hsuimodule.R.id.organization_listview);
        waitFor(() -> adapterHas(list, "技术部"));
        pick(list, "技术部");
        for (String name : names) {
            waitFor(() -> adapterHas(list, name));
            pick(list, name);
        }
        find(picker.getWindow().getDecorView(), picker.getString(com.sylavex.hsuimodule.R.string.txt_OK)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean adapterHas(ListView list, String name) {
        return index(list, name) >= 0;
    }

    private static int index(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).contains(name + "|")) {
                return i;
            }
        }
        return -1;
    }

    private static void pick(ListView list, String name) {
        list.performItemClick(null, index(list, name), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveSignUpByInvitationCode() throws Exception {
        String code = HSVideoSDK.getInstance().getSyncMeeting(meetingId()).getInvitationCode();
        click(main, R.id.img_more_main);
        tap(dialogView().findViewById(R.id.img_baoming_dialog_startmeeting));
        EditText input = dialogView().findViewById(R.id.et_input);
        input.setText("999999");
        clickInDialog(main.getString(R.string.live_request_search));
        waitFor(() -> dialogView().findViewById(R.id.llyt_hint).getVisibility() == View.VISIBLE);
        input.setText(code);
        clickInDialog(main.getString(R.string.live_request_search));
        waitFor(() -> dialogView().findViewById(R.id.tv_live_name_content) != null);
        assertEquals("星河发布会", ((TextView) dialogView().findViewById(R.id.tv_live_name_content)).getText().toString());
        clickInDialog(main.getString(R.string.live_request_commit));
        waitFor(() -> "报名成功".equals(toast()));
    }

    private static String meetingId() {
        Time today = new Time();
        today.setToNow();
        return HSVideoSDK.getInstance().getDayOfMeetings(today.year, today.month, today.monthDay)[0].getMeetingId();
    }

    @Test
    public void settingsArePersisted() throws Exception {
        click(main, R.id.llyt_my_main);
        click(main, R.id.rlyt_settings_frag_my);
        click(main, R.id.img_switch_frag_settings);
        click(main, R.id.img_videofirst_frag_settings);
        assertEquals("1", prefs().getString("savemode", ""));
        assertEquals("0", prefs().getString("videofirst", ""));
    }

    @Test
    public void passwordIsChangedThenLoginAgain() throws Exception {
        click(main, R.id.llyt_my_main);
        click(main, R.id.rlyt_settings_frag_my);
        click(main, R.id.rlyt_pwd_frag_settings);
        View page = main.findViewById(R.id.frlt_frag2_main);
        ((EditText) LoginActivityTest.findHint(page, "原密码")).setText("bad");
        ((EditText) LoginActivityTest.findHint(page, "新密码")).setText("654321");
        find(page, "确定").performClick();
        waitFor(() -> toast() != null && toast().startsWith(main.getString(R.string.tip_28)));
        ((EditText) LoginActivityTest.findHint(page, "原密码")).setText("123456");
        find(page, "确定").performClick();
        waitFor(() -> main.getString(R.string.tip_29).equals(toast()));
        waitForActivity(LoginActivity.class);
        assertEquals("", prefs().getString("password", "x"));
    }

    @Test
    public void aboutChecksForAnUpdateAndDownloadsIt() throws Exception {
        click(main, R.id.llyt_my_main);
        click(main, R.id.rlyt_aboutus_frag_my);
        find(main.findViewById(R.id.frlt_frag2_main), "检查更新").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_updata) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_updata).performClick();
        File apk = new File(Common.SDCARD_DIR + "/HeyShare/gbes_pub/Apk/gbes_pub_2.2.0.apk");
        waitFor(apk::exists);
        assertEquals("HeyShare stand-in package", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        click(main, R.id.llyt_my_main);
        click(main, R.id.txt_exit_frag_my);
        waitForActivity(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("password", "x"));
        assertEquals("zhangsan", prefs().getString("username", ""));
    }

    @Test
    public void crashOffersTheLogUpload() throws Exception {
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        crash.join();
        waitFor(() -> find(dialogView(), main.getString(R.string.error_content)) != null);
        clickInDialog(main.getString(android.R.string.ok));
        clickInDialog(main.getString(android.R.string.ok));
        waitFor(() -> !HeyShareServer.uploads().isEmpty());
        assertTrue(HeyShareServer.uploads().keySet().iterator().next().startsWith("Android_log_zhangsan_"));
    }

    /** The meeting list follows a reservation's change by itself. */
    private void waitForMeetings(String count) throws Exception {
        waitFor(() -> meetingTab().getText().toString().endsWith("(" + count + ")"));
    }

    private static boolean noticed(String field, String mobile) {
        return HeyShareServer.notices().stream().anyMatch(n -> n.has(field) && n.get(field).getAsString().contains(mobile));
    }

    private int meetingRow(String name) {
        ListView list = main.findViewById(R.id.listview_frag_meeting);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(meetingRow(i)).contains("|" + name + "|")) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void reserveWithMembersAndTemplateThenModifyAndDelete() throws Exception {
        click(main, R.id.img_more_main);
        tap(dialogView().findViewById(R.id.img_reserve_dialog_startmeeting));
        GridView members = main.findViewById(R.id.gridview_frag_reserve);
        members.performItemClick(null, members.getAdapter().getCount() - 1, 0);
        pickContacts("李四");
        assertTrue(text(members.getAdapter().getView(1, null, members)), text(members.getAdapter().getView(1, null, members)).contains("李四"));
        ((EditText) main.findViewById(R.id.edit_theme_frag_reserve)).setText("周例会");
        click(main, R.id.btn_save_templet_frag_reserve);
        assertEquals("模板保存成功！", toast());
        click(main, R.id.llyt_send_frag_reserve);
        click(main, R.id.llyt_sendvoice_frag_reserve);
        click(main, R.id.btn_reserve_frag_reserve);
        waitFor(() -> main.getString(R.string.tip_6).equals(toast()));
        waitFor(() -> noticed("phoneNumbers", "13800000002") && noticed("calledNumber", "13800000001") && noticed("calledNumber", "13800000002"));
        waitForMeetings("2");

        // the template fills a new reservation
        click(main, R.id.img_more_main);
        tap(dialogView().findViewById(R.id.img_reserve_dialog_startmeeting));
        click(main, R.id.img_templet_frag_reserve);
        ListView templets = ShadowDialog.getLatestDialog().findViewById(R.id.list_templet);
        templets.performItemClick(null, 0, 0);
        assertEquals("周例会", ((EditText) main.findViewById(R.id.edit_theme_frag_reserve)).getText().toString());
        GridView filled = main.findViewById(R.id.gridview_frag_reserve);
        assertTrue(text(filled.getAdapter().getView(1, null, filled)).contains("李四"));
        click(main, R.id.img_back_frag_reserve);

        meetingRow(meetingRow("周例会")).findViewById(R.id.img_status_item_meeting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("周例会", ((EditText) main.findViewById(R.id.edit_theme_frag_reserve)).getText().toString());
        ((EditText) main.findViewById(R.id.edit_theme_frag_reserve)).setText("周例会（改）");
        click(main, R.id.btn_reserve_frag_reserve);
        waitFor(() -> main.getString(R.string.tip_10).equals(toast()));
        waitFor(() -> meetingRow("周例会（改）") >= 0);

        meetingRow(meetingRow("周例会（改）")).findViewById(R.id.img_status_item_meeting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.btn_delete_frag_reserve);
        waitFor(() -> main.getString(R.string.tip_8).equals(toast()));
        waitForMeetings("1");

        // a reservation without a theme takes the default name
        click(main, R.id.img_more_main);
        tap(dialogView().findViewById(R.id.img_reserve_dialog_startmeeting));
        click(main, R.id.btn_reserve_frag_reserve);
        waitForMeetings("2");
        assertTrue(meetingRow(main.getString(R.string.reservemeeting)) >= 0);
    }

    /** Another user, on another device, logs in and calls the server. */
    private String asOther(String user, String path, String body, String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setDoOutput(true);
        if (session != null) {
            c.setRequestProperty("Session-Id", session);
        }
        if (body == null) {
            byte[] data = ("{\"userName\":\"" + user + "\",\"password\":\"123456\"}").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < data.length; i++) {
                for (byte k : "heyshare".getBytes(StandardCharsets.UTF_8)) {
                    data[i] ^= k;
                }
            }
            body = "{\"data\":\"" + Base64.getEncoder().encodeToString(data) + "\"}";
        }
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        JsonObject o = new Gson().fromJson(
                new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        return session == null ? o.get("sessionId").getAsString() : o.toString();
    }

    /**
     * Another user starts a meeting inviting zhangsan until the invitation arrives (the app subscribes to its
     * events a moment after login); returns the meeting id.
     */
    private String invitedBy(String inviter, Predicate<String> arrived) throws Exception {
        String session = asOther(inviter, "/login", null, null);
        for (int i = 0; i < 5; i++) {
            String reply = asOther(inviter, "/meeting/create", "{\"invitedUsers\":[\"zhangsan\"]}", session);
            String id = new Gson().fromJson(reply, JsonObject.class).getAsJsonObject("meeting").get("meetingId").getAsString();
            for (int j = 0; j < 40 && !arrived.test(id); j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            if (arrived.test(id)) {
                return id;
            }
        }
        throw new AssertionError("no invitation");
    }

    private static Predicate<String> inviteDialog(String from, String meetingName) {
        return id -> ShadowDialog.getLatestDialog() != null
                && text(dialogView()).contains(from + " 邀请您加入会议：" + meetingName + "（" + id + "）");
    }

    @Test
    public void invitationIsShownRefusedOrJoinedAndKeptAsMessages() throws Exception {
        String first = invitedBy("lisi", inviteDialog("lisi", "李四的会议"));
        clickInDialog(main.getString(android.R.string.cancel));
        String session = asOther("lisi", "/login", null, null);
        waitFor(() -> {
            try {
                return asOther("lisi", "/meeting/get", "{\"meetingId\":\"" + first + "\"}", session).contains("\"busy\"");
            } catch (Exception e) {
                return false;
            }
        });

        String second = invitedBy("wangwu", inviteDialog("wangwu", "王五的会议"));
        clickInDialog(main.getString(android.R.string.ok));
        assertEquals(second, grantAndJoin().getStringExtra("meetingid"));

        click(main, R.id.llyt_message_main);
        ListView messages = main.findViewById(R.id.list_frag_message);
        assertEquals(2, messages.getAdapter().getCount());
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.llyt_message_item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        assertEquals(1, messages.getAdapter().getCount());
        click(main, R.id.img_del_frag_message);
        clickInDialog(main.getString(android.R.string.ok));
        assertEquals(0, messages.getAdapter().getCount());
    }

    @Test
    public void invitationInTheBackgroundIsNotified() throws Exception {
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(other));
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        String meeting = invitedBy("lisi", id -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(n).getContentText().toString(), shadowOf(n).getContentText().toString().endsWith("李四的会议:" + meeting));
    }

    @Test
    public void shareAMeetingWithLinkAndQrCode() throws Exception {
        meetingRow(0).findViewById(R.id.img_status_item_meeting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog("分享");
        waitFor(() -> dialogView().findViewById(R.id.iv_qrcode) != null);
        TextView link = dialogView().findViewById(R.id.tv_meeting_link);
        assertTrue(link.getText().toString(), link.getText().toString().startsWith(url + "/"));
        assertNotNull(((ImageView) dialogView().findViewById(R.id.iv_qrcode)).getDrawable());
        dialogView().findViewById(R.id.tv_copy_link).performClick();
        assertEquals(main.getString(R.string.meeting_link_copyed), toast());
    }
}
