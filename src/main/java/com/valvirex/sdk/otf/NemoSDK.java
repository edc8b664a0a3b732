package com.valvirex.sdk.otf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.utils.CpuUtils;
import android.utils.PrivateCloudUtils;
import android.utils.StringUtils;

import com.google.gson.Gson;
import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.LayoutChangedInfo;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.RemoteUri;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.video.layout.DefaultLayoutPolicy;
import com.valvirex.rxbus.Message2;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.module.CallModuleController;
import com.valvirex.sdk.module.NetworkMonitor;
import com.valvirex.sdk.module.provision.ProvisionSource;
import com.valvirex.sdk.module.push.PushManager;
import com.valvirex.sdk.module.rest.RestService;
import com.valvirex.sdk.module.rest.model.LoginByTokenParams;
import com.valvirex.sdk.module.rest.model.LoginByTokenResponse;
import com.valvirex.sdk.module.rest.model.LoginResponse;
import com.valvirex.signature.Signature;
import com.valvirex.util.Booleans;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.sharing.SharingHandler;

/**
 * The call SDK: logs in to the video cloud, places calls and reports them, all through the call
 * module's message bus.
 */
public class NemoSDK {

    private static final String TAG = "NemoSDK";
    private static final String LOCAL_VIDEO_STREAM_ID = "LocalPreviewID";
    private static final int DEVICE_TYPE_SOFT = 2;
    private static final Integer[] EVENTS = {3004, 3005, 3025, 3026, 3097, 3098, 3099, 3103, 3104, 3106, 3107, 3112,
            3115, 3116, 3117, 3119};
    private static final Integer[] RESULTS = {4000, 4001};
    private static final NemoSDK INSTANCE = new NemoSDK();
    private static final Gson GSON = new Gson();

    final PushManager pushManager = new PushManager();
    private final LayoutPolicy layoutPolicy = new DefaultLayoutPolicy();
    private final List<Disposable> subscriptions = new ArrayList<>();
    private Context context;
    private Settings settings;
    private volatile RxBus messageBus;
    private volatile CallModuleController callModule;
    private ProvisionSource provisionSource;
    private NetworkMonitor networkMonitor;
    private ExecutorService executor;
    private volatile NemoSDKListener listener;
    private volatile ConnectNemoCallback connectCallback;

    public static NemoSDK getInstance() {
        return INSTANCE;
    }

    public static String getLocalVideoStreamID() {
        return LOCAL_VIDEO_STREAM_ID;
    }

    public static int defaultCameraId() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    static void onStatistics(SparseArray sessions) {
        for (int i = 0; i < sessions.size(); i++) {
            L.i(TAG, "session " + sessions.valueAt(i));
        }
    }

    public synchronized void init(Context context, Settings settings) {
        if (callModule != null) {
            L.w(TAG, "init: already initialized");
            return;
        }
        this.context = context;
        this.settings = settings;
        PrivateCloudUtils.setPrivateCloudAddress(settings.getPrivateCloudAddress());
        try {
            Signature.init(context.getPackageCodePath());
        } catch (Throwable t) {
            L.e(TAG, "signature library not loaded", t);
        }
        executor = Executors.newSingleThreadExecutor(SdkThreadFactory.create(this));
        messageBus = new RxBus.Builder().build();
        provisionSource = new ProvisionSource();
        callModule = new CallModuleController(context, messageBus, provisionSource);
        callModule.setStatisticsListener(SparseArrayCallback.getInstance());
        networkMonitor = new NetworkMonitor(context, messageBus);
        subscriptions.add(messageBus.subscribe3(EVENTS, ItemConsumer.create(this)));
        subscriptions.add(messageBus.subscribe3(RESULTS, ResultConsumer.create(this)));
        subscriptions.add(messageBus.observe(4000).subscribe(new PushConnectConsumer(this)));
        // content (a shared screen) is received
        post(Message2.obtain(3078, 1));
        L.i(TAG, "init, enterprise " + settings.getEnterpriseId() + ", cloud " + settings.getPrivateCloudAddress());
    }

    public synchronized void shutdown() {
        if (callModule == null) {
            return;
        }
        hangup();
        for (Disposable subscription : subscriptions) {
            subscription.dispose();
        }
        subscriptions.clear();
        context.unregisterReceiver(networkMonitor);
        callModule.releaseCallEngine();
        executor.shutdown();
        callModule = null;
        messageBus = null;
        L.i(TAG, "shutdown");
    }

    void post(Message2 message) {
        RxBus bus = messageBus;
        if (bus != null) {
            bus.post(message);
        }
    }

    Thread execThread(Runnable runnable) {
        return new Thread(runnable, "NemoSDK-worker");
    }

    public void setNemoSDKListener(NemoSDKListener listener) {
        this.listener = listener;
    }

