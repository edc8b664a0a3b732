package com.valvirex.ws;

import java.net.Socket;

/**
 * Owner of the connection's socket: gets it when the websocket opens, closes it when it ends.
 */
public interface SocketWriter {

    void open(Socket socket);

    void write(byte[] data);

    void close();
}
