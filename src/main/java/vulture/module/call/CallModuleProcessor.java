/*
 * Bridges a native call SDK and an RxBus message bus. It keeps a map of call sessions keyed by
 * call index, drives the SDK for calls, accepts, mutes, layouts and config, and turns SDK observer
 * callbacks into numbered bus messages. Outgoing calls and incoming sessions enter the map through
 * startCall and addIncomingSession. State callbacks update the session, post it, and remove it on
 * disconnect or on an unrecognised exception. Removing the last session pauses and destroys the
 * video controller. Layout, roster and caption callbacks move to the IO scheduler before they are
 * published.
 */
package vulture.module.call;

import android.content.Context;
import android.log.L;
import android.os.Message;
import android.util.Log;
import android.util.NetworkState;
import android.util.SparseArray;

import android.utils.StringUtils;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CallSession;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.LayoutChangedInfo;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.module.call.data.Provision;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.format.VideoController;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.rxbus.Message2;
import com.valvirex.rxbus.RxBus;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.otf.CustomLayout;
import com.valvirex.sdk.otf.RecordingState;
import com.valvirex.util.Booleans;
import com.valvirex.util.JsonUtil;
import com.valvirex.util.Optionals;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;

import vulture.module.audio.AudioSource;
import vulture.module.audio.AudioStreamManager;
import vulture.module.call.sdk.CallSdkImpl;
import vulture.module.call.sdk.CallSdkJni;
import vulture.module.call.sdk.CallSdkJniListener;
import vulture.module.call.sdk.ICallSdk;
import vulture.module.call.sdk.ICallSdkObserver;

public class CallModuleProcessor implements ICallSdkObserver {

    private static final String TAG = "CallModuleProcessor";

    /**
     * Live call sessions keyed by call index. startCall (via createSession) and addIncomingSession
     * add to it, and removeSession takes entries out. SparseArray is not thread-safe, so every
     * access is meant to happen on the thread that assertProcessThread guards where it is called.
     */
    private final SparseArray<CallSession> sessions = new SparseArray<CallSession>();

    RxBus messageBus;
    private Context context;
    private ModuleCallback callback;
    /**
     * Network state that is only reported to the SDK while addressOverridden is true.
     * setLocalAddress sets it, and onPushStateChanged can rebuild it with a new address.
     */
    private NetworkState localAddress;
    private CallStatusCheck processHandler;
    /**
     * When false, notifyLocalAddressChanged reports NetworkState.DEFAULT instead of localAddress.
     */
    private boolean addressOverridden;
    private ICallSdk callSdk;
    /**
     * Index of the most recent outgoing call, written by startCall.
     */
    private int lastCallIndex;
    private AudioSource audioSource;
    /**
     * Device name from the last onVideoStreamRequested; null before the first request.
     */
    private String videoStreamId;
    private AudioStreamManager audioStreamManager;
    /**
     * Layout list from the previous onLayoutChanged. It is compared with the new list to detect a
     * switch away from an all-observing layout, and is null until the first callback.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos = null;
    VideoController videoController;
    /**
     * Set by setLocalVideoOn. While true, requestMediaMute and changeCallMode keep the camera
     * muted, and acceptCall skips resuming preview.
     */
    private boolean localVideoOn;

    public CallModuleProcessor(Context context, RxBus messageBus,
                               CallStatusCheck checker, AudioSource audioSource,
                               ModuleCallback callback) {
        // Every field is assigned before the bus subscriptions below, so the processor is fully
        // set up before any consumer created with it is subscribed.
        this.callSdk = new CallSdkImpl();
        this.context = context;
        this.messageBus = messageBus;
        this.processHandler = checker;
        this.audioSource = audioSource;
        this.audioStreamManager = new AudioStreamManager(context, audioSource);
        this.videoController = new VideoController(context);
        this.callback = callback;

        // Subscribes to codes 3078, 4120 and 4160, each handing its messages to a consumer built
        // around this processor.
        messageBus.observe(3078).subscribe(ContentSupportConsumer.create(this));

        messageBus.observe(4120)
                .subscribe(CallEventConsumer.create(this));

        messageBus.observe(4160)
                .subscribe(CallStateConsumer.create(this));
        // Loads the face-detection model from the app assets through the JNI layer, once per
        // processor.
        CallSdkJni.initFaceDetectModel(this.context.getAssets());
    }

    // Handlers run by the subscriber classes.
    static void switchCamera(CallModuleProcessor processor, Message2 msg) throws Exception {
        L.e(TAG, "try to switch camera");
        // Passes the message's first int argument straight to the video controller.
        processor.videoController.switchCamera(msg.getArg1());
    }

