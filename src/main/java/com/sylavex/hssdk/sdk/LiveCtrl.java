/*
 * Runs the viewer side of a live broadcast: it holds the live list that the server delivers, joins
 * one meeting over a WebSocket chat channel and MQTT topics, and forwards server results and host
 * actions to a single StatusCallback. startLiveIn resolves a meeting id against liveDataList,
 * joins the channels and fires the initial server queries, and endLiveIn tears them down. A speech
 * request moves through speech(), a server reply that sets speechId, and an MQTT accept, reject,
 * disable or clear that resets speaking. init must set liveUrl before any join, because every
 * socket address is built from it.
 */
package com.sylavex.hssdk.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.sylavex.android.hsdatabean.json.InviteCancledInfo;
import com.sylavex.android.hsdatabean.json.InvitedMeeting;
import com.sylavex.hshttplibrary.json.Action;
import com.sylavex.hshttplibrary.json.GBCommonConfig;
import com.sylavex.hshttplibrary.json.LiveData;
import com.sylavex.hshttplibrary.json.LiveReceiveMsg;
import com.sylavex.hshttplibrary.json.LiveSendMsg;
import com.sylavex.hshttplibrary.json.MqttSettingDetail;
import com.sylavex.hshttplibrary.json.Speech;
import com.sylavex.hshttplibrary.json.SpeechStatus;
import com.sylavex.hshttplibrary.json.TotalVisits;
import com.sylavex.hshttplibrary.manager.ServerInteractManager;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;
import com.sylavex.hssdk.bean.LiveStatus;

import app.callback.api.SpeechCallback;
import app.address.MyWebSocketClient;
import app.address.MyWebSocketClient.WebSocketListener;
import app.callback.live.StatusCallback;

import com.sylavex.hshttplibrary.manager.MqttManager;
import com.sylavex.hshttplibrary.manager.MqttManager.MqttEventListener;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;

