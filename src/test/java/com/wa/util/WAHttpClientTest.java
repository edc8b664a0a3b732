package com.wa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wa.util.http.WAHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WAHttpClientTest {

    private HttpServer server;
    private String base;
    private volatile String seenMethod;
    private volatile String seenType;
    private volatile String seenBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            seenMethod = ex.getRequestMethod();
            seenType = ex.getRequestHeaders().getFirst("Content-Type");
            seenBody = read(ex.getRequestBody());
            reply(ex, 200, "got " + seenMethod);
        });
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            reply(ex, 200, "late");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        WAHttpClient.setSocketTimeout(20 * 1000);
        server.stop(0);
    }

    @Test
    public void getReturnsStatusAndBody() {
        StringBuffer sb = new StringBuffer();
        assertEquals(200, WAHttpClient.Get(base + "/echo", null, sb));
        assertEquals("GET", seenMethod);
        assertEquals("got GET", sb.toString());
    }

    @Test
    public void postJsonSendsTheObjectAndReadsTheReply() throws Exception {
        StringBuffer sb = new StringBuffer();
        assertEquals(200, WAHttpClient.PostJson(base + "/echo", new JSONObject("{\"a\":1}"), sb));
        assertEquals("POST", seenMethod);
        assertTrue(seenType.startsWith("application/json"));
        assertEquals(1, new JSONObject(seenBody).getInt("a"));
        assertEquals("got POST", sb.toString());
    }

    @Test
    public void deleteSendsItsBody() {
        StringBuffer sb = new StringBuffer();
        assertEquals(200, WAHttpClient.Delete(base + "/echo", null, "id=7", sb));
        assertEquals("DELETE", seenMethod);
        assertEquals("id=7", seenBody);
        assertEquals("got DELETE", sb.toString());
    }

    @Test
    public void deleteJsonSendsTheObjectAsUtf8() throws Exception {
        StringBuffer sb = new StringBuffer();
        assertEquals(200, WAHttpClient.DeleteJson(base + "/echo", new JSONObject("{\"name\":\"张三\"}"), sb));
        assertEquals("DELETE", seenMethod);
        assertEquals("张三", new JSONObject(seenBody).getString("name"));
    }

    @Test
    public void readTimeoutReturnsZero() {
        WAHttpClient.setSocketTimeout(300);
        StringBuffer sb = new StringBuffer("old");
        assertEquals(0, WAHttpClient.Get(base + "/slow", null, sb));
        assertEquals("", sb.toString());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
