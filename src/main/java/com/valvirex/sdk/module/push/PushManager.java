package com.valvirex.sdk.module.push;

import android.log.L;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reaches the push server of the cloud and learns the local address it is reached from.
 */
public class PushManager {

    public interface ResultCallback {
        void onResult(boolean success);
    }

    private static final String TAG = "PushManager";

    private volatile InetAddress localAddress;

    /** host is "name[:port]"; the callback runs on the push thread. */
    public void connect(final String host, final ResultCallback callback) {
        new Thread(() -> {
            String[] parts = host.split(":");
            int port = parts.length > 1 ? Integer.parseInt(parts[1]) : 80;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(parts[0], port), 5000);
                localAddress = socket.getLocalAddress();
                L.i(TAG, "push server reached from " + localAddress);
                callback.onResult(true);
            } catch (Exception e) {
                L.e(TAG, "push server not reached: " + host, e);
                localAddress = null;
                callback.onResult(false);
            }
        }, "PushManager").start();
    }

    public InetAddress getLocalAddress() {
        return localAddress;
    }
}
