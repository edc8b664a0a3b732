package com.sylavex.android.hsdatabean.video;

/**当前网络状态**/
public enum Net_Status {
	NULL,	//空状态，标记未获取网络状态
	NORMAL, //网络正常
	LOADING,//网速慢
	LOST, //网络丢失
	VIDEO_MUTE,// 视频发送超时开启黑屏/视频接收超时关闭黑屏; 视频发送超时双方都会提示,各自处理
	CONTENTONLY_UNSEND,// 保活共享未成功发送共享,保活通道有延迟
	AUDIO_MODE;// 音频模式，关闭视频
}