public class LiveCtrl {
    private static LiveCtrl instance = null;
    private StatusCallback callback;
    private LiveData[] liveDataList;
    private MyWebSocketClient liveSocket;
    private String liveUrl;
    private String liveId;
    private MqttManager mqttClient;
    private String mainTopic;
    private String liveTopic;
    private String speechTopic;
    private String speechId;
    private String meetingId;
    private boolean speaking;
    private boolean liveSpeechEnabled;
    private ArrayList<LiveReceiveMsg> chatMessages;
    private HeartBeatThread heartBeatThread;
    private boolean heartBeatRunning = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered with ServerInteractManager in the constructor, so every server reply for speech,
     * visits, live list and chat history comes through here. Most handlers only relay to callback
     * when one is set.
     */
    private SpeechCallback liveListener = new SpeechCallback() {

        @Override
        public void onSpeechResult(boolean result, String message, Speech speech) {
            GBLog.i("LiveCtrl", "onSpeech, result="+result);
            if(!result){
                if(null != callback){
                    callback.onActionResult(false, message, null);
                }
                return;
            }

            if(null == speech){
                if(null != callback){
                    callback.onActionResult(false, "speech is null", null);
                }
                return;
            }
            // Stored so that cancelSpeech can name the request later; a failed or empty reply
            // leaves the previous speechId in place.
            speechId = speech.get_id();
        }

        @Override
        public void onStatus(boolean result, String message) {
            GBLog.i("LiveCtrl", "onCancelSpeech, result="+result);
            if(null != callback){
                callback.onStatus(result, message);
            }
        }

        @Override
        public void onSpeechStatus(boolean result, String message, SpeechStatus status) {
            GBLog.i("LiveCtrl", "onSpeechStatus, result="+result);
            if(!result){
                if(null != callback){
                    callback.onFlagResult(false, message, false);
                }
                return;
            }

            if(null == status){
                if(null != callback){
                    callback.onFlagResult(false, "status is null", false);
                }
                return;
            }
            // Cached because speech() checks this flag before it asks the server; MQTT enable and
            // disable messages overwrite it later.
            liveSpeechEnabled = status.isEnableLiveSpeech();
            if(null != callback){
                callback.onFlagResult(true, "", liveSpeechEnabled);
            }
        }

        @Override
        public void onVisitsResult(boolean result, String message, TotalVisits totalVisits){
            GBLog.i("LiveCtrl", "onTotalVisits result="+result);
            if(null != callback){
                callback.onVisitsResult(result, message, totalVisits);
            }
        }

        @Override
        public void onLiveSignupLink(boolean result, String message, String link) {
            if(null != callback){
                callback.onLiveSignupLink(result, message, link);
            }
        }

        @Override
        public void onLiveDataList(final LiveData[] data){
            GBLog.i("LiveCtrl", "onLiveList,data.length="+(data != null ? data.length : 0));
            // Stores a copy of the array, so later changes to the caller's array do not affect
            // findLiveData; null clears the list.
            liveDataList = data != null ? data.clone() : null;
        }

        @Override
        public void onLiveMessages(boolean result, String message, LiveReceiveMsg[] messages) {
            GBLog.i("LiveCtrl", "onChatLog, result="+result);
            // The list is changed on the main looper. If startLiveIn runs on the main thread, this
            // runnable cannot run until that call returns, and by then chatMessages has been
            // created. The fetched history goes in at index 0, ahead of any messages the WebSocket
            // has already appended.
            mainHandler.post(() -> {
                if(result && messages != null && messages.length > 0){
                    if(null != chatMessages) chatMessages.addAll(0, Arrays.asList(messages));
                    if(null != callback) callback.onToggle(true);
                }else{
                    if(null != callback) callback.onToggle(false);
                }
            });
        }

        @Override
        public void onNotice(String notice) {
            GBLog.i("LiveCtrl", "eventDifferentPlaceLogin s="+notice);
            if(null != callback){
                callback.onNotice(notice);
            }
        }

        @Override
        public void onInvitedMeeting(final InvitedMeeting meeting) {
            GBLog.i("LiveCtrl", "eventInvitedMeeting,meetingId="+(meeting != null ? meeting.getMeetingId() : ""));
            if(null != callback){
                callback.onInvitedMeeting(meeting);
            }
        }

        @Override
        public void onInviteCancelled(InviteCancledInfo meeting) {
            GBLog.i("LiveCtrl", "eventInvitingCancl,meetingId="+(meeting != null ? meeting.getMeetingId() : ""));
            if(null != callback){
                callback.onInviteCancelled(meeting);
            }
        }
    };

    private LiveCtrl(){
        // Setting the speech callback here means only the latest LiveCtrl receives server replies.
        ServerInteractManager.getInstance().setSpeechCallback(liveListener);
    }

    /**
     * Creates the singleton only once, but hands it to HeyShareSdk on every call.
     */
    protected static void registerInstance() {
        GBLog.i("LiveCtrl", "LiveCtrl registerInstance");
        if (null == instance) {
            instance = new LiveCtrl();
        }
        HeyShareSdk.setLiveCtrl(instance);
    }

    protected void unregisterInstance() {
        GBLog.i("LiveCtrl", "LiveCtrl unregisterInstance");
        liveDataList = null;
        liveListener = null;
        liveUrl = "";
        instance = null;
    }

    public void getChatLog(int index) {
        GBLog.i("LiveCtrl", "getChatLog id="+index);
        // Asks for a page of up to 100 messages for the current meetingId and liveId; the reply
        // arrives in liveListener.onLiveMessages.
        ServerInteractManager.getInstance().getChatLog(index, 100, meetingId, liveId);
    }

    public ArrayList<LiveReceiveMsg> getChatMessages() {
        GBLog.i("LiveCtrl", "getAllDiscusses");
        return chatMessages;
    }

    public void handupLive() {
        GBLog.i("LiveCtrl", "handupLive");
        ServerInteractManager.getInstance().updateLiveStatus(2, meetingId);
    }