    static void onCdrResultMessage(CallModuleProcessor processor, Message2 msg) throws Exception {
        // arg1 becomes the success flag through Booleans.i2b and arg2 is the error code; both
        // reach the SDK through notifyCdrResult.
        processor.notifyCdrResult(Booleans.i2b(msg.getArg1()), msg.getArg2());
    }

    private void sendSessionList() {
        // Posts the session map as a sticky 3080 message. It is called after startCall, after each
        // handled state change, after an unrecognised exception and after the layout-driven
        // call-mode reset.
        messageBus.postSticky(Message2.obtain(3080, sessions));
    }

    private void assertProcessThread() {
        // Throws IllegalArgumentException when a checker was supplied and reports isEnabled(). A
        // null checker turns the check off.
        if (processHandler != null && processHandler.isEnabled()) {
            throw new IllegalArgumentException("Method must be called in process handler thread");
        }
    }

    public Map<String, Object> getStatistics() {
        return callSdk.getStatistics();
    }

    public boolean isAudioStreaming() {
        return audioStreamManager.isMicMuted();
    }

    public void resetProvision() {
        // Sends a provision with null fields and -1 for both numbers through onProvisionChanged,
        // so the SDK receives its JSON form via setConfig.
        this.onProvisionChanged(new Provision(null, null, -1L, -1L));
    }

    public void notifyLocalAddressChanged() {
        // Override off: DEFAULT is reported. Override on: the stored localAddress is reported,
        // which is still null if setLocalAddress was never called.
        NetworkState state = NetworkState.DEFAULT;
        if (addressOverridden) {
            state = localAddress;
        }
        callSdk.notifyNetworkChanged(state);
    }

    public boolean hasSessions() {
        return sessions.size() != 0;
    }

    public void stopCameraPreview() {
        videoController.pause();
    }

    public void startCameraPreview() {
        if (videoController != null) {
            videoController.resume();
        }

    }

    public String getVideoStreamId() {
        return videoStreamId;
    }

    public void startAudioStreams() {
        audioStreamManager.startCapture();
    }

    public void stopAudioStreams() {
        audioStreamManager.stopCapture();
    }

    @Override
    public void onAiCaptionInfo(final AICaptionInfo captionInfo){
        // Wraps the caption in a one-item Observable and moves delivery to the IO scheduler, so
        // the consumer does not run on the calling thread. postAiCaption below takes the same
        // value plus the emitted item.
        final Observable<AICaptionInfo> list = Observable.just(captionInfo);

        list.observeOn(Schedulers.io())
                .subscribe(AICaptionConsumer.create(this,captionInfo));

    }


    @Override
    public void onAiFaceRecv(String aiParam) {
        L.i(TAG,"onAiFaceRecv:"+aiParam);
        // The parameter travels in an android.os.Message bundle under the key aiParam, and that
        // Message is the payload of the non-sticky bus code 3116. Receivers must read the same
        // key.
        Message msg = Message.obtain();
        msg.what = 3116;
        msg.getData().putString("aiParam",aiParam);
        L.i(TAG,"onAiFaceRecv, " +(msg.getData()==null));

        messageBus.post(Message2.obtain(3116,msg));
    }

    @Override
    public void onAudioStreamReceived(String deviceName, int callIndex) {
        // The sticky 3105 with the call index and device name is posted before the audio stream
        // manager is told about the stream.
        messageBus.postSticky(Message2.obtain(3105, callIndex, deviceName));
        audioStreamManager.receiveAudioStream(deviceName, callIndex);
    }

    @Override
    public void onAudioStreamReleased(String deviceName) {
        audioStreamManager.releaseAudioStream(deviceName);
    }

    @Override
    public void onAudioStreamRemoved(String deviceName, int callIndex) {
        audioStreamManager.removeAudioStream(deviceName, callIndex);
    }

    @Override
    public void onAudioStreamRequested(String deviceName) {
        audioStreamManager.requestAudioStream(deviceName);
    }

    @Override
    public void onCDRReport(CdrEvent cdrEvent) {
        messageBus.post(Message2.obtain(3008, cdrEvent));
    }

    @Override
    public void onCallEventReport(int callIndex, String event, String reason) {

    }

