/*
 * Connects an RxBus message stream to a CallModuleProcessor engine for calls, provisioning,
 * content sharing and statistics. The constructor starts a dedicated call thread and builds the
 * engine, content manager, JNI listener and sharing handler around it. It then subscribes the
 * codes from getSupportedMessageCodes on a scheduler bound to that thread's looper. handleMessage
 * switches on each code and either calls the engine directly or hands off to helpers that build
 * provisioning, sort incoming calls into new or busy, or turn content states into new bus codes.
 * The callIndex field holds the active call and is reused by the drop, mode, recording and
 * media-mute codes; results go back out as new bus messages and through the conference and
 * statistics listeners.
 */
package com.valvirex.sdk.module;

import android.content.Context;
import android.graphics.Bitmap;
import android.log.L;
import android.util.Log;
import android.util.SparseArray;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.rxbus.Message2;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.listener.UpdateListener;
import com.valvirex.sdk.module.provision.ProvisionSource;
import com.valvirex.sdk.module.content.ContentFrame;
import com.valvirex.sdk.module.content.ContentManager;
import com.valvirex.sdk.module.content.FrameCompositor;
import com.valvirex.sdk.module.rest.model.UserConfig;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vulture.module.call.CallModuleProcessor;
import vulture.module.call.CallStatusCheck;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.sharing.SharingHandler;

/**
 * sdk call module
 */

public class CallModuleController implements ContentManager.ContentFrameListener, CallModuleProcessor.ModuleCallback {

    private boolean muted = false;


    private Context context;
    private ContentManager contentManager;
    /**
     * May be null; dispatchStatistics checks it before use.
     */
    private SparseArrayListener statisticsListener;
    private FrameCompositor contentFrameHelper;
    /**
     * Bound to callThread's looper in the constructor and used for the bus subscription, so
     * subscribed messages are delivered in order on the call thread.
     */
    private final Scheduler callScheduler;
    CallModuleProcessor callEngine;
    protected CallSdkJniListener jniListener;

    /**
     * Started in the constructor with priority 10; its looper hosts the JNI listener, the sharing
     * handler, the bus subscription and the incoming-call consumers, and isNotCallThread compares
     * the current thread against it.
     */
    private android.util.ThreadHandler callThread;
    private boolean enableThreadCheck;
    private RxBus messageBus;
    /**
     * Index of the current call; it stays 0 until code 3000 stores the index returned by startCall
     * or an accepted 3095 stores the accepted index, and codes that carry no index of their own
     * use it.
     */
    private int callIndex;

    /**
     * Read by showConferenceActivity when code 3083 arrives; null means nothing is notified.
     */
    UpdateListener conferenceListener;
    private final ProvisionSource provisionSource;
    private final SharingHandler sharingHandler;


    public CallModuleController(Context context, RxBus messageBus, ProvisionSource provisionSource) {
        this.context = context;

        this.provisionSource = provisionSource;
        this.messageBus = messageBus;
        callThread = android.util.ThreadHandler.start("CallModuleThread", 10);

        // When enableThreadCheck is true the engine receives a CallStatusCheck from
        // ThreadCheckWrapper, otherwise it gets null.
        final CallStatusCheck callStatusCheck = enableThreadCheck ? ThreadCheckWrapper.create(this) : null;
        callEngine = new CallModuleProcessor(context, messageBus, callStatusCheck, provisionSource, this);
        contentManager = new ContentManager(this);
        jniListener = new CallSdkJniListener(callThread, callEngine, messageBus);
        // Shares the call thread's looper, so sharing work is serialized with call handling.
        sharingHandler = new SharingHandler(callThread.getLooper(), messageBus);

        contentFrameHelper = new FrameCompositor();

        // scheduler running on the call thread
        callScheduler = AndroidSchedulers.from(callThread.getLooper());

        // Subscribes only the codes returned by getSupportedMessageCodes, delivered on
        // callScheduler. It comes after the engine and content manager exist because messages can
        // be delivered as soon as the subscription is live.
        messageBus.subscribe2(getSupportedMessageCodes(), CallMessageConsumer.create(this), callScheduler);

        // set call layout
        callEngine.setNemoAppLayout();
        callEngine.applyAudioFeature();
    }

