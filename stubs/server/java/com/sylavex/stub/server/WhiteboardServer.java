// Stand-in for the meeting cloud's whiteboard service: GET /whiteboard/{meetingId} on the HeyShare server
// answers the meeting's whiteboard state {"url":"ws://.../whiteboard/{meetingId}"}; on that websocket each
// meeting keeps its pages and lines, and a line or a clear-all goes on to the meeting's other clients.
package com.sylavex.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteboardServer extends WebSocketServer implements HttpHandler {

    private static WhiteboardServer running;

    static class Board {
        final JsonArray pages = new JsonArray();
        final List<JsonObject> lines = new ArrayList<>();
        int page;
        long seq;

        Board() {
            pages.add(new JsonObject());
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Board> boards = new HashMap<>();

    /** Starts the websocket on a free port; the one started before (an earlier server) stops. */
    public WhiteboardServer() throws IOException {
        super(new InetSocketAddress("127.0.0.1", freePort()));
        setReuseAddr(true);
        synchronized (WhiteboardServer.class) {
            if (running != null) {
                try {
                    running.stop(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            running = this;
        }
        start();
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String meetingId = ex.getRequestURI().getPath().substring("/whiteboard/".length());
        JsonObject state = new JsonObject();
        state.addProperty("url", "ws://127.0.0.1:" + getPort() + "/whiteboard/" + meetingId);
        byte[] body = gson.toJson(state).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(handshake.getResourceDescriptor().replaceFirst("^/whiteboard/", ""));
    }

    /** Messages come one a line, each ending with "\n". */
    @Override
    public void onMessage(WebSocket conn, String frame) {
        for (String text : frame.split("\n")) {
            if (!text.trim().isEmpty()) {
                onWhiteboardMessage(conn, gson.fromJson(text.trim(), JsonObject.class));
            }
        }
    }

    private synchronized void onWhiteboardMessage(WebSocket conn, JsonObject message) {
        String meetingId = conn.getAttachment();
        Board board = boards.computeIfAbsent(meetingId, k -> new Board());
        switch (message.get("type").getAsInt()) {
            case 0: // a page added: the page list goes to everyone
                message.remove("type");
                board.pages.add(message);
                board.page = board.pages.size() - 1;
                send(meetingId, null, pageList(board));
                break;
            case 1: // a line
                long seq = ++board.seq;
                message.addProperty("id", meetingId + "-" + seq);
                message.addProperty("seq", seq);
                message.addProperty("c", board.page);
                board.lines.add(message);
                send(meetingId, conn, message);
                break;
            case 2: // clear all
                board.lines.clear();
                send(meetingId, conn, message);
                break;
            case 3: // get lines
                for (JsonObject line : board.lines) {
                    conn.send(gson.toJson(line));
                }
                break;
            case 6: // get pages
                conn.send(gson.toJson(pageList(board)));
                break;
            default:
                break;
        }
    }

    private static JsonObject pageList(Board board) {
        JsonObject list = new JsonObject();
        list.addProperty("type", 7);
        list.addProperty("c", board.page);
        list.add("p", board.pages);
        return list;
    }

    /** To the meeting's clients, but the sender. */
    private void send(String meetingId, WebSocket sender, JsonObject message) {
        String text = gson.toJson(message);
        for (WebSocket c : getConnections()) {
            if (c != sender && meetingId.equals(c.getAttachment())) {
                c.send(text);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void onStart() {
    }
}
