package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.os.RemoteException;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

/**
 * lcd客户端，提供基本lcd操作和抓屏管理.
 */
public interface ILCDClient {

    /**
     * 开启抓屏空间.
     *
     * @param context      上下文
     * @param outCallback  抓屏回调
     */
    void createCaptureScreen(Context context, View widget, IOnRequestCaptureListener outCallback) throws Exception;
    /**
     * 创建抓屏空间，由于异步原因不能立即调用stopCaptureScreen.
     *
     * @param context 上下文
     * @param widget  View控件widget
     */
    void createCaptureScreen(Context context, View widget) throws Exception;

    /**
     * 创建同步屏抓屏.
     *
     * @param context 上下文
     */
    void createCaptureScreen(Context context) throws Exception;

    /**
     * 获取当前屏的状态..
     **/
    ScreenStatus getCurrentScreenStatus();

    /**
     * 获取当前的lcd屏幕的尺寸信息.
     */
    LCDInfo getLCDInfo();

    /**
     * 获取叠加屏幕是否已经开启.
     */
    boolean overlayScreenIsRunning();

    /**
     * 设置亮度.
     */
    boolean setLuminance(int index);

    /**
     * 设置屏幕翻转.
     */
    boolean setRoll(int roll);

    /**
     * 设置lcd开关.
     */
    boolean setSwitch(boolean isOpen);

    /**
     * 停止抓屏.
     */
    void stopCaptureScreen() throws RemoteException;

    /**
     * 获取同步屏幕是否已经开启.
     */
    boolean syncScreenIsRunning();

    /**
     * 获取surface.
     * surface不可用！
     */
    Surface getSurface();

}