    /**
     * Sets the up and down link limits: 512000 when isSet is true, 10240000 otherwise.
     */
    private void setBandwidthLimit(boolean isSet) {
        L.i("CallModule", "save net="+isSet);
        // Both branches set both keys, so the engine always receives an up and down limit pair.
        Map<String, Object> bandWidth = new HashMap<>(2);
        if (isSet) {
            bandWidth.put("KEY_DBA_UP_LINK_LIMIT", 512000L);
            bandWidth.put("KEY_DBA_DOWN_LINK_LIMIT", 512000L);
        }else {
            bandWidth.put("KEY_DBA_UP_LINK_LIMIT", 10240000L);
            bandWidth.put("KEY_DBA_DOWN_LINK_LIMIT", 10240000L);
        }

        // The map is sent as JSON text. For example, isSet=false gives an object with both
        // KEY_DBA_*_LINK_LIMIT entries at 10240000; HashMap does not fix the key order in that
        // text.
        callEngine.setNetConfig(JsonUtil.toJson(bandWidth));
    }


    /**
     * Rebuilds the whole Provision from provisionSource and hands it to the engine, triggered by
     * codes 4000, 4006 and 4036. Every value is re-read, so a getter that changed since the last
     * run takes effect only on the next provision message.
     */
    private void updateProvision() {
        L.i("CallModule", "updateProvision");
        Provision provision = new Provision(provisionSource.getUserName(), provisionSource.getAccessToken(), provisionSource.getUserId(), provisionSource.getRoomId());
        provision.setDeviceType(provisionSource.getDeviceType());
        provision.setEnableIce(provisionSource.isEnableIce());
        provision.setEnableOpus(provisionSource.isEnableOpus());
        provision.setEnableMulti720P(provisionSource.isEnableMulti720P());
        provision.setToggleCustomLayout(provisionSource.isToggleCustomLayout());

        L.i("CallModule","updateProvision, userConfig:"+provisionSource.getUserConfig());
        // Logs only whether a security key exists and masks its value as ***.
        L.i("CallModule","updateProvision, getSecurityKey:"+(provisionSource.getSecurityKey() == null ? "null" : "***"));
        L.i("CallModule","updateProvision, getMatrixApplicationServer:"+(provisionSource.getMatrixConfig() == null ? "" :provisionSource.getMatrixConfig().getMatrixApplicationServer()));
        // A missing matrix config yields an empty server string, not null.
        provision.setMatrixApplicationServer(provisionSource.getMatrixConfig() == null ? "" :provisionSource.getMatrixConfig().getMatrixApplicationServer());
        UserConfig userConfig = provisionSource.getUserConfig();

        String videoConfig = provisionSource.getVideoConfig();
        L.i("CallModule", "wang video config MaxResolutionTx is: "+ videoConfig);
        // Only the exact string 640_360 selects the capped branch; null or any other value, such
        // as 1280_720, falls to the else branch.
        if ("640_360".equals(videoConfig)) {
            // This branch copies transmit and receive limits from the source and takes the media
            // config from userConfig when present, leaving it unset otherwise.
            provision.setMaxFrameRateTx(provisionSource.getMaxFrameRateTx());
            provision.setMaxResolutionTx(provisionSource.getMaxResolutionTx());
            provision.setMaxFrameRateRx(provisionSource.getMaxFrameRateRx());
            provision.setMaxResolutionRx(provisionSource.getMaxResolutionRx());
            List<String> codecList = new ArrayList<String>(Arrays.asList("640_360", "320_180"));
            provision.setEncoderGroups(codecList);
            if (userConfig != null) {
                provision.setMediaConfig(userConfig.getMediaConfig());
            }
        }else {
            // Only the receive frame rate comes from the source here; transmit limits stay unset,
            // and the media config is always the fixed JSON below, so userConfig's media config is
            // not used.
            provision.setMaxFrameRateRx(provisionSource.getMaxFrameRateRx());
            List<String> codecList = new ArrayList<String>(Arrays.asList("1280_720", "640_360", "320_180"));
            provision.setEncoderGroups(codecList);

            Gson gson = new GsonBuilder().create();
            // Values keep their Java types through Gson, so pvrxFrameRate265 serializes as the
            // number 15 while pvrxFrameRate serializes as the string "15"; empty strings stay
            // empty strings.
            Map<String, Object> newCodec = new HashMap<>();
            List<String> newCodecArray = new ArrayList<String>(Arrays.asList("1280_720", "640_360", "320_180"));
            // Content transmit encoder groups list only 1280_720, while the people transmit groups
            // below list three resolutions.
            final List<String> cvtxEncoderGroups = new ArrayList<>(Collections.singletonList("1280_720"));
            newCodec.put("cvtxEncoderGroups", cvtxEncoderGroups);
            newCodec.put("pvrxFrameRate265", 15);
            newCodec.put("pvtxFrameRate265", "");
            newCodec.put("pvtxResolution", "1280_720");
            newCodec.put("pvtxEncoderGroups265", newCodecArray);
            newCodec.put("pvrxFrameRate", "15");
            newCodec.put("cvrxResolution", "");
            newCodec.put("enableArbitraryResolutionNew", "true");
            newCodec.put("pvrxResolution265", "320_180");
            newCodec.put("enableLowBandwidthContentPrefer", "false");
            newCodec.put("pvtxEncoderGroups265V2", newCodecArray);
            newCodec.put("pvtxResolution265V2", "1280_720");
            newCodec.put("pvrxResolution265V2", "1280_720");
            newCodec.put("pvtxFrameRate", 30);
            newCodec.put("pvtxResolution265", "");
            newCodec.put("enableArbitraryResolution", "false");
            newCodec.put("cvtxResolution", "");
            newCodec.put("pvrxFrameRate265V2", 30);
            newCodec.put("cvrxFrameRate", "");
            newCodec.put("pvtxFrameRate265V2", 30);
            newCodec.put("pvrxResolution", "1280_720");
            newCodec.put("pvtxEncoderGroups", new ArrayList<String>(Arrays.asList("1280_720", "640_360", "320_180")));
            newCodec.put("cvtxFrameRate", "");
            provision.setMediaConfig(gson.toJson(newCodec));
        }
        // Runs after either branch, so face detection and the remote SDK config follow userConfig
        // in both; with a null userConfig they are not set.
        if (userConfig != null) {
            provision.setEnableFaceDetect(userConfig.getEnableFaceDetect());
            provision.setRemoteSDKConfig(userConfig.getRemoteSDKConfig());
        }
        // Set even when the key is null.
        provision.setSecurityKey(provisionSource.getSecurityKey());
        callEngine.onProvisionChanged(provision);
    }

