package com.valvirex.sdk.otf;

import android.graphics.Bitmap;

import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;

import java.util.List;

public interface NemoSDKListener {

    enum CallState {
        CONNECTING, CONNECTED, DISCONNECTED
    }

    enum ContentState {
        IDLE, RECEIVING
    }

    enum NemoDualState {
        IDLE, START, STOP
    }

    void onCallStateChange(CallState callState, String reason);

    void onContentStateChanged(ContentState contentState);

    void onNewContentReceive(Bitmap bitmap);

    void onCallFailed(int errorCode);

    void onCallReceive(String remoteUri, String callerNumber, int callMode);

    void onKickOut(int code, int reason);

    void onVideoStatusChange(int videoStatus);

    void onNetworkIndicatorLevel(int level);

    void onAiCaption(AICaptionInfo captionInfo);

    void onAiFace(AIParam aiParam, boolean isLocal);

    void onConfMgmtStateChanged(int callIndex, String operation, boolean muteDisable);

    void onRosterChange(RosterWrapper rosterWrapper);

    void onVideoDataSourceChange(List<VideoInfo> videoInfos);

    void onIMNotification(int callIndex, String type, String values);

    void onDualStreamStateChange(int callIndex, NemoDualState state, int mode, String reason);

    void onRecordStatusNotification(int callIndex, boolean isStart, String displayName);
}
