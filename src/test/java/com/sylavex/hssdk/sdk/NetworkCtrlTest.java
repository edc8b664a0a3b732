package com.sylavex.hssdk.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylavex.android.hsdatabean.json.NetworkType;
import com.sylavex.hsuimodule.sdk.HSSDKNetworkListener;
import com.sylavex.hsuimodule.sdk.HSVideoSDK;
import com.sylavex.stub.server.HeyShareServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.address.AppStorage;

/** The log upload as the app's settings screen starts it: HSVideoSDK.upload, NetworkCtrl, {server}/logs/upload. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCtrlTest {

    @After
    public void tearDown() {
        HSVideoSDK.getInstance().Finalize();
        HeyShareServer.stop();
    }

    @Test
    public void logUploadSendsTheZippedLogsToTheServer() throws Exception {
        Calls network = new Calls();
        HSVideoSDK.getInstance().setNetworkListener(network.of(HSSDKNetworkListener.class));
        HSVideoSDK.getInstance().Init(RuntimeEnvironment.getApplication(), HeyShareServer.start(0));
        HSVideoSDK.getInstance().upload("zhangsan");
        assertEquals(NetworkType.UPLOAD_LOG, network.await("onSuccess")[1]);
        Map<String, byte[]> uploads = HeyShareServer.uploads();
        assertEquals(1, uploads.size());
        String name = uploads.keySet().iterator().next();
        assertTrue(name, name.startsWith("Android_log_zhangsan_") && name.endsWith(".zip"));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(uploads.get(name)))) {
            ZipEntry entry = zip.getNextEntry();
            assertTrue(entry.getName(), entry.getName().matches("log-\\d{8}\\.txt"));
            assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("upload userName=zhangsan"));
        }
        // the sent zip is not kept
        File logDir = new File(AppStorage.externalStoragePath + "/HSSDK/" + RuntimeEnvironment.getApplication().getPackageName() + "/Log");
        assertEquals(0, logDir.listFiles((dir, n) -> n.endsWith(".zip")).length);
    }
}