    public void setContentSyncTime(long timestamp) {
        contentManager.setSyncTime(timestamp);
    }
    public Map<String, Object> getCallInfoMap(){
        return callEngine.getStatistics();
    }

    /**
     * In-call means audio is streaming, not that a session exists; handleIncomingCall uses
     * hasSessions instead to detect a busy line.
     */
    public boolean isInCall() {
        return callEngine.isAudioStreaming();
    }

    public void setSpeakerMute2(boolean isSpeakerMute) {
        callEngine.setSpeakerMute(isSpeakerMute);
    }
    /**
     * True on any thread other than the looper thread of callThread.
     */
    public boolean isNotCallThread() {
        return Thread.currentThread() != callThread.getLooper().getThread();
    }

    public void startCallAudio() {
        callEngine.startAudioStreams();
    }
    public void stopCallAudio() {
        callEngine.stopAudioStreams();
    }
    /**
     * Only stops audio streams; the engine stays referenced and usable.
     */
    public void releaseCallEngine() {
        if (callEngine != null) {
            callEngine.stopAudioStreams();
        }
    }

    public SharingHandler getSharingHandler() {
        return sharingHandler;
    }

    public String getCallEngineState(){
        return callEngine.getVideoStreamId();
    }

    /**
     * Sorts an incoming call from code 3003 or 3059. A session-adding consumer is always queued;
     * then the call is either treated as busy, when sessions already exist, or forwarded as a new
     * request. Null messages are ignored.
     */
    private void handleIncomingCall(Message2 message) {
        if (message == null) {
            return;
        }
        // arg1 carries the call index and arg2 the conference-invite flag as an int.
        int callIndex = message.getArg1();
        boolean isConferenceInvite = Booleans.i2b(message.getArg2());
        final CallInfo callInfo = (CallInfo) message.getObj();
        // add session
        Observable.just(message)
                .observeOn(AndroidSchedulers.from(callThread.getLooper()))
                .subscribe(IncomingCallConsumer.create(this));

        L.i("CallModule", "handleIncomingCall, callInfo=" + callInfo);
        // With a session already present, the new call index goes to BusyCallConsumer on the call
        // thread.
        if (callEngine.hasSessions()) {
            Observable.just( message.getArg1() )
                    .observeOn(AndroidSchedulers.from( callThread.getLooper() ))
                    .subscribe( BusyCallConsumer.create( this ) );
            // A busy call is still announced with code 3114, but only when the caller number is
            // non-null.
            if(callInfo.getCallerNumber() != null){
                notifyIncomingCall(callIndex, callInfo);
            }
            L.i("CallModule", "handleIncomingCall, drop call because is inCall.");
        } else {
            // With no session, the app is asked to accept or reject through code 3104.
            handleIncomingCallRequest(callIndex, callInfo, isConferenceInvite);
        }
    }





