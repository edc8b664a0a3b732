package com.sylavex.android.hsdatabean.video;

/**人员状态信息**/
public class StatusCtrl {
	private boolean isMicMute=true;//麦克风，true的时候就是关闭的
	private boolean isSpeakerMute=false;//是否静音，true的时候就是开启的
	private boolean isCameraMute=false;//摄像头，true的时候就是开启的
	private String updateTime = "0"; // 状态变化时刻,有效位10位:资源状态,参数信息状态, 返回结果不用这个解析。
	/**
	 * @return 获取实例对象.
	 */
	public String getUpdateTime() {
		return updateTime;
	}
	/**
	 * @return 获取实例对象.
	 */
	public boolean isCameraMute() {
		return isCameraMute;
	}
	/**
	 * @return 获取实例对象.
	 */
	public boolean isMicMute() {
		return isMicMute;
	}
	/**
	 * @return 获取实例对象.
	 */
	public boolean isSpeakerMute() {
		return isSpeakerMute;
	}
	/**
	 * 设置参数.
	 *
	 * @param isCameraMute isCameraMute
	 */
	public void setCameraMute(boolean isCameraMute) {
		this.isCameraMute = isCameraMute;
	}
	/**
	 * 设置参数.
	 *
	 * @param isMicMute isMicMute
	 */
	public void setMicMute(boolean isMicMute) {
		this.isMicMute = isMicMute;
	}
	/**
	 * 设置参数.
	 *
	 * @param isSpeakerMute isSpeakerMute
	 */
	public void setSpeakerMute(boolean isSpeakerMute) {
		this.isSpeakerMute = isSpeakerMute;
	}
	/**
	 * 设置参数.
	 *
	 * @param updateTime updateTime
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