    @Override
    public void onCallException(int provisionStatus, String[] meetingInfo, final String errReason) {
        assertProcessThread();
        // The first argument serves as the session key here, the same role callIndex has
        // elsewhere.
        final CallSession session = sessions.get(provisionStatus);
        // NO_MEDIA_EXCEPTION (case-insensitive) is only logged. The three EXCEPTION_* reasons
        // (exact match) post a sticky 3024 with the reason and keep the session. Any other reason
        // removes the session and reposts the list; for example, reason "FOO" with index 5 drops
        // key 5.
        if ("NO_MEDIA_EXCEPTION".equalsIgnoreCase(errReason)) {
            L.i(TAG, "CMP, handleCallException, NO_MEDIA_EXCEPTION");
        } else if ("EXCEPTION_CONFIG_ERROR".equals(errReason)) {
            L.i(TAG, "onCallException, EXCEPTION_CONFIG_ERROR");
            messageBus.postSticky(Message2.obtain(3024, errReason));
        } else if ("EXCEPTION_SIGNAL_TIMEOUT".equals(errReason)) {
            L.i(TAG, "onCallException, EXCEPTION_SIGNAL_TIMEOUT");
            messageBus.postSticky(Message2.obtain(3024, errReason));
        } else if ("EXCEPTION_MEDIA_TIMEOUT".equals(errReason)) {
            L.i(TAG, "onCallException, EXCEPTION_MEDIA_TIMEOUT");
            messageBus.postSticky(Message2.obtain(3024, errReason));
        } else {
            L.i(TAG, "onCallException, callIndex=" + provisionStatus);
            removeSession(provisionStatus);
            sendSessionList();
        }
    }

    @Override
    public void onCallReplace(CallReplaceEvent callReplaceEvent) {

    }

