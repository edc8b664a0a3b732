package vulture.module.sharing;

import android.log.L;
import android.os.Looper;
import android.os.Message;
import android.util.ThreadHandler;

import com.google.gson.Gson;
import com.valvirex.rxbus.Message2;
import com.valvirex.rxbus.RxBus;

import io.reactivex.functions.Consumer;

import java.net.URI;

import org.json.JSONObject;

import vulture.module.sharing.message.BaseMessage;
import vulture.module.sharing.message.ClearAllLineMessage;
import vulture.module.sharing.message.GetLinesMessage;
import vulture.module.sharing.message.GetPagesMessage;
import vulture.module.sharing.message.LineMessage;
import vulture.module.sharing.message.PageListMessage;
import vulture.module.sharing.message.WhiteBoardOpMessage;

/**
 * Runs a meeting's whiteboard: connects SharingWebSocketManager to the url the engine reports (msg 3093,
 * "whiteboardData" = {"url": "ws://..."}, no url when it ends), handles its MSG_WS_* messages on this
 * handler's thread, sends whiteboard messages and hands those received to the listener.
 */
public class SharingHandler extends ThreadHandler {

    private static final String TAG = "SharingHandler";

    public interface WhiteboardListener {
        void onWhiteboardMessage(BaseMessage message);
    }

    private final SharingWebSocketManager manager;
    private final Gson gson = new Gson();
    private volatile WhiteboardListener listener;

    public SharingHandler(Looper looper, RxBus messageBus) {
        super(looper);
        manager = new SharingWebSocketManager(this);
        messageBus.observe(3093).subscribe(new Consumer<Message2>() {
            @Override
            public void accept(Message2 message2) {
                onWhiteboardState(((Message) message2.getObj()).getData().getString("whiteboardData"));
            }
        });
    }

    public void setListener(WhiteboardListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        return manager.isWSActive();
    }

    /**
     * Sends a whiteboard message (lines, clear all, get pages/lines, whiteboard op) to the meeting.
     */
    public void sendMessage(BaseMessage message) {
        String json;
        if (message instanceof LineMessage) {
            json = ((LineMessage) message).toJson();
        } else if (message instanceof WhiteBoardOpMessage) {
            json = ((WhiteBoardOpMessage) message).toJson();
        } else {
            json = gson.toJson(message);
        }
        obtainMessage(SharingWebSocketManager.MSG_WB_MESSAGE, json).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SharingWebSocketManager.MSG_WS_PING:
                manager.sendPing();
                break;
            case SharingWebSocketManager.MSG_WS_PONG_CHECK:
                manager.checkPong();
                break;
            case SharingWebSocketManager.MSG_WS_DISCONNECTED:
                manager.onWSDisconnected();
                break;
            case SharingWebSocketManager.MSG_WS_RECONNECT:
                manager.reConnect();
                break;
            case SharingWebSocketManager.MSG_WS_CONNECTED:
                manager.onWSConnected();
                // a whiteboard joined late shows what is already there
                sendMessage(new GetPagesMessage());
                sendMessage(new GetLinesMessage());
                break;
            case SharingWebSocketManager.MSG_WS_ON_TEXT:
                onText((String) msg.obj);
                break;
            case SharingWebSocketManager.MSG_WB_MESSAGE:
                manager.sendText((String) msg.obj);
                break;
            default:
                break;
        }
    }

    private void onWhiteboardState(String whiteboardData) {
        L.i(TAG, "whiteboard state: " + whiteboardData);
        String url = "";
        try {
            url = new JSONObject(whiteboardData).optString("url");
        } catch (Exception ex) {
            L.e(TAG, "bad whiteboard state: " + whiteboardData, ex);
        }
        if (url.isEmpty()) {
            manager.disconnect();
        } else {
            manager.tryConnect(URI.create(url));
        }
    }

    private void onText(String text) {
        for (String line : text.split("\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            try {
                BaseMessage message = gson.fromJson(line, BaseMessage.class);
                message = gson.fromJson(line, messageClass(message.getType()));
                if (listener != null) {
                    listener.onWhiteboardMessage(message);
                }
            } catch (Exception ex) {
                L.e(TAG, "bad whiteboard message: " + line, ex);
            }
        }
    }

    private static Class<? extends BaseMessage> messageClass(int type) {
        switch (type) {
            case BaseMessage.WhiteBoardOp:
                return WhiteBoardOpMessage.class;
            case BaseMessage.LineType:
                return LineMessage.class;
            case BaseMessage.ClearLines:
                return ClearAllLineMessage.class;
            case BaseMessage.GetLines:
                return GetLinesMessage.class;
            case BaseMessage.GetPages:
                return GetPagesMessage.class;
            case BaseMessage.PageList:
                return PageListMessage.class;
            default:
                return BaseMessage.class;
        }
    }
}
