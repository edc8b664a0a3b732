package com.sylavex.android.hsdatabean.video;

/**
 * 摄像头类型
 */
public enum CameraType {

    CLOSE, 		//关闭

    DEFAULT, 	//默认

    FRONT, 		//前置

    REAR, 		//后置

    URF, 		//UVC
}
