package com.valvirex.ws;

import java.net.InetAddress;

/**
 * Events of a {@link WebSocketClient}, called on the client's own thread.
 */
public interface WebSocketListener {

    void onConnect(InetAddress localAddress);

    void onDisconnect(int code, String reason);

    void onError(int code, String msg);

    void onMessage(int code, String msg);

    void onPong();

    void onText(String text);
}
