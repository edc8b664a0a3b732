package com.sylavex.hssdk.bean;

/**
 * 操作指令
 */
public enum Cmd {
	SCREEN_EXCHANGE, // 双屏交换
	POP_UP,//上界面工具栏
	POP_DOWN,//下界面工具栏
	Pop_UpDown,//上下界面工具栏
	AUDIO_MUTE,//麦克风静音状态变更
	VIDEO_MUTE,//摄像头静音状态变更
	STATE_CHANGE,//状态变更
	MODE_CHANGE,//模式变更
	AUDIO_MODE, //语音模式
	CAMERA_CHANGE; //切换摄像头
}
