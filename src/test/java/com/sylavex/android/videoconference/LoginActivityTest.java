package com.sylavex.android.videoconference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavex.android.tool.Common;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.stub.server.HeyShareServer;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private String url;

    @Before
    public void setUp() throws Exception {
        url = HeyShareServer.start(0);
        Common.isQuick = false;
        Common.isJoin = false;
        prefs().edit().putString("server3", url).commit();
    }

    @After
    public void tearDown() {
        HSVideoSDK.getInstance().Finalize();
        HeyShareServer.stop();
    }

    static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the app at its launcher and returns the screen it opens. */
    static Activity start(Class<? extends Activity> expected) {
        return open(expected).get();
    }

    static ActivityController<? extends Activity> open(Class<? extends Activity> expected) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static Intent waitForActivity(Class<?> cls) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i = next();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view showing the text in the latest dialog. */
    static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View findHint(View root, String hint) {
        if (root instanceof EditText && hint.contentEquals(String.valueOf(((EditText) root).getHint()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findHint(((ViewGroup) root).getChildAt(i), hint);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void loginIsCheckedRefusedAndRemembered() throws Exception {
        ActivityController<? extends Activity> screen = open(LoginActivity.class);
        Activity login = screen.get();
        click(login, R.id.txt_mode_login);
        assertEquals(login.getString(R.string.tip_1), toast());

        type(login, R.id.edit_user_login, "zhangsan");
        type(login, R.id.edit_input_login, "wrong");
        click(login, R.id.txt_mode_login);
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertEquals("", ((EditText) login.findViewById(R.id.edit_input_login)).getText().toString());

        click(login, R.id.img_remember);
        type(login, R.id.edit_input_login, "123456");
        click(login, R.id.txt_mode_login);
        waitForActivity(MainActivity.class);
        assertTrue(login.isFinishing());
        screen.pause().stop().destroy();

        // the app is stopped and started again: the remembered login goes straight to the main screen
        HSVideoSDK.getInstance().Finalize();
        assertEquals("123456", prefs().getString("password", ""));
        start(MainActivity.class);
    }

    @Test
    public void serverAddressIsSetAndKept() throws Exception {
        prefs().edit().putString("server3", "http://127.0.0.1:1").commit();
        Activity login = start(LoginActivity.class);
        click(login, R.id.txt_settings_login);
        EditText edit = login.findViewById(R.id.edit_service_frag_setserver);
        assertEquals("http://127.0.0.1:1", edit.getText().toString());

        edit.setText("127.0.0.1");
        click(login, R.id.btn_modify_frag_setserver);
        assertEquals(login.getString(R.string.tip_17), toast());

        // the screen ends in System.exit(0): refuse the exit to see what happens before it
        edit.setText(" " + url + " ");
        Assume.assumeTrue("this JVM does not allow a SecurityManager", refuseExit());
        try {
            login.findViewById(R.id.btn_modify_frag_setserver).performClick();
            throw new AssertionError("no exit");
        } catch (SecurityException exit) {
            assertEquals("exit", exit.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals(url, prefs().getString("server3", ""));
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(login.isFinishing());

        // started again on the new address, the login reaches the server
        login = start(LoginActivity.class);
        type(login, R.id.edit_user_login, "lisi");
        type(login, R.id.edit_input_login, "123456");
        click(login, R.id.txt_mode_login);
        waitForActivity(MainActivity.class);
    }

    @SuppressWarnings("removal")
    private static boolean refuseExit() {
        try {
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit");
                }
            });
            return true;
        } catch (UnsupportedOperationException e) {
            return false;
        }
    }

    @Test
    public void quickJoinReachesTheMeetingScreen() throws Exception {
        Activity login = start(LoginActivity.class);
        click(login, R.id.txt_quick_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.llyt_quick_login).getVisibility());
        type(login, R.id.edit_user_quick_login, "访客");
        type(login, R.id.edit_mid_quick_login, "90001000");
        click(login, R.id.txt_mode_login);
        assertEquals(login.getString(R.string.hint_meeting_pwd), toast());
        type(login, R.id.edit_mpwd_quick_login, "1234");
        click(login, R.id.txt_mode_login);

        Intent intent = waitForActivity(MainActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(100, new String[]{android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO}, new int[]{0, 0});
        Intent video = waitForActivity(com.sylavex.hsuimodule.activity.VideoActivity.class);
        assertEquals("90001000", video.getStringExtra("meetingid"));
        assertEquals("1234", video.getStringExtra("meetingpassword"));
    }

    @Test
    public void logIsUploaded() throws Exception {
        Activity login = start(LoginActivity.class);
        type(login, R.id.edit_user_login, "wangwu");
        click(login, R.id.txt_log_login);
        clickInDialog(login.getString(android.R.string.ok));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> find(dialog, "日志上传成功") != null);
        String name = HeyShareServer.uploads().keySet().iterator().next();
        assertTrue(name, name.startsWith("Android_log_wangwu_") && name.endsWith(".zip"));
    }

    @Test
    public void privacyAndProtocolPagesOpen() throws Exception {
        Activity login = start(LoginActivity.class);
        TextView privacy = login.findViewById(R.id.txt_privacy_login);
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] pages = {"privacy", "protocol"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(privacy);
            shadowOf(Looper.getMainLooper()).idle();
            WebView web = login.findViewById(R.id.webview_frag_privacy);
            assertEquals(url + "/version/" + pages[i] + "?env=heyshare", shadowOf(web).getLastLoadedUrl());
            click(login, R.id.img_back_frag_privacy);
        }
    }
}