    public void resumeLive() {
        GBLog.i("LiveCtrl", "reSume mMeetingId="+meetingId);
        // Does nothing when no live session is active, because endLiveIn sets meetingId to null.
        if(meetingId != null && !meetingId.isEmpty()) {
            ServerInteractManager.getInstance().updateLiveStatus(0, meetingId);
            ServerInteractManager.getInstance().getTotalVisits(meetingId);
        }
    }

    public void speech() {
        GBLog.i("LiveCtrl", "speech isEnableLiveSpeech="+liveSpeechEnabled);
        // The speech request is only sent while the host allows it. speaking is set at once,
        // without waiting for a reply, so cancelSpeech can act before any server response arrives.
        if(liveSpeechEnabled){
            ServerInteractManager.getInstance().applySpeech(meetingId);
            speaking = true;
        }else {
            if(null != callback){
                callback.onActionResult(false, "isEnableLiveSpeech is false", null);
            }
        }
    }

    public void cancelSpeech() {
        GBLog.i("LiveCtrl", "cancelSpeech mSpeechId="+speechId);
        // Without an outstanding request this is a no-op. When no speechId has come back yet, the
        // callback still receives a successful status, so the UI can leave the speaking state.
        if(!speaking) return;
        if(null == speechId){
            if(null != callback){
                callback.onStatus(true, "mSpeechId is null");
            }
        }else{
            ServerInteractManager.getInstance().cancelSpeech(speechId, meetingId);
        }
        speaking = false;
    }

    public void sendSpeechCommand(int command) {
        GBLog.i("LiveCtrl", "sendSpeechCommand command=" + command);
        // Command 1 requests speech, 2 cancels it, and any other value is ignored.
        if (command == 1) {
            speech();
        } else if (command == 2) {
            cancelSpeech();
        }
    }

    public void startLiveIn(String user) {
        GBLog.i("LiveCtrl", "startLiveIn, meetingId="+user);
        // An id that is not in liveDataList skips every join step, but the callback still receives
        // onLiveData(null) so the caller learns the join failed.
        LiveData data = findLiveData(user);
        if(null != data){
            meetingId = user;
            liveId = data.getLiveId();
            joinLive(user);
            ServerInteractManager.getInstance().getSpeechStatus(user);
            ServerInteractManager.getInstance().updateLiveStatus(0, user);
            ServerInteractManager.getInstance().getTotalVisits(user);
            // History is requested before the list is created; see onLiveMessages for why the post
            // to the main looper keeps this order working.
            getChatLog(-1);
            chatMessages = new ArrayList<>();
        }

        if(null != callback){
            callback.onLiveData(data);
        }
    }

    public void endLiveIn() {
        GBLog.i("LiveCtrl", "endLineIn");
        // Teardown comes first so no chat or MQTT event arrives after the fields below are
        // cleared. The status update and cancelSpeech both read meetingId and speechId, so they
        // must run before those fields are nulled.
        disconnectLive();
        ServerInteractManager.getInstance().updateLiveStatus(1, meetingId);
        if(speaking) cancelSpeech();
        meetingId = null;
        chatMessages = null;
        liveSpeechEnabled = false;
        speechId = null;
    }

    public void setCallback(StatusCallback callback) {
        this.callback = callback;
    }

    private LiveData findLiveData(String meetingId){
        // A null or empty id, or an empty list, returns null. When ids repeat, the first match
        // wins.
        if(meetingId == null || meetingId.equals("")) return null;
        if(liveDataList == null || liveDataList.length <= 0) return null;
        for(int i = 0; i < liveDataList.length; i++){
            if(meetingId.equals(liveDataList[i].getMeetingId())){
                return liveDataList[i];
            }
        }
        return null;
    }

    private void disconnectLive(){
        GBLog.i("LiveCtrl", "quite");
        // Listeners are detached before each close so that shutdown events do not reach this
        // object. A single try covers all three steps, so an exception in one skips the rest and
        // is only logged.
        try {
            if (null != liveSocket) {
                liveSocket.setListener(null);
                liveSocket.close();
                liveSocket = null;
            }

            if(null != heartBeatThread){
                // Clearing the flag stops the loop, and the interrupt breaks the current sleep;
                // join waits at most 100 ms for the thread to end.
                heartBeatRunning = false;
                heartBeatThread.interrupt();
                heartBeatThread.join(100);
                heartBeatThread = null;
            }

            if(null != mqttClient){
                mqttClient.setListener(null);
                mqttClient.destroy();
                mqttClient = null;
            }
        } catch (Throwable e) {
            GBLog.e("LiveCtrl", "quite Throwable:" + ThrowableFormatter.getStackTrace(e));
        }
    }