    /**
     * These are the codes the constructor subscribes to; handleMessage's default branch only logs
     * codes it has no case for.
     */
    @SuppressWarnings("MagicNumber")
    public static Integer[] getSupportedMessageCodes() {
        return new Integer[]{
                1000, 2000, 2005, 3000, 3003, 3059, 3067, 3078, 3080, 3110, 3111, 3081, 3082, 3083, 3085,
                3091, 3095, 3096, 3100, 4000, 4005, 4036, 4006, 4125, 4161, 5000, 3044
        };
    }

    /**
     * Passing null stops statistics delivery.
     */
    public void setStatisticsListener(SparseArrayListener statisticsListener) {
        this.statisticsListener = statisticsListener;
    }

    public void setInCallFlag(boolean inCall) {
        this.enableThreadCheck = inCall;
    }
    public void setEngineSpeakerMute(boolean isActive) {
        if(callEngine != null) {
            callEngine.setSpeakerMute(isActive);
        }
    }
    public void setEngineFlag(boolean active) {
        if(callEngine != null) {
            callEngine.setMicDataByAeEnabled(active);
        }
    }

    /**
     * Maps the content state to a bus code: CONTENT_STATE_IDLE posts 3098, CONTENT_STATE_RECEIVING
     * posts 3097, and any other state only logs.
     */
    private void handleContentState(Message2 message2) {
        ContentStateInfo state = (ContentStateInfo) message2.getObj();
        if ("CONTENT_STATE_IDLE".equals(state.getState())) {
            L.i("CallModule", "on content share stop");

            messageBus.post(Message2.obtain(3098));
        } else if ("CONTENT_STATE_RECEIVING".equals(state.getState())) {
            L.i("CallModule", "on receiving content");

            messageBus.post(Message2.obtain(3097));
        } else {
            L.i("CallModule", "ignore other content state, state is " + state.getState());

            // not handled yet
        }
        // Runs for every state, including logged-only ones, after the bus notification.
        contentManager.updateState(state);
    }

    public NewStatisticsInfo getCallStatistics() {
        return this.callEngine.getStatisticsInfo();
    }

    /**
     * Empty: ending a call triggers no work in this controller.
     */
    @Override
    public void onCallEnded() {
    }
    public void setEngineMute(boolean isMute) {
        callEngine.setAudioStreamMute(isMute);
    }


    public void setConferenceListener(UpdateListener updateListener) {
        this.conferenceListener = updateListener;
    }