    public void loginExternalAccount(final String displayName, String externalUserId, ConnectNemoCallback callback) {
        if (StringUtils.isEmpty(displayName) || StringUtils.isEmpty(externalUserId) || callModule == null) {
            callback.onFailed(NemoSDKErrorCode.INVALID_PARAM.getCode());
            return;
        }
        connectCallback = callback;
        final LoginByTokenParams params = new LoginByTokenParams();
        params.setAccount(externalUserId);
        params.setAuthCode(settings.getEnterpriseId());
        params.setDeviceDisplayName(displayName);
        params.setDeviceSn(android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID));
        params.setDeviceType(DEVICE_TYPE_SOFT);
        params.setModel(Build.MODEL);
        params.setCpu(CpuUtils.getHardwareName());
        params.setCores(Runtime.getRuntime().availableProcessors());
        params.setFreq(CpuUtils.getMaxCpuFrequency());
        params.setHardVersion(Build.HARDWARE);
        params.setSoftVersion(Build.VERSION.RELEASE);
        params.setPackageName(context.getPackageName());
        executor.execute(() -> login(displayName, params));
    }

    private void login(String displayName, LoginByTokenParams params) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            post(Message2.obtain(4001, NemoSDKErrorCode.NETWORK_UNAVAILABLE.getCode()));
            return;
        }
        try {
            LoginByTokenResponse response = RestService.loginByToken(params, settings.getEnterpriseId()).blockingFirst();
            if ("true".equals(response.getSuccess()) && response.getData() != null) {
                provisionSource.setLogin(displayName, response.getData());
                post(Message2.obtain(4000, response.getData()));
            } else {
                L.w(TAG, "login refused: " + response);
                post(Message2.obtain(4001, errorCode(response.getErrorCode())));
            }
        } catch (Throwable t) {
            L.e(TAG, "login failed", t);
            post(Message2.obtain(4001, NemoSDKErrorCode.HOST_ERROR.getCode()));
        }
    }

    private static int errorCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return NemoSDKErrorCode.LOGIN_TOKEN_AUTH_FAIL.getCode();
        }
    }

    private void loadConfigs() {
        try {
            provisionSource.setUserConfig(RestService.getUserConfig(provisionSource.getSecurityKey(),
                    settings.getEnterpriseId()).blockingFirst());
            post(Message2.obtain(4036, 0));
        } catch (Throwable t) {
            L.e(TAG, "user config not loaded, keeping the defaults", t);
        }
        try {
            provisionSource.setMatrixConfig(RestService.getServerConfig(provisionSource.getSecurityKey(),
                    settings.getEnterpriseId()).blockingFirst());
            post(Message2.obtain(4006, 0));
        } catch (Throwable t) {
            L.e(TAG, "server config not loaded", t);
        }
    }

    void resultNotify(Message2 result) {
        ConnectNemoCallback callback = connectCallback;
        if (result.getWhat() == 4000) {
            LoginResponse login = (LoginResponse) result.getObj();
            executor.execute(this::loadConfigs);
            if (callback != null) {
                callback.onSuccess(new LoginResponseData(login.getUserId(), login.getCallNumber(),
                        login.getDeviceType()), false);
            }
        } else if (callback != null) {
            callback.onFailed(result.getArg1());
        }
    }

    public void logout() {
        if (provisionSource != null) {
            provisionSource.clear();
        }
        post(Message2.obtain(4005, 0));
    }

    public void makeCall(String number, String password) {
        if (StringUtils.isEmpty(number)) {
            NemoSDKListener listener = this.listener;
            if (listener != null) {
                listener.onCallFailed(NemoSDKErrorCode.INVALID_PARAM.getCode());
            }
            return;
        }
        L.i(TAG, "makeCall " + number + (StringUtils.isEmpty(password) ? "" : " with password"));
        post(Message2.obtain(3000, RemoteUri.generateUri(number, "CONFNO")));
    }

    public void hangup() {
        post(Message2.obtain(3082, "CANCEL"));
    }

    public void switchCallMode(boolean isAudioOnly) {
        post(Message2.obtain(3091, Booleans.b2i(isAudioOnly)));
    }

    /** mute the microphone; force also tells the far end (the engine) */
    public void enableMic(boolean mute, boolean force) {
        post(Message2.obtain(5000, Booleans.b2i(mute), Booleans.b2i(force), "MeidaType_Audio"));
    }

    public void setVideoMute(boolean mute) {
        post(Message2.obtain(5000, Booleans.b2i(mute), 1, "MeidaType_PeopleVideo"));
    }

    public void setSpeakerMute(boolean mute) {
        CallModuleController module = callModule;
        if (module != null) {
            module.setSpeakerMute2(mute);
        }
    }

    public void setSaveNetMode(boolean saveNet) {
        post(Message2.obtain(4161, Booleans.b2i(saveNet)));
    }

    public void setLayoutBuilder(LayoutPolicy.LayoutBuilder layoutBuilder) {
        layoutPolicy.setLayoutBuilder(layoutBuilder);
        applyLayout();
    }

    public void forceLayout(int participantId) {
        layoutPolicy.setLockLayout(participantId);
        applyLayout();
    }

    private void applyLayout() {
        CallModuleController module = callModule;
        if (module != null) {
            module.setCustomLayout(layoutPolicy.build());
        }
    }

    public NewStatisticsInfo getStatisticsInfo() {
        CallModuleController module = callModule;
        return module == null ? null : module.getCallStatistics();
    }

    /** 0 back, 1 front; any other id (an external camera) leaves the phone cameras closed */
    public void switchCamera(int cameraId) {
        post(Message2.obtain(4120, cameraId));
    }

    public void requestCamera() {
        CallModuleController module = callModule;
        if (module != null) {
            module.startCameraPreview();
        }
    }

    public void releaseCamera() {
        CallModuleController module = callModule;
        if (module != null) {
            module.stopCameraPreview();
        }
    }

    /** The data source of the local video the engine sends. */
    public String getDataSourceId() {
        CallModuleController module = callModule;
        return module == null ? null : module.getCallEngineState();
    }

    /** The whiteboard of the meeting in progress. */
    public SharingHandler getSharingHandler() {
        CallModuleController module = callModule;
        return module == null ? null : module.getSharingHandler();
    }

    public boolean isSpeakerOnModeDefault() {
        return true;
    }

    public boolean isPortraitLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    void handleMessage(Message2 msg) {
        Bundle data = msg.getObj() instanceof Message ? ((Message) msg.getObj()).getData() : null;
        if (msg.getWhat() == 3026) {
            layoutPolicy.setRosterInfo((CallSdkJniListener.PostRosterInfo) msg.getObj());
            applyLayout();
        } else if (msg.getWhat() == 3004 && "CALL_STATE_DISCONNECTED".equals(((CallSession) msg.getObj()).getState())) {
            layoutPolicy.resetLayout();
        }
        NemoSDKListener listener = this.listener;
        if (listener == null) {
            return;
        }
        switch (msg.getWhat()) {
            case 3004:
                CallSession session = (CallSession) msg.getObj();
                listener.onCallStateChange(toCallState(session.getState()), session.getReason());
                break;
            case 3005:
                listener.onRecordStatusNotification(data.getInt("callIndex"), data.getBoolean("isStart"),
                        data.getString("displayname"));
                break;
            case 3025:
                List<VideoInfo> videoInfos = new ArrayList<>();
                for (SDKLayoutInfo info : ((LayoutChangedInfo) msg.getObj()).getLayoutList()) {
                    videoInfos.add(new VideoInfo(info.getParticipantId(), info.getDataSourceId(), info.getRemoteName(),
                            info.getLayoutVideoState(), info.isAudioMute(), info.isVideoMute(), info.isContent()));
                }
                listener.onVideoDataSourceChange(videoInfos);
                break;
            case 3026:
                listener.onRosterChange(new RosterWrapper(((CallSdkJniListener.PostRosterInfo) msg.getObj()).getRosterList()));
                break;
            case 3097:
                listener.onContentStateChanged(NemoSDKListener.ContentState.RECEIVING);
                break;
            case 3098:
                listener.onContentStateChanged(NemoSDKListener.ContentState.IDLE);
                break;
            case 3099:
                listener.onNewContentReceive((Bitmap) msg.getObj());
                break;
            case 3103:
                listener.onConfMgmtStateChanged(data.getInt("callIndex"), data.getString("opeartion"),
                        data.getBoolean("muteDisable"));
                break;
            case 3104:
                CallInfo callInfo = (CallInfo) msg.getObj();
                listener.onCallReceive(callInfo.getRemoteURI(), callInfo.getCallerNumber(), callInfo.getCallMode());
                break;
            case 3106:
                listener.onNetworkIndicatorLevel(msg.getArg1());
                break;
            case 3107:
                listener.onVideoStatusChange(msg.getArg1());
                break;
            case 3112:
                listener.onIMNotification(data.getInt("callIndex"), data.getString("nofitication_type"),
                        data.getString("nofitication_values"));
                break;
            case 3115:
                NemoSDKListener.NemoDualState[] states = NemoSDKListener.NemoDualState.values();
                int state = data.getInt("dualStreamState");
                listener.onDualStreamStateChange(data.getInt("callIndex"),
                        state >= 0 && state < states.length ? states[state] : NemoSDKListener.NemoDualState.IDLE,
                        data.getInt("dualStreamMode"), data.getString("dualStreamReason"));
                break;
            case 3116:
                listener.onAiFace(GSON.fromJson(data.getString("aiParam"), AIParam.class), false);
                break;
            case 3117:
                listener.onAiFace(GSON.fromJson(data.getString("localAiParam"), AIParam.class), true);
                break;
            case 3119:
                listener.onAiCaption((AICaptionInfo) msg.getObj());
                break;
            default:
                L.d(TAG, "unhandled " + msg);
                break;
        }
    }

    private static NemoSDKListener.CallState toCallState(String state) {
        if ("CALL_STATE_CONNECTED".equals(state)) {
            return NemoSDKListener.CallState.CONNECTED;
        } else if ("CALL_STATE_DISCONNECTED".equals(state)) {
            return NemoSDKListener.CallState.DISCONNECTED;
        }
        return NemoSDKListener.CallState.CONNECTING;
    }
}
