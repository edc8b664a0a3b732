package com.sylavex.android.hsdatabean.video;

/**人员的会议状态**/
public enum Status {
	BUSY,  	//忙碌
	INVITING, //呼叫中
	TIMEOUT,  //呼叫超时
	JOINED,	  //已加入会议
	WAITING  //等待入会
}
