/*
 * Holds a device's reported state as plain strings, including a last-modified value, user name,
 * status, microphone, speaker, video and session type. Getters and setters store and return the
 * values exactly as given, with no parsing, validation or defaults, so every field stays null
 * until it is set.
 */
package com.sylavex.hssdk.bean;

public class DevStatus {
	private String lastModified;// 上次修改时间
	private String username;// 用户名
	private String status;//状态
	private String mic;//麦克风状态
	private String speaker;//扬声器状态
	private String videoState; //视频状态
	private String sessionType;//会议类型
	private String number;

	public String getLastModified() {
		return lastModified;
	}
	public String getMic() {
		return mic;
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
	public String getStatus() {
		return status;
	}
	public String getUsername() {
		return username;
	}
	public String getVideoState() {
		return videoState;
	}
	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
	public void setMic(String mic) {
		this.mic = mic;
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
