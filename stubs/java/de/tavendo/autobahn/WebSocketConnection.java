// Stand-in for autobahn-android's de.tavendo.autobahn.WebSocketConnection, handing on to Java-WebSocket.
package de.tavendo.autobahn;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public class WebSocketConnection {

    private WebSocketClient client;

    public void connect(String wsUri, final WebSocketHandler handler) throws WebSocketException {
        if (client != null && client.isOpen()) {
            throw new WebSocketException("already connected");
        }
        URI uri;
        try {
            uri = new URI(wsUri);
        } catch (URISyntaxException e) {
            throw new WebSocketException("invalid WebSockets URI: " + wsUri);
        }
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                handler.onOpen();
            }

            @Override
            public void onMessage(String message) {
                handler.onTextMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] payload = new byte[bytes.remaining()];
                bytes.get(payload);
                handler.onBinaryMessage(payload);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                handler.onClose(code, reason);
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.connect();
    }

    public void sendTextMessage(String payload) {
        client.send(payload);
    }
}
