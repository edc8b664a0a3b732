// Stand-in for the native call engine's observer interface (vendor native layer, not served by any registry).
package vulture.module.call.sdk;

import com.valvirex.module.call.data.CallInfo;
import com.valvirex.module.call.data.CdrEvent;
import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.module.call.data.SDKLayoutInfo;
import com.valvirex.module.call.model.CallReplaceEvent;
import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.otf.RecordingState;

import java.util.ArrayList;

public interface ICallSdkObserver {
    void onAiCaptionInfo(AICaptionInfo captionInfo);

    void onAiFaceRecv(String aiParam);

    void onAudioStreamReceived(String deviceName, int callIndex);

    void onAudioStreamReleased(String deviceName);

    void onAudioStreamRemoved(String deviceName, int callIndex);

    void onAudioStreamRequested(String deviceName);

    void onCDRReport(CdrEvent cdrEvent);

    void onCallEventReport(int callIndex, String event, String reason);

    void onCallException(int callIndex, String[] meetingInfo, String errReason);

    void onCallReplace(CallReplaceEvent callReplaceEvent);

    void onCallStateChanged(int callIndex, String state, String reason, String address, String destName, String router);

    void onConfCall(int callIndex, CallInfo callInfo);

    void onConfMgmtStateChanged(int callIndex, String operation, boolean isChairmanMode, boolean muteDisable,
                                boolean feccDisable, boolean contentDisable);

    void onConfereeStateChanged(String contactAddress, boolean isIncall, String name);

    void onContentStateChanged(ContentStateInfo contentStateInfo);

    void onDualStreamStateChanged(int callIndex, int state, int mode, String reason);

    void onEventReport(String event);

    void onIMNotification(int callIndex, String type, String values);

    void onIncommingCall(int callIndex, CallInfo callInfo);

    void onLayoutChanged(boolean b1, boolean b2, boolean b3, int align, ArrayList<SDKLayoutInfo> layoutInfos);

    void onLocalFaceDetected(String localAiParam);

    void onNetworkIndicatorLevel(int level);

    void onRecordStatusNotification(int callIndex, boolean isStart, String displayName);

    void onRecordingStateChanged(String reason, RecordingState recordingState, String displayName);

    void onRosterChanged(CallSdkJniListener.PostRosterInfo rosterInfo);

    void onVideoStatusChange(int videoStatus);

    void onVideoStreamRequested(String deviceName, int width, int height, float fps);

    void onVideoStreamReleased(String deviceName);

    void onWhiteboardStateChanged(String whiteboardInfo);

    void setSpeakerMute(boolean mute);

    void switchSpeakerOnMode(boolean isSwitchOn);
}
