/*
 * Keeps one WebSocket connection alive, retrying after drops and relaying received text. The
 * client callbacks only post MSG_WS_* messages to the ThreadHandler, while the state changes
 * happen in the separate public methods onWSConnected, onWSDisconnected, sendPing, checkPong and
 * reConnect. Three atomic flags track the link: tryConnect clears isStopped and disconnect sets
 * it, isConnecting runs from tryConnect until the connected or disconnected handling, and
 * isWSActive holds from onWSConnected until a drop. As SocketWriter it also writes raw bytes to
 * the socket passed to open.
 */
package vulture.module.sharing;

import android.log.L;
import android.os.Message;
import android.util.ThreadHandler;

import com.valvirex.ws.SocketWriter;
import com.valvirex.ws.WebSocketClient;
import com.valvirex.ws.WebSocketListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.atomic.AtomicBoolean;

public class SharingWebSocketManager implements WebSocketListener, SocketWriter {

    public static final int MSG_WS_PING = 1;// ping/pong保活心跳
    public static final int MSG_WS_PONG_CHECK = 2;// ping/pong保活心跳检查
    public static final int MSG_WS_DISCONNECTED = 3;// websocket连接断开
    public static final int MSG_WS_RECONNECT = 4;// 开始重连
    public static final int MSG_WS_CONNECTED = 5;// websocket连接成功
    public static final int MSG_WS_ON_TEXT = 6;// 接收到text信息
    public static final int MSG_WB_MESSAGE = 101; // 白板消息
    public static final int MSG_WB_MESSAGE_TIMER = 102; // 白板消息定时器

    private static final String TAG = "SharingWebSocketManager";

    /**
     * Ping interval in ms; the 25000 ms pong window below is shorter, so each MSG_WS_PONG_CHECK
     * runs before the next ping resets isTimeout and pingTime.
     */
    private static final int WSKeepAliveTimer = 30000;
    private static final int WSKeepAliveTimeout = 25000;

    private AtomicBoolean isWSActive = new AtomicBoolean(false); // 是否连接websocket服务器
    private AtomicBoolean isConnecting = new AtomicBoolean(false); // 是否正在连接中
    private AtomicBoolean isStopped = new AtomicBoolean(true); // websocket是否停止
    /**
     * Starts true and is set true again on each ping; only a pong within WSKeepAliveTimeout clears
     * it, and checkPong treats a true value as a lost connection.
     */
    private boolean isTimeout = true; // websocket连接已经超时
    /**
     * Cycles through 1..4 on each unexpected drop to choose the retry delay; it is reset to 0 once
     * a connection succeeds.
     */
    private int retryCount = 0; // 用来计算重连时长
    private long pingTime = 0;
    private URI mUri; // websocket的url，用来重连
    private Socket mSocket = null; // 写数据需要
    private ThreadHandler handler;
    private WebSocketClient client;

    public SharingWebSocketManager(ThreadHandler handler) {
        this.handler = handler;
        client = new WebSocketClient();
        client.register(this);
    }

    /**
     * 检查pong是否超时
     */
    public void checkPong() {
        // isTimeout still being true means no pong arrived in time for the last ping; nothing is
        // posted once the connection is no longer active.
        if (isTimeout && isWSActive.get() && handler != null) {
            Message message = Message.obtain();
            message.what = MSG_WS_DISCONNECTED;
            message.obj = "websocket keep-alive timeout";
            handler.sendMessage(message);
        }
    }

