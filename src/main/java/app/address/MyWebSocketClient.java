/*
 * Connects to a WebSocket server and forwards each connection event to one optional listener,
 * logging the event first. Incoming text frames are parsed from JSON into LiveReceiveMsg with Gson
 * before being handed on. The listener lives in a single field set by setListener, so events
 * before that call are only logged.
 */
package app.address;

import com.google.gson.Gson;
import com.sylavex.hshttplibrary.json.LiveReceiveMsg;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class MyWebSocketClient extends WebSocketClient{
    /**
     * Null until setListener is called; every callback checks it, so events with no listener are
     * dropped after logging.
     */
    private WebSocketListener mWebSocketListener;
    public MyWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    /**
     * Callback set that omits the handshake data and receives messages already decoded.
     */
    public interface WebSocketListener{
        void onOpen();
        void onClose(int code, String reason, boolean remote);
        void onMessage(LiveReceiveMsg message);
        void onError(Exception ex);
    }
    public void setListener(WebSocketListener webSocketListener){
        mWebSocketListener = webSocketListener;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        GBLog.i("MyWebSocketClient", "onOpen");
        if(mWebSocketListener != null){
            mWebSocketListener.onOpen();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        GBLog.i("MyWebSocketClient", "onClose: code="+code+",reason="+reason);
        if(mWebSocketListener != null){
            mWebSocketListener.onClose(code, reason, remote);
        }
    }

    @Override
    public void onError(Exception ex) {
        GBLog.e("MyWebSocketClient", "onError:" + ex.toString());
        if(mWebSocketListener != null){
            mWebSocketListener.onError(ex);
        }
    }

    @Override
    public void onMessage(String message) {
        GBLog.i("MyWebSocketClient", "onMessage:"+ message);
        try{
            // A parse failure or an exception thrown by the listener lands in the catch below, so
            // it is logged and not passed to the socket library.
            LiveReceiveMsg messageBase = new Gson().fromJson(message, LiveReceiveMsg.class);
            if(mWebSocketListener != null){
                mWebSocketListener.onMessage(messageBase);
            }
        }catch (Throwable e){
            GBLog.e("MyWebSocketClient", "onMessage Throwable:"+ ThrowableFormatter.getStackTrace(e));
        }
    }
}