    private void joinLive(String meetingId){
        GBLog.i("LiveCtrl", "join meetingId="+meetingId+", mUrlLive="+liveUrl);
        try {
            // Any previous connection is closed first, so only one socket, heartbeat and MQTT
            // client exist at a time. If any step below throws, the rest are skipped and the error
            // is only logged.
            disconnectLive();
            liveSocket = new MyWebSocketClient(new URI(liveUrl + "/websocket/" + meetingId));
            liveSocket.connectBlocking();
            liveSocket.setListener(webSocketListener);
            heartBeatThread = new HeartBeatThread();
            heartBeatRunning = true;
            heartBeatThread.start();

            MqttSettingDetail detail = ServerInteractManager.getInstance().getMqttSettingDetail(null);
            mqttClient = new MqttManager();
            mqttClient.setListener(mqttListener);
            // With base topic "t", meeting "m1" and user "u", these are "t/live/m1/",
            // "t/main/broadcast/m1/speech/" and "t/main/broadcast/m1/speech/u/". mqttListener
            // matches incoming topics against these exact strings.
            liveTopic = detail.getTopic() + "/live/" + meetingId + "/";
            mainTopic = detail.getTopic() + "/main/broadcast/" + meetingId + "/speech/";
            speechTopic = detail.getTopic() + "/main/broadcast/" + meetingId + "/speech/" + ServerInteractManager.getInstance().getUserName() + "/";
            mqttClient.init(detail,
                    new String[]{liveTopic,
                                mainTopic,
                                speechTopic});
        } catch (Throwable e) {
            GBLog.e("LiveCtrl", "join Throwable:" + ThrowableFormatter.getStackTrace(e));
        }
    }

    public void sendLiveMessage(String msg){
        GBLog.i("LiveCtrl", "sendLiveMessage,msg="+msg);
        // Null or empty text is dropped without sending. The message goes out as the JSON form of
        // LiveSendMsg, carrying the current user name and display name, and any send failure is
        // only logged.
        if(msg == null || msg.equals("")) return;
        LiveSendMsg liveMsg = new LiveSendMsg();
        liveMsg.setUsername(ServerInteractManager.getInstance().getUserName());
        liveMsg.setDisplayname(ServerInteractManager.getInstance().getDisplayName());
        liveMsg.setMessage(msg);
        try {
            liveSocket.send(new Gson().toJson(liveMsg));
        } catch (Throwable e) {
            GBLog.e("LiveCtrl", "sendLiveMessage Throwable:" + ThrowableFormatter.getStackTrace(e));
        }
    }

    private WebSocketListener webSocketListener = new WebSocketListener() {

        @Override
        public void onClose(int code, String reason, boolean b) {
            GBLog.i("LiveCtrl", "ws onClose: code="+code+",reason="+reason);
        }

        @Override
        public void onError(Exception e) {
            GBLog.i("LiveCtrl", "ws onError: Exception="+e.toString());
        }

        @Override
        public void onOpen() {
            GBLog.i("LiveCtrl", "ws onOpen");
        }

        @Override
        public void onMessage(LiveReceiveMsg msg) {
            GBLog.i("LiveCtrl", "ws onReceivedMsg");
            // Live messages are appended at the end, after the history that onLiveMessages put at
            // the front; after endLiveIn they are dropped because chatMessages is null.
            if(null != chatMessages) chatMessages.add(msg);
            if (null != callback) callback.onRefresh();
        }
    };

