/*
 * Describes one live broadcast: its creator and times, status and provider, the meeting and room
 * it belongs to, a push URL, and playback URLs for three stream formats. All accessors are plain
 * reads and writes with no parsing, so times stay strings and URLs are not checked. LiveList
 * groups instances of this class in an array.
 */
package com.sylavex.hshttplibrary.json;

public class LiveData {
	private String createdDisplayName;
	/**
	 * Created, start, end, update and user-access update times are all raw strings; ordering or
	 * comparing them needs parsing first.
	 */
	private String createdTime;
	private String createdUserName;
	private String endTime;
	/**
	 * flvUrl and m3u8Url are separate from the playFlvUrl and playHlsUrl groups below, and nothing
	 * here keeps them in step.
	 */
	private String flvUrl;
	/**
	 * Primitive int, so an unset code reads 0.
	 */
	private int invitationCode;
	/**
	 * Exposed through isPublic() and setPublic(), so bean-style property lookup names it "public";
	 * it defaults to false.
	 */
	private boolean isPublic;
	private String liveId;
	private String liveProvider;
	private String liveStatus;
	private String m3u8Url;
	private String meetingId;
	private String meetingName;
	private String roomId;
	/**
	 * rtmpPushUrl is the only push address; all other URL fields are for playback.
	 */
	private String rtmpPushUrl;
	/**
	 * Each format has five playback fields, an unsuffixed one plus LUD, LSD, LLD and LHD variants,
	 * and the same four suffixes repeat for Flv and Hls, so adding a variant means a field, getter
	 * and setter in each group.
	 */
	private String playRtmpUrl;
	private String playRtmpUrlLUD;
	private String playRtmpUrlLSD;
	private String playRtmpUrlLLD;
	private String playRtmpUrlLHD;
	private String playFlvUrl;
	private String playFlvUrlLUD;
	private String playFlvUrlLSD;
	private String playFlvUrlLLD;
	private String playFlvUrlLHD;
	private String playHlsUrl;
	private String playHlsUrlLUD;
	private String playHlsUrlLSD;
	private String playHlsUrlLLD;
	private String playHlsUrlLHD;
	private String startTime;
	private String streamId;
	private String updateTime;
	private String userAccessUpdateTime;

	public String getCreatedDisplayName() {
		return createdDisplayName;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public String getCreatedUserName() {
		return createdUserName;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFlvUrl() {
		return flvUrl;
	}

	public int getInvitationCode() {
		return invitationCode;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getLiveProvider() {
		return liveProvider;
	}

	public String getLiveStatus() {
		return liveStatus;
	}

	public String getM3u8Url() {
		return m3u8Url;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public String getMeetingName() {
		return meetingName;
	}

	public String getRoomId() {
		return roomId;
	}

	public String getRtmpPushUrl() {
		return rtmpPushUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStreamId() {
		return streamId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUserAccessUpdateTime() {
		return userAccessUpdateTime;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setCreatedDisplayName(String createdDisplayName) {
		this.createdDisplayName = createdDisplayName;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public void setCreatedUserName(String createdUserName) {
		this.createdUserName = createdUserName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFlvUrl(String flvUrl) {
		this.flvUrl = flvUrl;
	}

	public void setInvitationCode(int invitationCode) {
		this.invitationCode = invitationCode;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setLiveProvider(String liveProvider) {
		this.liveProvider = liveProvider;
	}

	public void setLiveStatus(String liveStatus) {
		this.liveStatus = liveStatus;
	}

	public void setM3u8Url(String m3u8Url) {
		this.m3u8Url = m3u8Url;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRtmpPushUrl(String rtmpPushUrl) {
		this.rtmpPushUrl = rtmpPushUrl;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserAccessUpdateTime(String userAccessUpdateTime) {
		this.userAccessUpdateTime = userAccessUpdateTime;
	}

	/**
	 * Accessors for the playback URL groups come after the others instead of following field
	 * order; they behave the same way.
	 */
	public String getPlayRtmpUrl() {
		return playRtmpUrl;
	}

	public String getPlayRtmpUrlLUD() {
		return playRtmpUrlLUD;
	}

	public String getPlayRtmpUrlLSD() {
		return playRtmpUrlLSD;
	}

	public String getPlayRtmpUrlLLD() {
		return playRtmpUrlLLD;
	}

	public String getPlayRtmpUrlLHD() {
		return playRtmpUrlLHD;
	}

	public String getPlayFlvUrl() {
		return playFlvUrl;
	}

	public String getPlayFlvUrlLUD() {
		return playFlvUrlLUD;
	}

	public String getPlayFlvUrlLSD() {
		return playFlvUrlLSD;
	}

	public String getPlayFlvUrlLLD() {
		return playFlvUrlLLD;
	}

	public String getPlayFlvUrlLHD() {
		return playFlvUrlLHD;
	}

	public String getPlayHlsUrl() {
		return playHlsUrl;
	}

	public String getPlayHlsUrlLUD() {
		return playHlsUrlLUD;
	}

	public String getPlayHlsUrlLSD() {
		return playHlsUrlLSD;
	}

	public String getPlayHlsUrlLLD() {
		return playHlsUrlLLD;
	}

	public String getPlayHlsUrlLHD() {
		return playHlsUrlLHD;
	}

	public void setPlayRtmpUrl(String playRtmpUrl) {
		this.playRtmpUrl = playRtmpUrl;
	}

	public void setPlayRtmpUrlLUD(String playRtmpUrlLUD) {
		this.playRtmpUrlLUD = playRtmpUrlLUD;
	}

	public void setPlayRtmpUrlLSD(String playRtmpUrlLSD) {
		this.playRtmpUrlLSD = playRtmpUrlLSD;
	}

	public void setPlayRtmpUrlLLD(String playRtmpUrlLLD) {
		this.playRtmpUrlLLD = playRtmpUrlLLD;
	}

	public void setPlayRtmpUrlLHD(String playRtmpUrlLHD) {
		this.playRtmpUrlLHD = playRtmpUrlLHD;
	}

	public void setPlayFlvUrl(String playFlvUrl) {
		this.playFlvUrl = playFlvUrl;
	}

	public void setPlayFlvUrlLUD(String playFlvUrlLUD) {
		this.playFlvUrlLUD = playFlvUrlLUD;
	}

	public void setPlayFlvUrlLSD(String playFlvUrlLSD) {
		this.playFlvUrlLSD = playFlvUrlLSD;
	}

	public void setPlayFlvUrlLLD(String playFlvUrlLLD) {
		this.playFlvUrlLLD = playFlvUrlLLD;
	}

	public void setPlayFlvUrlLHD(String playFlvUrlLHD) {
		this.playFlvUrlLHD = playFlvUrlLHD;
	}

	public void setPlayHlsUrl(String playHlsUrl) {
		this.playHlsUrl = playHlsUrl;
	}

	public void setPlayHlsUrlLUD(String playHlsUrlLUD) {
		this.playHlsUrlLUD = playHlsUrlLUD;
	}

	public void setPlayHlsUrlLSD(String playHlsUrlLSD) {
		this.playHlsUrlLSD = playHlsUrlLSD;
	}

	public void setPlayHlsUrlLLD(String playHlsUrlLLD) {
		this.playHlsUrlLLD = playHlsUrlLLD;
	}

	public void setPlayHlsUrlLHD(String playHlsUrlLHD) {
		this.playHlsUrlLHD = playHlsUrlLHD;
	}

}
