/*
 * Gathers the identity, device, audio and video values a client supplies, all as strings. Unlike
 * Member, which starts its matching fields with defaults, every field here starts null, so each
 * value needed must be set explicitly before the object is used.
 */
package com.sylavex.hshttplibrary.json;

/**
 * 登录参数
 */
public class JoinCtrlInfo {

	private String meeting;
	private String sessionType;
	private String username;
	private String displayname;
	private String devtype;
	private String devid;
	/**
	 * Mic and speaker states and their volumes are strings, so a volume is neither parsed nor
	 * range-checked here.
	 */
	private String mic;
	private String micVol;
	private String speaker;
	private String speakerVol;
	private String mode;
	/**
	 * clientId, like meeting, sessionType and username, appears with the same name in
	 * QuitCtrlInfo.
	 */
	private String clientId;
	private String number;//号码
	private String videoState;//视频状态

	public String getClientId() {
		return clientId;
	}

	public String getDevid() {
		return devid;
	}

	public String getDevtype() {
		return devtype;
	}

	public String getDisplayname() {
		return displayname;
	}

	public String getMeeting() {
		return meeting;
	}

	public String getMic() {
		return mic;
	}

	public String getMicVol() {
		return micVol;
	}

	public String getMode() {
		return mode;
	}

	public String getNumber() {
		return number;
	}

	public String getSessionType() {
		return sessionType;
	}
	
	public String getSpeaker() {
		return speaker;
	}

	public String getSpeakerVol() {
		return speakerVol;
	}

	public String getUsername() {
		return username;
	}

	public String getVideoState() {
		return videoState;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public void setDevtype(String devtype) {
		this.devtype = devtype;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setMeeting(String meeting) {
		this.meeting = meeting;
	}

	public void setMic(String mic) {
		this.mic = mic;
	}

	public void setMicVol(String micVol) {
		this.micVol = micVol;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}
	
	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public void setSpeakerVol(String speakerVol) {
		this.speakerVol = speakerVol;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVideoState(String videoState) {
		this.videoState = videoState;
	}

	
}
