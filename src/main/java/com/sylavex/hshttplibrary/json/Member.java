/*
 * Describes one participant's identity and device state with defaults already filled in, so a
 * fresh instance reads as a member with mic and speaker off, normal video state, "waiting" status
 * and session type "all".
 */
package com.sylavex.hshttplibrary.json;

/**
 * 成员状况
 */
public class Member {
	// 用户信息
	private String username = "";// 用户名 , Optional
	private String displayname = "";// 显示名 , Optional
	private String sessionType = "all";// 终端属性（移动终端、播放终端、终端类型唯一id） , Optional
	private String number = "";// 登录用户号码 ,Optional
	private String devid = "";// 用户设备的id。用户使用视频会议的具体应用设备id，用来区分用户，并且与sessionType一起用来区分同一个用户不同设备 ,
										// Optional
	private String devtype = "";// 用户设备的类型 , Optional
	private String mic = "off";// 麦克风; Optional
	private String micVol = "";// 麦克风音量；Optional
	private String speaker = "off";// 扬声器状态（开启、关闭）;Optional
	private String videoState = "normal";// 屏幕共享状态 normal start pause
	private String status = "waiting";// bindOk：绑定成功  bindFailed：绑定失败

	/**
	 * The only field without an initializer, so speakerVol alone starts null while every other
	 * field starts with a value.
	 */
	private String speakerVol;// 扬声器音量;Optional
	/**
	 * The timestamp is stored as text, so comparisons need numeric parsing first; as strings, "9"
	 * sorts after "10".
	 */
	private String lastModified = "0";// 成员状态上次更新时间的 Unix 时间戳,最近一次状态修改时间，ms

	

	public String getDevid() {
		return devid;
	}

	public String getDevtype() {
		return devtype;
	}

	public String getDisplayname() {
		return displayname;
	}

	public String getLastModified() {
		return lastModified;
	}

	public String getMic() {
		return mic;
	}

	public String getMicVol() {
		return micVol;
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

	public String getStatus() {
		return status;
	}

	public String getUsername() {
		return username;
	}

	public String getVideoState() {
		return videoState;
	}

	/**
	 * Setters store whatever they receive, including null, replacing the defaults above with no
	 * fallback.
	 */
	public void setDevid(String devid) {
		this.devid = devid;
	}

	public void setDevtype(String devtype) {
		this.devtype = devtype;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setMic(String mic) {
		this.mic = mic;
	}

	public void setMicVol(String micVol) {
		this.micVol = micVol;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVideoState(String videoState) {
		this.videoState = videoState;
	}
	
}