    /**
     * Dispatches one bus message by code. Cases that lack an index argument act on this.callIndex,
     * so they target whichever call was last started or accepted.
     */
    public void handleMessage(Message2 message2) {
        L.i("CallModule", "handleMessage msg.what=" + message2.getWhat());
        final int msgId = message2.getWhat();
        switch (msgId) {
            case 1000:
                android.util.NetworkState state = (android.util.NetworkState) message2.getObj();
                this.callEngine.setLocalAddress(state);
                break;
            case 2000:
                boolean isIPv6 = Booleans.i2b(message2.getArg1());
                // A null object passes through as a null address.
                InetAddress inetAddress = (message2.getObj() != null) ? (InetAddress) message2.getObj() : null;
                this.callEngine.onPushStateChanged(isIPv6, inetAddress);
                break;
            case 3000:
                String callUri = (String) message2.getObj();
                Map<String, String> callMap = new HashMap<>();
                String numberWithToken = provisionSource.getCallerNumber();
                // Takes the text after the first dash: "abc-12345" yields "12345". With no dash,
                // indexOf gives -1, so the start is 0 and the whole string is used.
                int numberStartIndex = numberWithToken.indexOf("-") + 1;
                L.i("CallModule","caller number is " + provisionSource.getCallerNumber());
                callMap.put("caller_number", numberWithToken.substring(numberStartIndex));
                // The returned index becomes the active call for later codes.
                this.callIndex = callEngine.startCall(callUri, JsonUtil.toJson(callMap));
                break;
            case 3095:
                CallInfo callInfo = (CallInfo) message2.getObj();
                // arg1 is the call index and arg2 the accept flag.
                acceptOrRejectCall(callInfo, message2.getArg1(), Booleans.i2b(message2.getArg2()));
                break;
            case 3082:
                // The message object supplies the drop reason.
                this.callEngine.dropCall(this.callIndex, (String) message2.getObj());
                break;
            case 3091:
                this.callEngine.changeCallMode(callIndex, Booleans.i2b(message2.getArg1()));
                break;
            case 3067:
                handleContentState(message2);
                break;
            case 3003:
            case 3059:
                handleIncomingCall(message2);
                break;
            case 2005:
                this.callEngine.notifyCallMsgReceived(message2.getObj().toString());
                break;
            case 3085:
                callEngine.applyLayoutConfig((String) message2.getObj());
                break;
            case 3083:
                showConferenceActivity(message2.getArg1());
                break;
            case 3078:
                callEngine.setContentSupport(Booleans.i2b(message2.getArg1()));
                break;
            // Subscribed but deliberately handled as a no-op.
            case 3081:
                break;
            case 3080: // statistic
                // Moves the cast statistics array to an RxJava io thread before
                // SparseArrayConsumer sees it, keeping that work off the call thread.
                Observable.just( (SparseArray<CallSession>)(message2.getObj()))
                        .observeOn(Schedulers.io())
                        .subscribe(SparseArrayConsumer.create(this));
                break;
            case 3096:
                this.callEngine.setEnableNewFc(message2.getArg1());
                break;
            case 3100:
                callEngine.switchSpeakerOnMode(Booleans.i2b(message2.getArg1()));
                break;
            case 4161:        // net config
                setBandwidthLimit(Booleans.i2b(message2.getArg1()));
                break;
            case 4125:
                callEngine.setLocalLogLevel(message2.getArg1());
                break;
            case 4005:
                callEngine.resetProvision();
                break;
            case 3113:
                callEngine.sendDtmf(callIndex, (String) message2.getObj(), (String) message2.getObj());
                break;
            case 3044:
                // arg1 is the call index, the object is the command and arg2 its value.
                callEngine.farEndHardwareControl(message2.getArg1(), (FECCCommand) message2.getObj(), message2.getArg2());

                break;
            // All three codes rebuild and resend the full provision.
            case 4000:
            case 4006:
            case 4036:
                updateProvision();
                break;

            case 3110:
                L.i("CallModule", "user drop callModule index == "+ this.callIndex +"remoteUri=="+(String) message2.getObj());
                callEngine.startRecording( this.callIndex,  (String) message2.getObj());
                L.i("CallModule", "user drop callModule index == "+ this.callIndex +"remoteUri=="+(String) message2.getObj());

                break;
            case 3111:
                    callEngine.stopRecording( this.callIndex,  (String) message2.getObj() );
                break;
            case 5000:
                // arg1 and arg2 become the two boolean flags and the object names the media type.
                callEngine.requestMediaMute(this.callIndex, Booleans.i2b(message2.getArg1()), Booleans.i2b(message2.getArg2()), (String) message2.getObj());
                break;
            default:
                L.d("CallModule", "unHandle msg = " + msgId);
                break;
        }
    }

    public void startCameraPreview() {
        if (callEngine != null) {
            callEngine.startCameraPreview();
        }
    }

    public void stopCameraPreview() {
        if (callEngine != null) {
            callEngine.stopCameraPreview();
        }
    }

    /**
     * Uses the given index, not the stored callIndex.
     */
    public void stopRecord(int callIndex, String recordFilePath) {
        L.i("CallModule", "stopRecord for " + callIndex + "stopRecord"+recordFilePath);
        callEngine.stopRecording(callIndex, recordFilePath);
    }

