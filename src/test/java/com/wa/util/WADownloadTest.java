package com.wa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.wa.util.download.WADLInfo;
import com.wa.util.download.WADownload;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class WADownloadTest {

    private static final String URL = "http://127.0.0.1/files/a.txt";

    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private Context context;
    private ShadowDownloadManager dm;
    private WADownload download;
    private String error;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm = shadowOf(manager);
        // the shadow numbers downloads from 0, which the code reads as a failed enqueue; a real host starts at 1
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other")));
        error = context.getString(R.string.wa_download_error);
        download = new WADownload(context);
        download.setOnDownLoadStatusListener(new WADownload.OnDownLoadStatusListener() {
            public void onDownLoadInfo(String name, String url, int rate, long file_size, long mFileProgress) {
            }

            public void onResult(String url, String result) {
                events.add("result " + url + " " + result);
            }

            public void onComplete(String path, String url) {
                events.add("complete " + path);
            }

            public void onInsufficientSpace() {
                events.add("space");
            }

            public void onDownLoadExit() {
                events.add("exit");
            }
        });
        WADLInfo info = new WADLInfo();
        info.SetDowloadInfo(URL, "/dl/a.txt", "a.txt");
        ArrayList<WADLInfo> list = new ArrayList<>();
        list.add(info);
        download.StartDownload(list, false);
    }

    @After
    public void tearDown() {
        download.StopDownload();
    }

    // waits (bounded) until the download with this id has been enqueued
    private ShadowDownloadManager.ShadowRequest request(long id) throws InterruptedException {
        for (int i = 0; i < 100 && dm.getRequest(id) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull("request " + id + " enqueued", dm.getRequest(id));
        return shadowOf(dm.getRequest(id));
    }

    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void completedDownloadIsRenamedAndReported() throws Exception {
        ShadowDownloadManager.ShadowRequest r = request(1);
        File temp = new File(r.getDestination().getPath());
        File done = new File(Environment.getExternalStorageDirectory(), "dl/a.txt");
        assertEquals(done.getPath() + ".watemp", temp.getPath());
        try (FileWriter w = new FileWriter(temp)) {
            w.write("data");
        }
        r.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        assertEquals("result " + URL + " 100%", next());
        assertEquals("complete " + done.getPath(), next());
        assertEquals("exit", next());
        assertEquals("data", WAFile.readString(done.getPath()));
        assertFalse(temp.exists());

        // a later batch starts once this one has ended
        WADLInfo next = new WADLInfo();
        next.SetDowloadInfo(URL, "/dl/b.txt", "b.txt");
        ArrayList<WADLInfo> batch = new ArrayList<>();
        batch.add(next);
        download.StartDownload(batch, false);
        request(2);
    }

    @Test
    public void failedDownloadIsReportedAndRetried() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "zhangsan").commit();
        request(1).setStatus(DownloadManager.STATUS_FAILED);

        assertEquals("result " + URL + " " + error + "(268435456)", next());
        request(2);
        assertNull(dm.getRequest(1));
        // only the download's own id is forgotten
        assertEquals("zhangsan", PreferenceManager.getDefaultSharedPreferences(context).getString("username", null));
    }

    @Test
    public void stoppedDownloadIsReportedAsFailed() throws Exception {
        request(1);
        Thread.sleep(300); // the download loop checks once a second; stop in the middle of its wait
        download.StopDownload();

        assertEquals("result " + URL + " " + error + "(536870912)", next());
        assertNull(dm.getRequest(1));
    }

    @Test
    public void exceptionWhileFollowingCountsAsATryAndEndsAfterFive() throws Exception {
        for (long id = 1; id <= 5; id++) {
            // running with a total size of 0 makes the progress computation throw
            request(id).setStatus(DownloadManager.STATUS_RUNNING);
            assertEquals("result " + URL + " " + error + "(268484608)", next());
        }
        assertEquals("complete " + new File(Environment.getExternalStorageDirectory(), "dl/a.txt").getPath(), next());
        assertEquals("exit", next());
        assertNull(dm.getRequest(6));
    }
}