    @Override
    public void close() {
        // A failure while closing is ignored, and the reference is still cleared, so later writes
        // do nothing.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
            }
            mSocket = null;
        }
    }

    /**
     * websocket关闭
     */
    public void destroy() {
        if (client != null) {
            client.stop();
            client.unregister(this);
        }
    }

    /**
     * 断开WebSocket连接
     */
    public void disconnect() {
        // isStopped is set first so that a drop reported after this call takes the early return in
        // onWSDisconnected instead of scheduling a retry; any pending MSG_WS_RECONNECT is also
        // dropped.
        isStopped.set(true);
        handler.removeMessages(MSG_WS_RECONNECT);
        isWSActive.set(false);
        isConnecting.set(false);

        if (client != null) {
            client.stop();
        }
    }

    /**
     * 判断stopped
     */
    public boolean isStopped() {
        return isStopped.get();
    }

    /**
     * 判断webSocket连接
     */
    public boolean isWSActive() {
        return isWSActive.get();
    }

    @Override
    public void onConnect(InetAddress inetAddress) {
        Message message = Message.obtain();
        message.what = MSG_WS_CONNECTED;
        handler.sendMessage(message);
    }

    @Override
    public void onDisconnect(int code, String reason) {
        Message message = Message.obtain();
        message.what = MSG_WS_DISCONNECTED;
        handler.sendMessage(message);
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onMessage(int code, String msg) {

    }

    @Override
    public void onPong() {
        // A late pong leaves isTimeout set: with a ping at time t, a pong at t+26000 ms is
        // ignored.
        if (System.currentTimeMillis() - pingTime <= WSKeepAliveTimeout) {
            isTimeout = false;
            //取消超时
            L.i(TAG, "received Pong!");
        }
    }

    @Override
    public void onText(String msg) {
        if (msg != null && !msg.isEmpty()) {
            L.i(TAG, "WhiteBoard--> recv text " + msg);
            Message message = Message.obtain();
            message.what = MSG_WS_ON_TEXT;
            message.obj = msg;
            handler.sendMessage(message);
        }
    }

    /**
     * websocket连接成功
     */
    public void onWSConnected() {
        // Restarts the retry cycle so the next drop waits 2 s again, cancels any scheduled
        // reconnect, and starts the keep-alive with a first ping 10 s later.
        retryCount = 0;
        handler.removeMessages(MSG_WS_RECONNECT);
        isWSActive.set(true);
        isConnecting.set(false);

        Message message = Message.obtain();
        message.what = MSG_WS_PING;
        handler.removeMessages(MSG_WS_PING);
        handler.sendMessageDelayed(message, 10 * 1000);
    }

    /**
     * websocket连接断开
     */
    public void onWSDisconnected() {

        if (isStopped.get()) {
            L.i(TAG, "disconnect succeed");
            handler.removeMessages(MSG_WS_RECONNECT);
            isWSActive.set(false);
            isConnecting.set(false);
            return;
        }

        // Neither connected nor connecting means this drop was already handled, so a duplicate
        // DISCONNECTED schedules no second retry.
        if (!isWSActive() && !isConnecting.get()) {
            L.i(TAG, "DISCONNECTED is received when I am in DISCONNECTED");
            return;
        } else {
            L.i(TAG, "WEB_SOCKET_DISCONNECTED received!");
            isWSActive.set(false);
            isConnecting.set(false);
        }

        // The counter runs 1,2,3,4,1,...: from 0 the retries wait 2 s, 5 s, 10 s and 20 s, and the
        // fifth wraps to 4 % 4 + 1 = 1, so 2 s again.
        retryCount = retryCount % 4;
        retryCount++;

        long delay = timeOfDelay(retryCount);
        L.i(TAG, "delay " + delay + "s to retry connect websocket");
        // 通过计数，来延时重连
        handler.removeMessages(MSG_WS_RECONNECT);
        handler.sendEmptyMessageDelayed(MSG_WS_RECONNECT, delay);
    }

    @Override
    public void open(Socket socket) {
        this.mSocket = socket;
    }

    /**
     * 重新连接
     */
    public void reConnect() {
        // Reuses the last URI stored by tryConnect; it does nothing before a first non-null
        // tryConnect or after disconnect.
        if (mUri == null || isStopped.get()) {
            return;
        } else {
            tryConnect(mUri);
        }
    }

    /**
     * 发送ping消息
     */
    public void sendPing() {
        // Both timers are restarted on each ping, and removing the pending messages first keeps
        // repeated pings from queuing duplicate checks or pings.
        if (isWSActive.get()) {
            pingTime = System.currentTimeMillis();
            isTimeout = true;
            client.sendPing();

            handler.removeMessages(MSG_WS_PONG_CHECK);
            Message message = Message.obtain();
            message.what = MSG_WS_PONG_CHECK;
            handler.sendMessageDelayed(message, WSKeepAliveTimeout);

            message = Message.obtain();
            message.what = MSG_WS_PING;
            handler.removeMessages(MSG_WS_PING);
            handler.sendMessageDelayed(message, WSKeepAliveTimer);
        }
    }

    /**
     * 发送text数据
     */
    public void sendText(String data) {
        L.i(TAG, "sendText " + data);
        client.send(data + "\n");
    }

    /**
     * 尝试连接websocket
     * mUri确定
     */
    public boolean tryConnect(URI uri) {
        // Computed before mUri is replaced below; a new URI forces a connect even while already
        // connected or connecting.
        boolean hasDifferentUri = false;
        if (uri != null && !uri.equals(mUri)) {
            hasDifferentUri = true;
        }

        boolean doConnect = false;
        if (!isWSActive() && !isConnecting.get()) {
            doConnect = true;
        }

        // Cleared even when the request is ignored or uri is null, so later drops schedule retries
        // again.
        isStopped.set(false);

        if (uri != null && !uri.equals(mUri)) {
            mUri = uri;
        }

        // Example: when active on URI A, tryConnect(A) is ignored and returns false, while
        // tryConnect(B) connects to B and returns true.
        if (uri != null && (doConnect || hasDifferentUri)) {
            isConnecting.set(true);
            client.connect(this, uri, null);
            L.i(TAG, "trying to connect to websocket." + uri);
            return true;
        } else {
            L.i(TAG, "ignore this connect request , isWSActive:" + isWSActive.get() + ", isConnecting:" + isConnecting.get() + ", uri : " + uri);
            return false;
        }
    }

    @Override
    public void write(byte[] data) {
        // Nothing is written until open has supplied a socket; an IOException is only logged and
        // not rethrown.
        if (mSocket != null) {
            try {
                OutputStream out = mSocket.getOutputStream();
                out.write(data);
                out.flush();
            } catch (IOException e) {
                L.e(TAG, "write message failed!", e);
            }
        }
    }

    /**
     * 根据延迟时间系数，计算重连时间
     */
    private long timeOfDelay(int count) {
        // Maps the retry count to ms: 1 gives 2000, 2 gives 5000 and 4 gives 20000, while 3 or any
        // other value takes the 10000 default.
        long delay = 10 * 1000L;
        switch (count) {
            case 4:
                delay = 20 * 1000L;
                break;
            case 1:
                delay = 2 * 1000L;
                break;
            case 2:
                delay = 5 * 1000L;
                break;
            default:
                delay = 10 * 1000L;
                break;
        }

        return delay;
    }
}
