// Stand-in for autobahn-android's de.tavendo.autobahn.WebSocketHandler (not served by any registry).
package de.tavendo.autobahn;

/**
 * Callbacks of a {@link WebSocketConnection}; all do nothing until overridden.
 */
public class WebSocketHandler {

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}
