// Stand-in for the native call engine (vendor native layer, not served by any registry). It answers from
// what it is asked: calls, mutes, layouts and far-end requests are held here, on the engine's own thread,
// and reported back through CallSdkJniListener as the native engine's up-calls. The farEnd* methods play
// the other participants of a conference. The meeting's whiteboard is asked of the cloud (the server).
package vulture.module.call.sdk;

import android.log.L;
import android.util.NetworkState;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.sdk.ServerAddress;
import com.valvirex.sdk.module.content.ContentFrame;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.LayoutElement;
import com.valvirex.sdk.otf.Roster;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class CallSdkImpl implements ICallSdk {

    private static final String TAG = "CallSdkImpl";
    private static final int SELF_PID = 1;
    private static volatile CallSdkImpl instance;

    private static final class Call {
        final int index;
        final String uri;
        final String meetingId;
        final String callerNumber;
        int mode;
        boolean connected;
        boolean audioMute;
        boolean videoMute;
        boolean recording;
        long startTime;
        String layoutReported;

        Call(int index, String uri, int mode, String callerNumber) {
            this.index = index;
            this.uri = uri;
            this.meetingId = uri.split("@")[0];
            this.mode = mode;
            this.callerNumber = callerNumber;
        }
    }

    private final ScheduledExecutorService engine = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "CallSdkEngine");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Integer, Call> calls = new LinkedHashMap<>();
    private final Map<String, Object> settings = new HashMap<>();
    private final List<Roster> farEnd = new ArrayList<>();
    private JsonObject provision = new JsonObject();
    private CustomLayout layout;
    private NetworkState network;
    private int forceTarget;
    private int contentSenderPid;
    private int nextCallIndex = 1;
    private int nextPid = SELF_PID + 1;

    public CallSdkImpl() {
        instance = this;
    }

    /** The engine the call module runs, for playing the far end. */
    public static CallSdkImpl getInstance() {
        return instance;
    }

    private void report(Consumer<ICallSdkObserver> upCall) {
        CallSdkJniListener listener = CallSdkJni.getListener();
        if (listener != null) {
            listener.dispatch(upCall);
        }
    }

    private void hold(final String key, final Object value) {
        engine.execute(() -> settings.put(key, value));
    }

    @Override
    public void setConfig(final String json) {
        engine.execute(() -> {
            JsonObject config = JsonParser.parseString(json).getAsJsonObject();
            if (config.has("userId")) {
                provision = config;
            } else {
                for (String key : config.keySet()) {
                    settings.put(key, config.get(key).toString());
                }
            }
        });
    }

    @Override
    public void setLayoutConfig(String layoutMode) {
        hold("layoutMode", layoutMode);
    }

    @Override
    public void setAudioFeature(int feature, int value1, int value2) {
        hold("audioFeature" + feature, value1 + "," + value2);
    }

    @Override
    public void setAudioConfig(String key, int value) {
        hold(key, value);
    }

    @Override
    public void setAudioEvent(String event) {
        hold("audioEvent", event);
    }

    @Override
    public void setAudioPeakMeterEnabled(boolean enabled) {
        hold("audioPeakMeter", enabled);
    }

    @Override
    public void setMicDataByAEEnabled(boolean enabled) {
        hold("micDataByAE", enabled);
    }

    @Override
    public void setContentSupport(boolean supported) {
        hold("contentSupport", supported);
    }

    @Override
    public void setLogLevel(int level) {
        hold("logLevel", level);
    }

    @Override
    public void notifyNetworkChanged(final NetworkState state) {
        engine.execute(() -> {
            network = state;
            final int level = networkLevel();
            for (Call call : calls.values()) {
                if (call.connected) {
                    report(o -> o.onNetworkIndicatorLevel(level));
                }
            }
        });
    }

    @Override
    public void notifyCallMsgReceived(String data) {
        hold("callMsg", data);
    }

    @Override
    public void notifyCDRResult(boolean success, int errCode) {
        hold("cdrResult", success + "," + errCode);
    }

    @Override
    public synchronized int generateCallIndex() {
        return nextCallIndex++;
    }

    @Override
    public void startCall(final int callIndex, final String uri, String password, final int callMode,
                          final String extraJson, String contactType) {
        engine.execute(() -> {
            String callerNumber = JsonParser.parseString(extraJson).getAsJsonObject().get("caller_number").getAsString();
            Call call = new Call(callIndex, uri, callMode, callerNumber);
            if (!provision.has("userId") || provision.get("userId").getAsLong() <= 0) {
                L.w(TAG, "startCall refused, engine not provisioned");
                report(o -> o.onCallStateChanged(callIndex, "CALL_STATE_DISCONNECTED", "NOT_LOGGED_IN",
                        call.meetingId, uri, callerNumber));
                return;
            }
            calls.put(callIndex, call);
            report(o -> o.onCallStateChanged(callIndex, "CALL_STATE_CONNECTING", "", call.meetingId, uri, callerNumber));
            engine.schedule(() -> connect(call), 100, TimeUnit.MILLISECONDS);
        });
    }

    @Override
    public void acceptCall(final int callIndex, final String remoteUri, final int callMode, boolean audioOnly) {
        engine.execute(() -> {
            Call call = new Call(callIndex, remoteUri, callMode, remoteUri.split("@")[0]);
            calls.put(callIndex, call);
            connect(call);
        });
    }

    private void connect(final Call call) {
        if (calls.get(call.index) != call) {
            return;
        }
        call.connected = true;
        call.startTime = System.currentTimeMillis();
        report(o -> o.onCallStateChanged(call.index, "CALL_STATE_CONNECTED", "", call.meetingId, call.uri,
                call.callerNumber));
        requestLocalVideo(call);
        report(o -> o.onAudioStreamRequested("LocalAudio-" + call.index));
        report(o -> o.onAudioStreamReceived("PeopleAudio-" + call.index, 0));
        reportRoster(call);
        reportLayout(call);
        final int level = networkLevel();
        report(o -> o.onNetworkIndicatorLevel(level));
        report(o -> o.onVideoStatusChange(0));
        final String whiteboard = whiteboardState(call);
        report(o -> o.onWhiteboardStateChanged(whiteboard));
    }

    /** The cloud's answer for the meeting's whiteboard: {"url":"ws://..."}, or {} when there is none. */
    private static String whiteboardState(Call call) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + ServerAddress.getHost()
                    + "/whiteboard/" + call.meetingId).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            L.w(TAG, "no whiteboard for " + call.meetingId + ": " + e);
            return "{}";
        }
    }

    private void requestLocalVideo(final Call call) {
        String[] resolution = provisionString("maxResolutionTx", "1280_720").split("_");
        final int width = Integer.parseInt(resolution[0]);
        final int height = Integer.parseInt(resolution[1]);
        final int fps = provision.has("maxFrameRateTx") && provision.get("maxFrameRateTx").getAsInt() > 0
                ? provision.get("maxFrameRateTx").getAsInt() : 30;
        report(o -> o.onVideoStreamRequested("LocalVideo-" + call.index, width, height, fps));
    }

    private String provisionString(String key, String defaultValue) {
        return provision.has(key) ? provision.get(key).getAsString() : defaultValue;
    }

    /** 4 for a usable network (or none reported yet), 1, the lowest, for no network. */
    private int networkLevel() {
        return network == null || network.isAvailable() ? 4 : 1;
    }

    private void reportRoster(final Call call) {
        final List<Roster> rosters = new ArrayList<>();
        rosters.add(new Roster(SELF_PID, provisionString("userName", ""), call.callerNumber, call.audioMute,
                call.videoMute));
        rosters.addAll(farEnd);
        final int speaker = farEnd.isEmpty() ? SELF_PID : farEnd.get(0).getParticipantId();
        final int content = contentSenderPid;
        report(o -> o.onRosterChanged(new CallSdkJniListener.PostRosterInfo(rosters, content, speaker)));
    }

    private void reportLayout(Call call) {
        List<Roster> order = new ArrayList<>();
        if (layout != null && layout.getLayoutInfos() != null) {
            for (LayoutElement element : layout.getLayoutInfos()) {
                for (Roster roster : farEnd) {
                    if (roster.getParticipantId() == element.getParticipantId()) {
                        order.add(roster);
                    }
                }
            }
        } else {
            order.addAll(farEnd);
        }
        for (Roster roster : farEnd) {
            if (roster.getParticipantId() == forceTarget && order.remove(roster)) {
                order.add(0, roster);
            }
        }
        StringBuilder state = new StringBuilder();
        for (Roster roster : order) {
            state.append(roster.getParticipantId()).append(roster.isAudioMute()).append(roster.isVideoMute()).append(',');
        }
        if (state.toString().equals(call.layoutReported)) {
            return; // unchanged: reported already
        }
        call.layoutReported = state.toString();
        final ArrayList<SDKLayoutInfo> infos = new ArrayList<>();
        for (Roster roster : order) {
            infos.add(new SDKLayoutInfo(roster.getParticipantId(), "RemoteVideo-" + roster.getParticipantId(),
                    roster.getDeviceName(), roster.isVideoMute() ? "kLayoutStateMute" : "kLayoutStateReceived",
                    roster.isAudioMute(), roster.isVideoMute(), false));
        }
        report(o -> o.onLayoutChanged(false, false, false, 0, infos));
    }

    private void forConnected(Consumer<Call> action) {
        for (Call call : new ArrayList<>(calls.values())) {
            if (call.connected) {
                action.accept(call);
            }
        }
    }

    @Override
    public void endCall(final int callIndex, final String reason) {
        engine.execute(() -> {
            final Call call = calls.remove(callIndex);
            if (call == null) {
                return;
            }
            L.i(TAG, "endCall " + callIndex + ", reason sent to far end: " + reason);
            report(o -> o.onVideoStreamReleased("LocalVideo-" + callIndex));
            report(o -> o.onAudioStreamReleased("LocalAudio-" + callIndex));
            report(o -> o.onAudioStreamRemoved("PeopleAudio-" + callIndex, 0));
            report(o -> o.onWhiteboardStateChanged("{}"));
            NativeDataSourceManager.release("LocalVideo-" + callIndex);
            NativeDataSourceManager.release("LocalAudio-" + callIndex);
            NativeDataSourceManager.release("PeopleAudio-" + callIndex);
            report(o -> o.onCallStateChanged(callIndex, "CALL_STATE_DISCONNECTED", "STATUS_OK", call.meetingId,
                    call.uri, call.callerNumber));
        });
    }

    @Override
    public void changeCallMode(final int callIndex, final int callMode) {
        engine.execute(() -> {
            Call call = calls.get(callIndex);
            if (call == null || call.mode == callMode) {
                return;
            }
            call.mode = callMode;
            if (callMode == 1) {
                report(o -> o.onVideoStreamReleased("LocalVideo-" + callIndex));
            } else if (call.connected) {
                requestLocalVideo(call);
            }
        });
    }

    @Override
    public void mute(final int callIndex, final String mediaType, final boolean mute) {
        engine.execute(() -> {
            Call call = calls.get(callIndex);
            if (call == null) {
                return;
            }
            if ("MeidaType_Audio".equals(mediaType)) {
                call.audioMute = mute;
                NativeDataSourceManager.setMuted("LocalAudio-" + callIndex, mute);
            } else {
                call.videoMute = mute;
            }
            if (call.connected) {
                reportRoster(call);
            }
        });
    }

    @Override
    public void customLayout(final CustomLayout customLayout) {
        engine.execute(() -> {
            layout = customLayout;
            forConnected(this::reportLayout);
        });
    }

    @Override
    public void toggleCustomLayout(boolean on, boolean immediate) {
        hold("customLayout", on);
    }

    @Override
    public void setLayoutForceTarget(final int participantId) {
        engine.execute(() -> {
            forceTarget = participantId;
            forConnected(this::reportLayout);
        });
    }

    @Override
    public void farEndHardwareControl(final int callIndex, final FECCCommand command, final int value) {
        engine.execute(() -> {
            settings.put("fecc", command + "," + value);
            report(o -> o.onEventReport("{\"callIndex\":" + callIndex + ",\"fecc\":\"" + command + "\",\"value\":"
                    + value + "}"));
        });
    }

    @Override
    public void sendDtmf(final int callIndex, final String key, final String type) {
        engine.execute(() -> report(o -> o.onEventReport("{\"callIndex\":" + callIndex + ",\"dtmf\":\"" + key
                + "\",\"type\":\"" + type + "\"}")));
    }

    @Override
    public void startRecording(final int callIndex, String remoteUri, boolean audioOnly) {
        setRecording(callIndex, true);
    }

    @Override
    public void stopRecording(int callIndex, String displayName) {
        setRecording(callIndex, false);
    }

    private void setRecording(final int callIndex, final boolean recording) {
        engine.execute(() -> {
            Call call = calls.get(callIndex);
            if (call == null || !call.connected) {
                return;
            }
            call.recording = recording;
            final String name = provisionString("userName", "");
            report(o -> o.onRecordStatusNotification(callIndex, recording, name));
        });
    }

    @Override
    public Map<String, Object> getStatistics() {
        return onEngine(() -> {
            Map<String, Object> statistics = new HashMap<>(settings);
            List<Map<String, Object>> callList = new ArrayList<>();
            for (Call call : calls.values()) {
                Map<String, Object> map = new HashMap<>();
                map.put("callIndex", call.index);
                map.put("remoteUri", call.uri);
                map.put("connected", call.connected);
                map.put("callMode", call.mode);
                map.put("audioMute", call.audioMute);
                map.put("videoMute", call.videoMute);
                map.put("recording", call.recording);
                map.put("duration", call.connected ? (System.currentTimeMillis() - call.startTime) / 1000 : 0);
                callList.add(map);
            }
            statistics.put("calls", callList);
            statistics.put("network", String.valueOf(network));
            return statistics;
        });
    }

    @Override
    public NewStatisticsInfo getStatisticsInfo() {
        return onEngine(() -> {
            Call active = null;
            for (Call call : calls.values()) {
                if (call.connected) {
                    active = call;
                }
            }
            if (active == null) {
                return null;
            }
            Map<String, List<Map<String, Object>>> people = new HashMap<>();
            List<Map<String, Object>> videoTx = new ArrayList<>();
            if (active.mode != 1) {
                videoTx.add(rates("LocalVideo-" + active.index, provisionString("userName", "")));
            }
            people.put("videoTxInfo", videoTx);
            List<Map<String, Object>> videoRx = new ArrayList<>();
            for (Roster roster : farEnd) {
                // receive entries carry the name Base64-encoded, as VideoCtrl decodes them
                videoRx.add(rates("RemoteVideo-" + roster.getParticipantId(), Base64.getEncoder()
                        .encodeToString(roster.getDeviceName().getBytes(StandardCharsets.UTF_8))));
            }
            people.put("videoRxInfo", videoRx);
            List<Map<String, Object>> audioTx = new ArrayList<>();
            audioTx.add(rates("LocalAudio-" + active.index, provisionString("userName", "")));
            people.put("audioTxInfo", audioTx);
            return new NewStatisticsInfo(people);
        });
    }

    private static Map<String, Object> rates(String sourceId, String name) {
        double[] rates = NativeDataSourceManager.takeRates(sourceId);
        Map<String, Object> map = new HashMap<>();
        map.put("actBw", rates[0]);
        map.put("frameRate", rates[1]);
        map.put("resolution", (int) rates[2] + "x" + (int) rates[3]);
        map.put("disName", name);
        return map;
    }

    private <T> T onEngine(java.util.concurrent.Callable<T> task) {
        try {
            return engine.submit(task).get();
        } catch (Exception e) {
            L.e(TAG, "engine task failed", e);
            return null;
        }
    }

    /** The far end: a participant joins the conference of the connected calls. Returns its participant id. */
    public int farEndJoin(final String displayName) {
        return onEngine(() -> {
            Roster roster = new Roster(nextPid++, displayName, displayName, false, false);
            farEnd.add(roster);
            forConnected(call -> {
                reportRoster(call);
                reportLayout(call);
            });
            return roster.getParticipantId();
        });
    }

    public void farEndLeave(final int participantId) {
        engine.execute(() -> {
            farEnd.removeIf(roster -> roster.getParticipantId() == participantId);
            forConnected(call -> {
                reportRoster(call);
                reportLayout(call);
            });
        });
    }

    /** The far end shares its screen: content frames reach the calls that support content. */
    public void farEndShareContent(final ContentFrame frame) {
        engine.execute(() -> {
            if (!Boolean.TRUE.equals(settings.get("contentSupport")) || farEnd.isEmpty()) {
                L.w(TAG, "content not received: content unsupported or nobody to send it");
                return;
            }
            contentSenderPid = farEnd.get(0).getParticipantId();
            forConnected(call -> report(o -> o.onContentStateChanged(
                    new ContentStateInfo(call.index, "CONTENT_STATE_RECEIVING", frame))));
        });
    }

    /** The far end speaks: its PCM (16 bit mono) reaches the people audio of the connected calls. */
    public void farEndSpeak(final byte[] pcm, final int sampleRate) {
        engine.execute(() -> forConnected(call -> NativeDataSourceManager.putAudioData("PeopleAudio-" + call.index,
                pcm, pcm.length, sampleRate, System.nanoTime() / 1000, -1)));
    }

    public void farEndStopContent() {
        engine.execute(() -> {
            contentSenderPid = 0;
            forConnected(call -> report(o -> o.onContentStateChanged(
                    new ContentStateInfo(call.index, "CONTENT_STATE_IDLE", null))));
        });
    }
}
