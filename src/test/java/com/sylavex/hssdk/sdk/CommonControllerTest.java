package com.sylavex.hssdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.stub.server.HeyShareServer;
import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKErrorCode;
import com.sylavex.android.hsdatabean.json.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.callback.live.MeetingListener;

@RunWith(RobolectricTestRunner.class)
public class CommonControllerTest {

    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(10);

    @Before
    public void setUp() throws Exception {
        String url = HeyShareServer.start(0);
        HeyShareSdk.init(RuntimeEnvironment.getApplication(), url, "2.1.0.4271", "heyshare");
        HeyShareSdk.getMeetingCtrl().setCallback((MeetingListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MeetingListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onUserResult")) {
                        results.add(args);
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        HeyShareSdk.release();
        HeyShareServer.stop();
    }

    @Test
    public void loginReachesTheServerAndTheCallEngine() throws Exception {
        HeyShareSdk.getMeetingCtrl().login("zhangsan", "123456");
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result[1]), (Boolean) result[0]);
        assertEquals("zhangsan", ((User) result[2]).getUserName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        HeyShareSdk.getMeetingCtrl().login("zhangsan", "wrong");
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertFalse((Boolean) result[0]);
    }

    @Test
    public void loggingInAgainSoonAfterReachesTheCallEngine() throws Exception {
        HeyShareSdk.getMeetingCtrl().login("zhangsan", "123456");
        assertTrue((Boolean) results.poll(20, TimeUnit.SECONDS)[0]);
        HeyShareSdk.getMeetingCtrl().logout2();
        HeyShareSdk.getMeetingCtrl().login("lisi", "123456");
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result[1]), (Boolean) result[0]);
        assertEquals("lisi", ((User) result[2]).getUserName());
    }

    @Test
    public void callEngineRefusesAUserNotLoggedInToTheServer() throws Exception {
        ServerInteractManager.getInstance().applyDefaultConfig();
        Calls.await(() -> HeyShareSdk.getMeetingCtrl().nemoInitialized ? true : null);
        Calls engine = new Calls();
        NemoSDK.getInstance().loginExternalAccount("李四", "lisi", engine.of(ConnectNemoCallback.class));
        assertEquals(NemoSDKErrorCode.LOGIN_ACCOUNT_PASSWORD_NOT_MATCH.getCode(), engine.await("onFailed")[0]);
    }
}
