package com.valvirex.sdk.otf;

/**
 * A video of the layout: whose it is, the data source that carries it and its state.
 */
public class VideoInfo {

    private final int participantId;
    private final String dataSourceID;
    private final String remoteName;
    private final String layoutVideoState;
    private final boolean audioMute;
    private final boolean videoMute;
    private final boolean content;

    public VideoInfo(int participantId, String dataSourceID, String remoteName, String layoutVideoState,
                     boolean audioMute, boolean videoMute, boolean content) {
        this.participantId = participantId;
        this.dataSourceID = dataSourceID;
        this.remoteName = remoteName;
        this.layoutVideoState = layoutVideoState;
        this.audioMute = audioMute;
        this.videoMute = videoMute;
        this.content = content;
    }

    public int getParticipantId() {
        return participantId;
    }

    public String getDataSourceID() {
        return dataSourceID;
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
        return "VideoInfo{pid=" + participantId + ", source='" + dataSourceID + "', name='" + remoteName
                + "', state='" + layoutVideoState + "', audioMute=" + audioMute + ", videoMute=" + videoMute
                + ", content=" + content + '}';
    }
}