    /**
     * Topics map to actions: the live topic triggers onReset once the payload parses; the
     * broadcast topic carries enable, disable or clear; the per-user topic carries accept or
     * reject. All state changes sit inside the callback check, so with no callback set these
     * messages change nothing.
     */
    private MqttEventListener mqttListener = new MqttEventListener() {
        @Override
        public void onMessage(String topic, String msg) {
            GBLog.i("LiveCtrl", "onMessageArrived topic" + topic + ",msg=" + msg);
            if (topic.equals(liveTopic)) {
                LiveStatus liveStatus = new Gson().fromJson(msg, LiveStatus.class);
                if (null != callback && liveStatus !=  null) {
                    callback.onReset();
                }
            }else if(topic.equals(mainTopic)){
                Action action = new Gson().fromJson(msg, Action.class);
                if (null != callback && action != null) {
                    if(action.getAction().equals("enable")){
                        liveSpeechEnabled = true;
                        callback.onFlagResult(true, "", liveSpeechEnabled);
                    }else if(action.getAction().equals("disable")){
                        liveSpeechEnabled = false;
                        // A disable also ends any pending speech request on this side.
                        speaking = false;
                        callback.onFlagResult(true, "", liveSpeechEnabled);
                    }else if(action.getAction().equals("clear")){
                        speaking = false;
                        callback.onIndexChanged(action.getType());
                    }
                }
            }else if(topic.equals(speechTopic)){
                Action action = new Gson().fromJson(msg, Action.class);
                if (null != callback && action != null) {
                    if(action.getAction().equals("accept")){
                        speaking = false;
                        callback.onActionResult(true, "", action);
                    }else if(action.getAction().equals("reject")){
                        speaking = false;
                        callback.onActionResult(false, "host reject", action);
                    }
                }
            }
        }

        @Override
        public void onReconnect() {

        }
    };

    public void init(GBCommonConfig config){
        GBLog.i("LiveCtrl", "LiveCtrl init");
        if(null == config){
            GBLog.e("LiveCtrl", "init failed: GBLiveM config is null!");
            return;
        }
        // A null config or an empty service URL returns early, leaving liveUrl as it was.
        if(null == config.getServiceUrl() || config.getServiceUrl().equals("")){
            GBLog.e("LiveCtrl", "init failed: GBLiveM config serviceurl is null!");
            return;
        }
        try{
            String url = config.getServiceUrl();
            GBLog.i("LiveCtrl", "LiveCtrl init url="+url);
            if(url.startsWith("https://"))
                url = url.replace("https://", "wss://");
            else if(url.startsWith("http://"))
                url = url.replace("http://", "ws://");

            liveUrl = url;
        }catch (Throwable e){
            GBLog.e("LiveCtrl", "init error: " + ThrowableFormatter.getStackTrace(e));
        }
    }

    /**
     * Each beat takes about 10 seconds, ten one-second sleeps, so the visit refresh on every sixth
     * beat comes roughly once a minute.
     */
    private class HeartBeatThread extends Thread {
        @Override
        public void run() {
            int count = 0;
            try {
                // The loop ends when disconnectLive clears heartBeatRunning. Its interrupt also
                // throws InterruptedException from sleep, which is caught and logged, and that
                // ends the thread.
                while(heartBeatRunning){
                    for(int i = 0; i < 10;i++){
                        sleep(1000);
                    }
                    GBLog.i("LiveCtrl","HeartBeatThread is running!!!");
                    // A closed chat socket is reconnected on the heartbeat thread, which blocks
                    // this beat until the reconnect finishes.
                    if (null != liveSocket && liveSocket.isClosed())
                        liveSocket.reconnectBlocking();
                    // every sixth beat, refresh the visitor count
                    if(++count == 6){
                        GBLog.i("LiveCtrl","HeartBeatThread getTotalVisits mid="+meetingId);
                        count = 0;
                        ServerInteractManager.getInstance().getTotalVisits(meetingId);
                    }
                }
            }catch (Throwable e) {
                GBLog.e("LiveCtrl", "HeartBeatThread Throwable:" + ThrowableFormatter.getStackTrace(e));
            }
            super.run();
        }
    }

}
