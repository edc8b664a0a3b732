package com.wa.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wa.util.socket.WASocketClient;
import com.wa.util.socket.WASocketServer;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WASocketTest {

    @Test
    public void serverAndClientExchangeMessages() throws Exception {
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        final BlockingQueue<String> atServer = new LinkedBlockingQueue<>();
        WASocketServer server = new WASocketServer(port);
        server.setOnSocketInfoListener((msg, ip, from) -> atServer.add(msg + " from " + ip));

        final StringBuffer atClient = new StringBuffer();
        final CountDownLatch connected = new CountDownLatch(1);
        WASocketClient client = new WASocketClient() {
            @Override
            protected void ProcessData(byte[] data, int len) {
                atClient.append(new String(data, 0, len, StandardCharsets.UTF_8));
            }
        };
        client.setOnSocketStateListener(new WASocketClient.OnSocketStateListener() {
            public void onConnected() {
                connected.countDown();
            }

            public void onDisconnected() {
            }

            public void onConnectTimeout() {
            }

            public void onError(String msg) {
            }
        });
        try {
            client.connect("127.0.0.1", port);
            assertTrue(connected.await(5, TimeUnit.SECONDS));
            client.SendToSocketSync("hi\n");

            assertEquals("hi from 127.0.0.1", atServer.poll(5, TimeUnit.SECONDS));
            for (int i = 0; i < 100 && atClient.indexOf("\n") < 0; i++) {
                Thread.sleep(50);
            }
            assertEquals("WASocketServer hi\n", atClient.toString());
        } finally {
            client.disconnect();
            server.finalize();
        }
    }
}
