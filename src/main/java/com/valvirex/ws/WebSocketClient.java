package com.valvirex.ws;

import android.log.L;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.Socket;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A websocket client over Java-WebSocket; one connection at a time, events go to the registered listeners.
 */
public class WebSocketClient {

    private static final String TAG = "WebSocketClient";

    private final List<WebSocketListener> listeners = new CopyOnWriteArrayList<>();
    private org.java_websocket.client.WebSocketClient connection;

    public void register(WebSocketListener listener) {
        listeners.add(listener);
    }

    public void unregister(WebSocketListener listener) {
        listeners.remove(listener);
    }

    /**
     * Closes the current connection, if any, and connects to uri; the socket is handed to writer once open.
     */
    public synchronized void connect(final SocketWriter writer, URI uri, Map<String, String> headers) {
        stop();
        final Socket socket = new Socket();
        connection = new org.java_websocket.client.WebSocketClient(uri, headers) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                writer.open(socket);
                for (WebSocketListener listener : listeners) {
                    listener.onConnect(socket.getLocalAddress());
                }
            }

            @Override
            public void onMessage(String text) {
                for (WebSocketListener listener : listeners) {
                    listener.onText(text);
                }
            }

            @Override
            public void onWebsocketPong(WebSocket conn, Framedata f) {
                for (WebSocketListener listener : listeners) {
                    listener.onPong();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                L.i(TAG, "closed: " + code + " " + reason);
                synchronized (WebSocketClient.this) {
                    if (connection != null && connection != this) {
                        return;
                    }
                    writer.close();
                }
                for (WebSocketListener listener : listeners) {
                    listener.onDisconnect(code, reason);
                }
            }

            @Override
            public void onError(Exception e) {
                L.e(TAG, "websocket error", e);
                for (WebSocketListener listener : listeners) {
                    listener.onError(-1, String.valueOf(e.getMessage()));
                }
            }
        };
        // keep-alive is the caller's (sendPing)
        connection.setConnectionLostTimeout(0);
        connection.setSocket(socket);
        connection.connect();
    }

    public synchronized void send(String text) {
        if (connection != null && connection.isOpen()) {
            connection.send(text);
        } else {
            L.w(TAG, "send: not connected");
        }
    }

    public synchronized void sendPing() {
        if (connection != null && connection.isOpen()) {
            connection.sendPing();
        }
    }

    public synchronized void stop() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
