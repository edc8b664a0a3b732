/*
 * Bundles device-state strings, a video layout object and a list of receivers into one command.
 * Every state is a free-form string with no checking, so values such as on/off switches or volumes
 * pass through exactly as given.
 */
package com.sylavex.hshttplibrary.json;

import java.util.ArrayList;

/**
 * 操作命令参数
 */
public class Commands {
	private String mic; // open off
	private String micVol; // mic音量
	private String speaker; // 扬声器状态
	private String speakerVol;// 扬声器音量
	private String camera;
	private String content; // 屏幕共享，取值为start时查看屏幕内容
	private String unitedCtrl;
	private String mevent;
	/**
	 * The getter is isInvert() and the setter setInvert(), so bean-style property lookup sees this
	 * as "invert", not "isInvert"; it defaults to false.
	 */
	private boolean isInvert;

	private UnitedVideo unitedVideo; // 收看画面布局与大小
	
	/**
	 * Stored and returned by reference: the setter keeps the caller's list and the getter hands
	 * back that same list, so edits made outside change this command.
	 */
	private ArrayList<ReceiverObject> recvsObj;

	public String getCamera() {
		return camera;
	}

	public String getContent() {
		return content;
	}

	public String getMevent() {
		return mevent;
	}

	public String getMic() {
		return mic;
	}

	public String getMicVol() {
		return micVol;
	}

	public ArrayList<ReceiverObject> getRecvsObj() {
		return recvsObj;
	}

	public String getSpeaker() {
		return speaker;
	}

	public String getSpeakerVol() {
		return speakerVol;
	}

	public String getUnitedCtrl() {
		return unitedCtrl;
	}

	public UnitedVideo getUnitedVideo() {
		return unitedVideo;
	}

	public boolean isInvert() {
		return isInvert;
	}

	public void setCamera(String camera) {
		this.camera = camera;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setInvert(boolean isInvert) {
		this.isInvert = isInvert;
	}

	public void setMevent(String mevent) {
		this.mevent = mevent;
	}

	public void setMic(String mic) {
		this.mic = mic;
	}

	public void setMicVol(String micVol) {
		this.micVol = micVol;
	}

	public void setRecvsObj(ArrayList<ReceiverObject> recvsObj) {
		this.recvsObj = recvsObj;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public void setSpeakerVol(String speakerVol) {
		this.speakerVol = speakerVol;
	}

	public void setUnitedCtrl(String unitedCtrl) {
		this.unitedCtrl = unitedCtrl;
	}

	public void setUnitedVideo(UnitedVideo unitedVideo) {
		this.unitedVideo = unitedVideo;
	}

}
