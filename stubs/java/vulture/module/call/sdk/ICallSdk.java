// Stand-in for the native call engine's interface (vendor native layer, not served by any registry).
package vulture.module.call.sdk;

import android.util.NetworkState;

import com.valvirex.module.call.data.FECCCommand;
import com.valvirex.module.call.data.NewStatisticsInfo;
import com.valvirex.sdk.otf.CustomLayout;

import java.util.Map;

public interface ICallSdk {
    void setConfig(String json);

    void setLayoutConfig(String layoutMode);

    void setAudioFeature(int feature, int value1, int value2);

    void setAudioConfig(String key, int value);

    void setAudioEvent(String event);

    void setAudioPeakMeterEnabled(boolean enabled);

    void setMicDataByAEEnabled(boolean enabled);

    void setContentSupport(boolean supported);

    void setLogLevel(int level);

    void notifyNetworkChanged(NetworkState state);

    void notifyCallMsgReceived(String data);

    void notifyCDRResult(boolean success, int errCode);

    int generateCallIndex();

    void startCall(int callIndex, String uri, String password, int callMode, String extraJson, String contactType);

    void acceptCall(int callIndex, String remoteUri, int callMode, boolean audioOnly);

    void endCall(int callIndex, String reason);

    void changeCallMode(int callIndex, int callMode);

    void mute(int callIndex, String mediaType, boolean mute);

    void customLayout(CustomLayout customLayout);

    void toggleCustomLayout(boolean on, boolean immediate);

    void setLayoutForceTarget(int participantId);

    void farEndHardwareControl(int callIndex, FECCCommand command, int value);

    void sendDtmf(int callIndex, String key, String type);

    void startRecording(int callIndex, String remoteUri, boolean audioOnly);

    void stopRecording(int callIndex, String displayName);

    Map<String, Object> getStatistics();

    NewStatisticsInfo getStatisticsInfo();
}
