package com.valvirex.module.call.data;

public class SDKLayoutInfo {

    private final int participantId;
    private final String dataSourceId;
    private final String remoteName;
    private final String layoutVideoState;
    private final boolean audioMute;
    private final boolean videoMute;
    private final boolean content;

    public SDKLayoutInfo(int participantId, String dataSourceId, String remoteName, String layoutVideoState,
                         boolean audioMute, boolean videoMute, boolean content) {
        this.participantId = participantId;
        this.dataSourceId = dataSourceId;
        this.remoteName = remoteName;
        this.layoutVideoState = layoutVideoState;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.content = content;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getLayoutVideoState() {
        return layoutVideoState;
    }

    public boolean isAudioMute() {
        return audioMute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public boolean isContent() {
        return content;
    }

    @Override
    public String toString() {
        return "SDKLayoutInfo{pid=" + participantId + ", source='" + dataSourceId + "', name='" + remoteName
                + "', state='" + layoutVideoState + "', audioMute=" + audioMute + ", videoMute=" + videoMute
                + ", content=" + content + '}';
    }
}