    public void setEngineVideoMute(boolean isMute) {
        callEngine.setLocalVideoOn(isMute);
    }


    private void notifyIncomingCall(int callIndex, CallInfo callInfo) {
        L.i("CallModule", "handleIncomingCall, callIndex=" + callIndex);
        // Announces a call that arrived while busy, carrying its index and CallInfo.
        this.messageBus.post(Message2.obtain(3114, callIndex, callInfo));
    }

    private void handleIncomingCallRequest(int callIndex, CallInfo callInfo, boolean isConferenceInvite) {
        Log.i("CallModule","handleIncomingCallRequest call request is =" + callIndex + "==callInfo==" + callInfo + "==isConferenceInvite==" + isConferenceInvite);

        // Posts code 3104 with the conference flag as an int, the call index and the CallInfo.
        messageBus.post(Message2.obtain(3104, Booleans.b2i(isConferenceInvite), callIndex, callInfo));
    }


    /**
     * Accepting makes callIndex the active call so later codes target it; rejecting drops that
     * index with reason "busy" and leaves the stored callIndex unchanged.
     */
    private void acceptOrRejectCall(CallInfo callInfo, int callIndex, boolean isAccept) {
        if (isAccept) {
            this.callIndex = callIndex;
            this.callEngine.acceptCall(callIndex, callInfo);
        } else {
            this.callEngine.dropCall(callIndex, "busy");
        }
    }

    private void showConferenceActivity(int callIndex) {
        L.i("CallModule", "showConferenceActivity for " + callIndex);
        // The local copy keeps the null check and the call on the same reference if
        // setConferenceListener runs meanwhile.
        UpdateListener conferenceListener = this.conferenceListener;
        if (conferenceListener != null) {
            conferenceListener.onUpdate(callIndex);
        }
    }

    /**
     * Targets the stored callIndex with the media type string given here, unlike code 5000, which
     * takes the type from the message.
     */
    public void setAudioMediaType(boolean isMute, boolean isSpeakerOn) {
        callEngine.requestMediaMute(callIndex, isMute, isSpeakerOn, "MeidaType_Audio");
    }


    public void dispatchStatistics(SparseArray<CallSession> statistics) {
        // The local copy keeps the null check and the call on the same listener reference.
        SparseArrayListener statisticsListener = this.statisticsListener;
        if (statisticsListener != null) {
            statisticsListener.onStatistics(statistics);
        }
    }

    @Override
    public void onContentBitmapReady(ContentFrame frame, Bitmap[][] matrix) {
        // Rendering must finish before getBitmap is read, because the posted bitmap is the
        // compositor's output.
        contentFrameHelper.render(frame, matrix);
        // Delivers the composed content image to the bus as code 3099.
        messageBus.post(Message2.obtain(3099, contentFrameHelper.getBitmap()));
        L.i("CallModule", "on content bitmap ready, frame is  " + frame.toString());
        L.i("CallModule", "bit map matrix size is " + matrix.length);
    }

    public void setMixFrame(boolean isStart) {
        L.i("CallModule", "toggleCustomLayout : "+isStart);
        callEngine.toggleCustomLayout(isStart);
    }

    /**
     * Uses the given index, not the stored callIndex.
     */
    public void startRecord(int callIndex, String remoteUri) {
        L.i("CallModule", "startRecord for " + callIndex + "startRecord"+remoteUri);
        callEngine.startRecording(callIndex, remoteUri);
    }

    public void setCustomLayout(CustomLayout customLayout) {
        L.i("CallModule", "set custom layout : "+customLayout);
        callEngine.applyCustomLayout(customLayout);
    }

    public void farEndHardwareControl(int callIndex, FECCCommand farEndCommand, int value) {
        L.i("CallModule", "user CallModule farEndHardwareControl "+callIndex+"command=="+farEndCommand+"angle=="+value);
        callEngine.farEndHardwareControl(callIndex, farEndCommand, value);
    }

    /**
     * Forwards action and params to the engine's sendDtmf for the given call index.
     */
    public void sendCallCommand(int callIndex, String action, String params) {
        callEngine.sendDtmf(callIndex, action, params);
    }
}
