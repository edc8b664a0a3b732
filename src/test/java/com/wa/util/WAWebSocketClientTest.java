package com.wa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wa.util.socket.WAWebSocketClient;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WAWebSocketClientTest {

    private static final String TAG = "WarfLib:WAWebSocketClient";

    private static boolean logged(String msg) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
                if (item.msg.equals(msg)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void connectsSendsAndReceivesText() throws Exception {
        final CountDownLatch started = new CountDownLatch(1);
        final BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            public void onStart() {
                started.countDown();
            }

            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                conn.send("welcome");
            }

            public void onMessage(WebSocket conn, String message) {
                atServer.add(message);
            }

            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            public void onError(WebSocket conn, Exception ex) {
            }
        };
        server.start();
        try {
            assertTrue(started.await(5, TimeUnit.SECONDS));
            WAWebSocketClient client = new WAWebSocketClient();
            client.connect("ws://127.0.0.1:" + server.getPort());

            assertTrue(logged("onOpen"));
            assertTrue(logged("onTextMessagewelcome"));
            client.send("x");
            assertEquals("x", atServer.poll(5, TimeUnit.SECONDS));
        } finally {
            server.stop(1000);
        }
    }
}