    @Override
    public void onCallStateChanged(int callIndex, final String state, final String reason, String address, String destName,String router) {
        assertProcessThread();
        L.i(TAG, "CSLonCallStateChanged: callIndex: " + callIndex + ", state:" + state + ", reason:" + reason +
                ", , meetingId:" + address + ", remoteURI:"+destName +", vcnumber:"+router);
        // Sessions are looked up by index, so a state for an index never added falls through to
        // the else branch.
        final CallSession session = sessions.get(callIndex);
        if (session != null) {
            int direction = session.direction;
            L.i(TAG, "direction:: " + direction);
            // The audio manager hears every state except a disconnect of an incoming call
            // (direction 1).
            if (!"CALL_STATE_DISCONNECTED".equals(state) || direction != 1) {
                audioStreamManager.onCallStateChanged(state);
            }
            /**
             * update call state and send state refresh message to UI
             */
            session.getState();
            // Incoming sessions are marked active once they are offered or connected, and the flag
            // is never cleared here.
            if (direction == 1 &&
                    ("CALL_STATE_OFFERING".equals(state)||"CALL_STATE_CONNECTED".equals(state))) {
                session.setIncomingActive(true);
            }

            session.setMeetingId(address);
            session.setState(state);
            // On a disconnect, an incoming call gets the reason STILL_IN_CALL, while others keep
            // the SDK reason. The session is posted as sticky 3004 and then removed, so the post
            // happens while it is still in the map.
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                //check if is came call
                if (direction == 1) {
                    L.i(TAG, "still in call comes call");
                    session.setReason("STILL_IN_CALL");
                } else {
                    session.setReason(reason);
                }

                messageBus.postSticky(Message2.obtain(3004, session));
                onCallDisconnect(callIndex, reason, session);
                L.i(TAG, "onCallStateChanged: session size " + sessions.size());
            } else {
                L.i(TAG, "not disconnected state" + session.toString());
                messageBus.postSticky(Message2.obtain(3004, session));
            }
            // Runs in both branches, so the list sent after a disconnect no longer contains this
            // index.
            sendSessionList();
        } else {
            // For an unknown index, audio still hears the state. Only a disconnect is published,
            // as a placeholder session with index -1 carrying the state and reason.
            audioStreamManager.onCallStateChanged(state);
            if ("CALL_STATE_DISCONNECTED".equals(state)) {
                CallSession callSession = new CallSession(-1, "", 0, 0);//no dialed out and come in
                callSession.setReason(reason);
                callSession.setState(state);
                messageBus.postSticky(Message2.obtain(3004, callSession));
            }else {
                L.e(TAG,"onCallStateChanged: ignore since session is null and not disconnected state");
            }
        }

    }

    @Override
    public void onConfCall(int i, CallInfo callInfo) {
    }

    @Override
    public void onConfMgmtStateChanged(int callIndex, String operation,
                                       boolean isChairmanMode, boolean muteDisable,
                                       boolean feccDisable, boolean contentDisable) {
        // The mic mute state is sampled now and sent with the flags. The bundle keys, including
        // the spelling opeartion, are what receivers of 3103 must read.
        boolean muteInput = this.audioStreamManager.isMicMuted();
        Message msg = Message.obtain();
        msg.what = 3103;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("opeartion", StringUtils.toTrimmedString((Object) operation, ""));
        msg.getData().putBoolean("muteDisable", muteDisable);
        msg.getData().putBoolean("feccDisable", feccDisable);
        msg.getData().putBoolean("contentDisable", contentDisable);
        msg.getData().putBoolean("chairmanMode", isChairmanMode);
        msg.getData().putBoolean("muteInput", muteInput);
        L.i(TAG, "isMuteDisable:" + muteDisable);
        messageBus.postSticky(Message2.obtain(3103, msg));
    }

    @Override
    public void onConfereeStateChanged(String contactAddress, boolean isIncall, String name) {
    }

    @Override
    public void onContentStateChanged(ContentStateInfo contentStateInfo) {
        L.e(TAG, "content info = " + contentStateInfo.toString());
        messageBus.post(Message2.obtain(3067, contentStateInfo));
    }

    @Override
    public void onDualStreamStateChanged(int callIndex, int state, int mode, String reason) {
        // Logs through the single-argument L.i, then packs the four values under the callIndex and
        // dualStream* keys for a sticky 3115.
        L.i("onDualStreamStateChange: callIndex " + callIndex + " state " + state + " mode " + mode + " reason " + reason);
        Message msg = Message.obtain();
        msg.what = 3115;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putInt("dualStreamState", state);
        msg.getData().putInt("dualStreamMode", mode);
        msg.getData().putString("dualStreamReason", reason);
        messageBus.postSticky(Message2.obtain(3115, msg));
    }

    @Override
    public void onEventReport(String s) {
        messageBus.post(Message2.obtain(3029, s));
    }

    @Override
    public void onIMNotification(int callIndex, String type, String values) {
        // The bundle keys are spelled nofitication_type and nofitication_values; receivers of 3112
        // must match that spelling.
        Message msg = Message.obtain();
        msg.what = 3112;
        msg.getData().putInt("callIndex", callIndex);
        msg.getData().putString("nofitication_type", type);
        msg.getData().putString("nofitication_values", values);
        this.messageBus.postSticky(Message2.obtain(3112, msg));
    }

    @Override
    public void onIncommingCall(int i, CallInfo callInfo) {
    }

    @Override
    public void onLayoutChanged(final boolean b1, final boolean b2, final boolean b3, final int align, final ArrayList<SDKLayoutInfo> arrayList) {

        // The reset check runs only for a non-empty new list. If the previous list was non-empty
        // and entirely observing, and the new one is not, the first connected session in call mode
        // 3 goes back to mode 0. The list is then reposted and 3083 is sent with that session's
        // index.
        if(!Optionals.isEmtpy(arrayList)) {
            boolean preLayoutObserving = false;
            if (!Optionals.isEmtpy(layoutInfos) && allLayoutsObserving(layoutInfos)) {
                preLayoutObserving = true;
            }

            boolean curLayoutObserving = allLayoutsObserving(arrayList);

            // Example: previous states [observing, observing] and new states [observing, active]
            // give true and false. A connected session in mode 3 is switched to 0, and the loop
            // stops after the first match.
            if (preLayoutObserving && !curLayoutObserving) {
                for (int i = 0; i < sessions.size(); i++) {
                    final CallSession session = sessions.valueAt(i);
                    if ("CALL_STATE_CONNECTED".equals(session.getState())
                            && 3 == session.getCallMode()) {
                        session.setCallMode(0);
                        sendSessionList();
                        messageBus.post(Message2.obtain(3083, session.callIndex));
                        break;
                    }
                }
            }
        }
        // The list is stored even when it is empty. The next comparison then starts from a
        // non-observing state, because preLayoutObserving needs a non-empty previous list.
        layoutInfos = arrayList;
        L.i(TAG, "layout info is " + layoutInfos.toString());

        // Moves publication to the IO scheduler. postLayoutChanged below takes the same flags,
        // alignment and list, plus the emitted item.
        final Observable<ArrayList<SDKLayoutInfo>> list = Observable.just(layoutInfos);

        list.observeOn(Schedulers.io())
                .subscribe(CallListConsumer.create(this, b1, b2, b3, align,arrayList));


    }

    @Override
    public void onLocalFaceDetected(String localAiParam) {

        L.i(TAG,"onLocalFaceDetected:"+localAiParam);
        // Same shape as onAiFaceRecv, but under the key localAiParam and the non-sticky code 3117.
        Message msg = Message.obtain();
        msg.what = 3117;
        msg.getData().putString("localAiParam",localAiParam);
        L.i(TAG,"onLocalFaceDetected, " +(msg.getData()==null));

        messageBus.post(Message2.obtain(3117,msg));

    }

    @Override
    public void onNetworkIndicatorLevel(final int level) {
        // The level is forwarded unchanged as a non-sticky 3106.
        L.e(TAG,"onNetworkIndicatorLevel level="+level);
        //set network indicate level/
        messageBus.post(Message2.obtain(3106, level));

    }

    @Override
    public void onRecordStatusNotification(int callid, boolean beStateSupported, String displayName) {
        // Bundle keys callIndex, isStart and displayname are posted sticky as 3005; the supported
        // flag travels as isStart.
        Message msg = Message.obtain();
        msg.what = 3005;
        msg.getData().putInt("callIndex", callid);
        msg.getData().putBoolean("isStart", beStateSupported);
        msg.getData().putString("displayname", displayName);
        this.messageBus.postSticky(Message2.obtain(3005, msg));
    }

    @Override
    public void onRecordingStateChanged(String reason, RecordingState recordingState, String displayName) {
        // The trimmed reason goes under recordreason, the state as a Parcelable under
        // record_state, and the trimmed display name under record_mode, as sticky 3108.
        Message msg = Message.obtain();
        msg.what = 3108;
        msg.getData().putString("recordreason", StringUtils.toTrimmedString((Object) reason, ""));
        msg.getData().putParcelable("record_state", recordingState);
        msg.getData().putString("record_mode", StringUtils.toTrimmedString((Object) displayName, ""));
        this.messageBus.postSticky(Message2.obtain(3108, msg));
    }

    @Override
    public void onRosterChanged(final CallSdkJniListener.PostRosterInfo rosterInfo) {
        // Moves the roster to the IO scheduler before publishing. postRosterChanged below takes
        // the same roster plus the emitted item.
        L.i(TAG, "onRosterChanged called, rosterInfo.size=" + rosterInfo.getRosterList().size());
        final Observable<CallSdkJniListener.PostRosterInfo> list = Observable.just(rosterInfo);

        list.observeOn(Schedulers.io())
                .subscribe(RosterInfoConsumer.create(this, rosterInfo));

    }

    @Override
    public void onVideoStatusChange(int videoStatus) {
        L.e(TAG, "onVideoStatusChange videoStatus=" + videoStatus);
        messageBus.post(Message2.obtain(3107, videoStatus));
    }

    @Override
    public void onVideoStreamRequested(String deviceName, int nWidth, int nHeight, float fps) {
        // Remembers the device name for getVideoStreamId before the capture format is chosen.
        videoStreamId = deviceName;
        String videoMaxResolutionTx = this.audioSource.getName();

        L.i(TAG, "onVideoStreamRequested videoMaxResolutionTx: " + videoMaxResolutionTx);
        // The audio source's name selects the format. If the name is "1280_720" and the SDK asks
        // for 640x360 at 15 fps, capture is forced to 1280x720 at 30 fps. With any other name,
        // 640x360 at 15 is passed through.
        if("1280_720".equals(videoMaxResolutionTx)) {
            videoController.requestVideoStream(deviceName, 1280, 720, 30.0F);
        }else {
            videoController.requestVideoStream(deviceName, nWidth, nHeight, fps);
        }
    }

    @Override
    public void onVideoStreamReleased(String deviceName) {
    }

    @Override
    public void onWhiteboardStateChanged(String whiteboardInfo) {
        // The whiteboard payload goes under the key whiteboardData, posted sticky as 3093.
        Message msg = Message.obtain();
        msg.what = 3093;
        msg.getData().putString("whiteboardData", whiteboardInfo);
        this.messageBus.postSticky(Message2.obtain(3093, msg));
    }


    @Override
    public void setSpeakerMute(boolean mute) {
        Log.i(TAG, "print setSpeakerMute-->mute =" + mute);
        audioStreamManager.setSpeakerMute(mute);
    }


    public void applyAudioFeature() {
        callSdk.setAudioFeature(1, 478, 100);
    }

    public NewStatisticsInfo getStatisticsInfo() {
        return callSdk.getStatisticsInfo();
    }

    public void stopRecording(int callIndex, String displayName) {
        assertProcessThread();
        callSdk.stopRecording(callIndex, displayName);
    }

    public void setLocalVideoOn(boolean localVideoOn) {
        // Returns before the flag is stored when there is no controller. Otherwise true mutes the
        // camera and pauses preview, and false unmutes and resumes it.
        VideoController videoController = this.videoController;
        if (videoController == null) {
            return;
        }
        this.localVideoOn = localVideoOn;
        if (this.localVideoOn) {
            videoController.muteCamera();
            this.videoController.pause();
        } else {
            videoController.unmuteCamera();
            this.videoController.resume();
        }
    }

    public void setMicDataByAeEnabled(boolean isMicDataByAeEnabled) {
        callSdk.setMicDataByAEEnabled(isMicDataByAeEnabled);
    }

    /**
     * 切换扬声器
     *
     * @param isSwitchOn True: 使用外放，False: 不使用外放
     */
    @Override
    public void switchSpeakerOnMode(boolean isSwitchOn) {
        L.e(TAG, "switchSpeakerOnMode flag = "+isSwitchOn);
        audioStreamManager.switchSpeakerOnMode(isSwitchOn);
    }

    private void removeSession(int callIndex) {
        L.i(TAG, "onSessionRemove called, callIndex=" + callIndex);
        // SparseArray.remove on a missing key does nothing, so removing an index twice leaves the
        // map unchanged.
        sessions.remove(callIndex);

        // Once the map is empty, the controller is paused and destroyed. createSession resumes it
        // for the next outgoing call.
        if (sessions.size() == 0) {
            videoController.pause();
            videoController.destroy();
        }
    }

    public void applyLayoutConfig(String layoutConfig) {
        callSdk.setLayoutConfig(layoutConfig);
    }

    public void setLocalLogLevel(int level) {
        callSdk.setLogLevel(level);
    }

    public void setNemoAppLayout() {
        assertProcessThread();
        // Selects the fixed layout mode kLayoutModeNemoApp in the SDK.
        callSdk.setLayoutConfig("kLayoutModeNemoApp");
    }

    public void autoDropCall(int callIndex, String reason) {
        L.i(TAG, "auto drop call index == " + callIndex);
        // Ends the call in the SDK but leaves the session in the map. It is removed later by a
        // disconnected state or an unrecognised exception.
        callSdk.endCall(callIndex, reason);
    }

    public void setAudioPeakMeterEnabled(boolean audioPeakMeterEnabled) {
        callSdk.setAudioPeakMeterEnabled(audioPeakMeterEnabled);
    }

    public int startCall(String sipVersion, String displayName) {
        assertProcessThread();
        // The session is stored before the SDK starts the call, so state callbacks for this index
        // can find it. It is stored with direction 0 and mode 0, and the sipVersion argument is
        // kept as the session's remote name.
        int callIndex = callSdk.generateCallIndex();
        createSession(callIndex, 0, 0, sipVersion);
        callSdk.startCall(callIndex, sipVersion, null, 0, displayName, "app_contact");
        sendSessionList();
        lastCallIndex = callIndex;
        return callIndex;
    }

    public void addIncomingSession(int callIndex, CallInfo callInfo) {
        assertProcessThread();
        L.i(TAG, "add incoming call session");
        // Rejects a second session for an index already in the map with IllegalStateException.
        CallSession inSession = sessions.get(callIndex);

        if (inSession != null) {
            throw new IllegalStateException("call index is duplicated: " + callIndex);
        }
        //get the call mode
        int callMode = callInfo.getCallMode();
        String remoteURI = callInfo.getRemoteURI();
        // Incoming sessions use direction 1 and take their remote URI and call mode from callInfo.
        // No list is posted and preview is not resumed here; acceptCall resumes it.
        sessions.put(callIndex, new CallSession(callIndex, remoteURI, 1, callMode));
    }

    public void startRecording(int callIndex, String remoteUri) {
        L.i(TAG, "user drop callModuleProcessor index == " + callIndex + "remoteUri==" + remoteUri);
        assertProcessThread();
        callSdk.startRecording(callIndex, remoteUri, false);
    }


    public void dropCall(int callIndex, String reason) {
        L.i(TAG, "user drop call index == " + callIndex);
        // The SDK ends the call first, then the session is removed locally. No session list is
        // posted here.
        callSdk.endCall(callIndex, reason);
        removeSession(callIndex);
    }

    public void setNetConfig(String config) {
        L.i(TAG, "set net config call, config: " + config);
        callSdk.setConfig(config);
    }

    public void changeCallMode(int callIndex, boolean isAudioMode) {
        CallSession session = sessions.get(callIndex);
        //get previous call mode
        int preCallMode = session.getCallMode();
        int target = 0;
        if (isAudioMode) {
            if (1 == preCallMode) {
                L.e(TAG, "ignore this request because is already in audioMode and callMode is " + preCallMode);
                return;
            }
            videoController.muteCamera();
            target = 1;
        }else{
            if (preCallMode == 0) {
                L.e(TAG, "ignore this request because is already in videoMode and callMode is " + preCallMode);
                return;
            }
            // When going back to video, the camera follows localVideoOn and the target stays 0,
            // whatever the previous mode was (for example 3).
            if(localVideoOn) {
                videoController.muteCamera();
            }else {
                videoController.unmuteCamera();
            }
        }
        // The SDK is told first, and then the session's stored mode is updated to match.
        callSdk.changeCallMode(callIndex, target);
        session.setCallMode(target);

    }

    public void toggleCustomLayout(boolean isOn) {
        callSdk.toggleCustomLayout(isOn, true);
    }

    public void setContentSupport(boolean isContentSupported) {
        callSdk.setContentSupport(isContentSupported);
    }

    public void setEnableNewFc(int isEnableNewFc) {
        callSdk.setAudioConfig("enableNewFc", isEnableNewFc);
    }

    public void notifyCallMsgReceived(String data) {
        callSdk.notifyCallMsgReceived(data);
    }

    public void dropAllCalls(String reason) {
        int size = sessions.size();
        L.i(TAG, "sessions size == " + size);
        // walk backwards so removing a session does not shift the keys still to visit
        for (int i = size - 1; i >= 0; i--) {
            // keyAt gives the call index stored at position i, used for both the SDK call and the
            // map removal.
            int callIndex = sessions.keyAt(i);
            callSdk.endCall(callIndex, reason);
            removeSession(callIndex);
            L.e(TAG, "drop call at index:" + callIndex);
        }
    }

    public void acceptCall(int callIndex, CallInfo callInfo) {
        // Preview resumes only when localVideoOn is false. The SDK gets the remote URI and call
        // mode from callInfo, with false as the last argument.
        if (!localVideoOn) {
            videoController.resume();
        }
        callSdk.acceptCall(callIndex, callInfo.getRemoteURI(), callInfo.getCallMode(), false);
    }

    public void farEndHardwareControl(int callIndex, FECCCommand event, int targetIdx) {
        L.i(TAG, " farEndHardwareControl user drop callModuleProcessor index == " + callIndex + "command==" + event + "angle==" + targetIdx);
        callSdk.farEndHardwareControl(callIndex, event, targetIdx);
    }

    public void sendDtmf(int callIndex, String lineNum, String type) {
        callSdk.sendDtmf(callIndex, lineNum, type);
    }

    public void setAudioStreamMute(boolean mute) {
        audioStreamManager.setMicMuted(mute);
    }

    public void setLocalAddress(NetworkState localAddress) {
        assertProcessThread();
        // The address is stored and then reported, but notifyLocalAddressChanged sends it only
        // while the override is on.
        this.localAddress = localAddress;
        notifyLocalAddressChanged();
    }

    public void setLayoutForceTarget(int participantID) {
        L.i(TAG, "setLayoutForceTarget called, participantID=" + participantID);
        callSdk.setLayoutForceTarget(participantID);
    }

    public void onPushStateChanged(boolean isOverridden, InetAddress address) {
        assertProcessThread();
        addressOverridden = isOverridden;

        // The stored state is rebuilt only when the override is on, both addresses exist and the
        // host strings differ (case-insensitive). The new NetworkState keeps the old type and
        // extraData and takes the pushed address.
        if (addressOverridden && address != null && localAddress != null
                && !address.getHostAddress().equalsIgnoreCase(this.localAddress.address.getHostAddress())) {
            L.i(TAG, "onPushStateChanged: reset localAddress according to websocket callback. original is " +
                    this.localAddress.address.getHostAddress() + ", current is " + address.getHostAddress());
            this.localAddress = new NetworkState(this.localAddress.type,address,this.localAddress.extraData) ;
        }

        // Reports even when nothing changed, so turning the override off switches the SDK back to
        // DEFAULT.
        notifyLocalAddressChanged();

    }

    /**
     * notify sdk with cdr connecting result
     */
    public void notifyCdrResult(boolean isSuccess, int errCode) {
        callSdk.notifyCDRResult(isSuccess, errCode);
    }

    public static boolean allLayoutsObserving(ArrayList<SDKLayoutInfo> layoutInfoList) {
        // Iterates over a copy of the list. An empty list returns true, and any entry whose video
        // state is not kLayoutStateObserving returns false.
        ArrayList<SDKLayoutInfo> temp = new ArrayList<>(layoutInfoList);
        for (SDKLayoutInfo info : temp) {
            if (!"kLayoutStateObserving".equals(info.getLayoutVideoState())) {
                return false;
            }
        }
        return true;
    }

    private void onCallDisconnect(int callIndex, String reason, CallSession session) {
        L.i(TAG, "onCallDisconnect called, callIndex=" + callIndex);
        removeSession(callIndex);
    }

    private void createSession(int callIndex, int callDirection, int callMode, final String descName) {
        // SparseArray.put replaces any session already at this index, unlike addIncomingSession,
        // which throws. Preview is resumed for every new outgoing session.
        sessions.put(callIndex, new CallSession(callIndex, descName, callDirection, callMode));
        videoController.resume();
        L.i(TAG, "onSessionCreated: callMode: " + callMode + (" session size: ") + sessions.size());
    }

    static void postLayoutChanged(CallModuleProcessor processor, boolean b1, boolean b2, boolean b3, int align,
                                  ArrayList layoutList, ArrayList emitted) throws Exception {
        // Builds a LayoutChangedInfo from the three flags, the alignment and the list, and posts
        // it sticky as 3025.
        processor.messageBus.postSticky(Message2.obtain(3025, new LayoutChangedInfo(b1, b2, b3, align, layoutList)));
    }

    static void postRosterChanged(CallModuleProcessor processor, CallSdkJniListener.PostRosterInfo rosterInfo,
                                  CallSdkJniListener.PostRosterInfo emitted) throws Exception {
        // Posts the roster sticky as 3026.
        processor.messageBus.postSticky(Message2.obtain(3026, rosterInfo));
    }

    static void postAiCaption(CallModuleProcessor processor, AICaptionInfo captionInfo,
                              AICaptionInfo emitted) throws Exception {
        // Posts the caption sticky as 3119.
        processor.messageBus.postSticky(Message2.obtain(3119, captionInfo));
    }

    public void onProvisionChanged(Provision provision) {
        // The provision is serialized to JSON twice, once for the log and once as the SDK config
        // string.
        L.i(TAG, "onProvisionChanged:" + JsonUtil.toJson(provision));
        callSdk.setConfig(JsonUtil.toJson(provision));
    }

    public void applyCustomLayout(CustomLayout customLayout) {
        callSdk.customLayout(customLayout);
    }

    public void requestMediaMute(int callIndex, boolean mute, boolean primary, String mediaType) {

        CallSession session = sessions.get(callIndex);
        L.i(TAG, "requestMediaMute: " + session + "   mediaType:" + mediaType);

        // A missing session is only logged. The switch still runs, and the session setters below
        // check for null.
        if (session == null) {
            L.e(TAG, "ignore requestMediaMute: session is null, callIndex: " + callIndex);
        }

        switch (mediaType) {
            case "MeidaType_PeopleVideo": {
                L.i(TAG, "request video mute call, mute == " + mute);

                // With localVideoOn set, the camera is muted whatever the mute argument is.
                // Otherwise it follows the mute argument. The SDK mute and the 3084 post still
                // carry the requested value.
                if (!localVideoOn) {
                    if (mute) {
                        videoController.muteCamera();
                    } else {
                        videoController.unmuteCamera();
                    }
                } else {
                    videoController.muteCamera();
                }

                if (session != null) {
                    session.setVideoMuted(mute);
                }

                callSdk.mute(callIndex, mediaType, mute);
                messageBus.post(Message2.obtain(3084, Booleans.b2i(mute), mediaType));
                break;
            }
            // Example: mute true and primary false mute the local mic, send the audio event
            // "microphone mute" and post 3084 with 1. The SDK mute call is skipped because only a
            // primary request reaches it.
            case "MeidaType_Audio": {
                if (session != null) {
                    session.setAudioMuted(mute);
                }

                audioStreamManager.setMicMuted(mute);
                L.i(TAG, "request audio mute call, mute == " + mute);

                String action = mute ? "microphone mute" : "microphone unmute";
                callSdk.setAudioEvent(action);

                if (primary) {
                    callSdk.mute(callIndex, mediaType, mute);
                }
                messageBus.post(Message2.obtain(3084, Booleans.b2i(mute), mediaType));
                break;
            }
            // An unrecognised media type is only logged. Nothing changes, and no 3084 message is
            // posted.
            default:
                L.i(TAG, "requestMediaMute: unknown media type: " + mediaType);
        }
    }

    /**
     * Callback supplied to the constructor and kept in the callback field.
     */
    public interface ModuleCallback {
        void onCallEnded();
    }

}
