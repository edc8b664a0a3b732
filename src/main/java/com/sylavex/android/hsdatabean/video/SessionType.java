package com.sylavex.android.hsdatabean.video;

/***会议连接类型**/
public enum SessionType {
	CONTENTONLY, // 保活共享
	MOBILE, //手机
	PC,		//PC
	TERMINAL, //硬终端
	ALL,    // 任意终端都需要显示
	UNKNOW,
	PC_CONTENT;	// PC共享
}
