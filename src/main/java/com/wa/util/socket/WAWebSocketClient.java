/*
 * Opens one Autobahn WebSocket connection and sends text over it, tracking whether it is open
 * through the handler callbacks. connect only starts the handshake and returns at once, so
 * isConnected turns true only when onOpen fires, and send called before then is logged and
 * dropped. Incoming text and binary messages are only logged.
 */
package com.wa.util.socket;

import android.util.Log;

import com.wa.util.WALog;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

public class WAWebSocketClient {
	private String TAG = "WarfLib:WAWebSocketClient";
	
	private WebSocketConnection mWebSocket = new WebSocketConnection();
	/**
	 * Written by the onOpen and onClose callbacks and read by send; it stays false if connect
	 * throws.
	 */
	private boolean isConnected = false;

	public WAWebSocketClient() {
	}

	public void connect(String address) {
		WALog.i(TAG, "Start connect websocket:"+address);
		try {
			mWebSocket.connect(address, new WebSocketHandler() {

				@Override
				public void onOpen() {
					Log.i(TAG, "onOpen");
					
					isConnected = true;
				}

				@Override
				public void onTextMessage(String payload) {
					Log.i(TAG, "onTextMessage" + payload);
				}

				@Override
				public void onRawTextMessage(byte[] payload) {
					Log.i(TAG, "onRawTextMessage size="+payload.length);
				}

				@Override
				public void onBinaryMessage(byte[] payload) {
					Log.i(TAG, "onBinaryMessage size="+payload.length);
				}

				@Override
				public void onClose(int code, String reason) {
					Log.i(TAG, "onClose reason="+reason);
					
					isConnected = false;
				}
			});
		} catch (WebSocketException e) {
			// A failure to start connecting is only printed, so the caller gets no signal and
			// isConnected stays false.
			e.printStackTrace();
		}
	}
	
	public void send(String data) {
		if (isConnected) {
			mWebSocket.sendTextMessage(data);
		}
		else {
			Log.e(TAG, "WebSocket is not connected");
		}
	}
}
