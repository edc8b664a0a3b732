/*
 * Wraps a remote platform service proxy so callers can read connection status, product info and
 * other device state, change device settings, and receive device events. Every call checks that
 * the proxy is non-null and its binder alive before forwarding. When the service is unreachable or
 * the call throws, the method returns a fallback: CONNECT_STATUS_NONE, 0, null or false. Each
 * DeviceListener is paired in a concurrent map with one binder stub, and that stub reposts every
 * remote callback onto a Handler, so listener code runs on the handler's thread rather than a
 * binder thread. release unregisters every stored stub and empties the map.
 */
package com.selvovel.glass3.framework;

import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.IDeviceListener;
import com.selvovel.glass3.sdk.IPlatformServiceAIDL;
import com.selvovel.glass3.sdk.hid.ProductInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DeviceManager {
    /**
     * Status codes compared against getConnectStatus results; CONNECT_STATUS_NONE is also the
     * value this class returns itself when the service cannot be reached or the call fails.
     */
    public static final int CONNECT_STATUS_NONE = 0X00000000;//未启动
    public static final int CONNECT_STATUS_BOOT_START = 0X00000001;    //开始启动
    public static final int CONNECT_STATUS_BOOT_SUCCESS = 0X00000002;  //启动成功
    public static final int CONNECT_STATUS_BOOT_FAIL = 0X00000003;     //启动失败
    public static final int CONNECT_STATUS_GLXSS_ATTACH = 0X00000004;    //附加
    public static final int CONNECT_STATUS_GLXSS_DETACH = 0X00000005;    //分离
    public static final int CONNECT_STATUS_GLXSS_CONNECTED = 0X00000006; //连接成功
    public static final int CONNECT_STATUS_GLXSS_DISCONNECTED = 0X00000007; //连接断开
    public static final int CONNECT_STATUS_GLXSS_CANCEL = 0X00000008;    //连接失败
    /**人为驱动层错误*/
    public static final int ERROR_CODE_USB_NOT_PERMISSION = -1;   //连接失败，无权限
    /**
     * Negative error codes, kept apart from the non-negative status range 0 to 8 above.
     */
    public static final int ERROR_CODE_USB_CONNECTION_NULL = -2;

    /**
     * Service proxy given at construction and never reassigned here; when it is null, every method
     * falls back without a remote call.
     */
    private IPlatformServiceAIDL mPlatformServiceAIDL;
    /**
     * Holds the one stub created per listener, so registering the same listener again reuses it,
     * and unregistering can pass the service the same binder object it was given.
     */
    private ConcurrentMap<DeviceListener, IDeviceListener.Stub> mDeviceList=new ConcurrentHashMap<>();
    /**
     * Thread that listener callbacks are posted to; the main looper unless the two-argument
     * constructor supplies another handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    public DeviceManager(IPlatformServiceAIDL glxss){
        this.mPlatformServiceAIDL=glxss;
    }

    /**
     * The handler replaces the main-looper default and decides which thread runs every listener
     * callback.
     */
    public DeviceManager(IPlatformServiceAIDL glxss, Handler handler){
        this.mPlatformServiceAIDL = glxss;
        this.mHandler = handler;
    }

    /**获取连接状态*/
    public int getConnectStatus(){
        // Checking liveness first turns a dead service into CONNECT_STATUS_NONE instead of a
        // failed remote call.
        if(mPlatformServiceAIDL==null||!mPlatformServiceAIDL.asBinder().isBinderAlive()){
            return CONNECT_STATUS_NONE;
        }
        try{
            return mPlatformServiceAIDL.getConnectStatus();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Any exception ends here too, so a caller cannot tell a failed call from a service that
        // reports no connection.
        return CONNECT_STATUS_NONE;
    }

    /**
     * 获取Movi最后状态
     * */
    public int getMoviLastState(){
        if(mPlatformServiceAIDL==null||!mPlatformServiceAIDL.asBinder().isBinderAlive()){
            return 0;
        }
        // Only RemoteException is caught in this method, whereas the other getters catch every
        // Exception, so other runtime exceptions from the proxy reach the caller.
        try {
            return mPlatformServiceAIDL.getMoviLastState();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 读取设备的基础信息
     */
    public ProductInfo getProductInfo(){
        // Callers must null-check: null means either no live service or a call that threw.
        if(mPlatformServiceAIDL==null||!mPlatformServiceAIDL.asBinder().isBinderAlive()){
            return null;
        }
        try{
            return mPlatformServiceAIDL.getProductInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 注册设备监听器
     * */
    public void registerDeviceListener(final DeviceListener listener){
        // With no service proxy the listener is not even stored in the map.
        if(mPlatformServiceAIDL==null){
            return;
        }
        try{
            IDeviceListener.Stub stub;
            // A listener already in the map gets its existing stub back. A null listener makes
            // ConcurrentHashMap.containsKey throw NullPointerException, which the catch below
            // prints, so nothing is registered.
            if(!mDeviceList.containsKey(listener)){
                // Each stub method is called on a binder thread and only posts a Runnable, so the
                // binder call returns at once and the listener runs later on mHandler's thread, in
                // posting order.
                stub = new IDeviceListener.Stub(){
                    @Override
                    public void onAttach(final UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onAttach(device);
                                }
                            }
                        });
                    }

                    @Override
                    public void onBootFail() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onBootFail();
                                }
                            }
                        });

                    }

                    @Override
                    public void onBootStart() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onBootStart();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBootSuccess() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onBootSuccess();
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancel(final UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onCancel(device);
                                }
                            }
                        });

                    }

                    @Override
                    public void onConnect(final UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onConnect(device);
                                }
                            }
                        });
                    }

                    @Override
                    public void onDettach(final UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onDettach(device);
                                }
                            }
                        });

                    }

                    @Override
                    public void onDisconnect(final UsbDevice device) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onDisconnect(device);
                                }
                            }
                        });

                    }

                    // errorCode is passed through unchanged from the service to the listener.
                    @Override
                    public void onFail(final UsbDevice device, final int errorCode) throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(listener!=null){
                                    listener.onFail(device, errorCode);
                                }
                            }
                        });

                    }
                };
                // Stored before the remote register call, so if that call throws, the stub stays
                // mapped and a later register call retries with the same stub.
                mDeviceList.put(listener, stub);
            }else{
                stub = mDeviceList.get(listener);
            }
            // If the binder is dead, the listener stays in the map but the service is never told
            // about it.
            if(mPlatformServiceAIDL.asBinder().isBinderAlive()){
                mPlatformServiceAIDL.registerDeviceListener(stub);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 释放所有资源
     * */
    public void release(){
        if(mDeviceList!=null){
            for(Map.Entry<DeviceListener,IDeviceListener.Stub> entry: mDeviceList.entrySet()){
                IDeviceListener.Stub stub = entry.getValue();
                // Each stub has its own try, so a failure unregistering one stub does not stop the
                // rest.
                try {
                    if(mPlatformServiceAIDL!=null&&mPlatformServiceAIDL.asBinder().isBinderAlive()){
                        mPlatformServiceAIDL.unregisterDeviceListener(stub);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Cleared whether or not the unregister calls succeeded or the binder was alive, so
            // afterwards this object keeps no record of the stubs.
            mDeviceList.clear();
        }
    }

    /**
     * 设置调试模式
     * */
    public void setDebug(boolean debug){
        // When the service is missing or dead this method does nothing and reports nothing.
        if(mPlatformServiceAIDL!=null&&mPlatformServiceAIDL.asBinder().isBinderAlive()){
            try{
                mPlatformServiceAIDL.setDebug(debug);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置硬件指示灯
     * @param enable 设置true显示绿灯,设置false关闭绿灯
     */
    public boolean setIndicatorLight(boolean enable) {
        if(mPlatformServiceAIDL!=null&&mPlatformServiceAIDL.asBinder().isBinderAlive()) {
            try {
                // The flag travels as an int: true becomes 1, false becomes 0.
                return mPlatformServiceAIDL.setIndicatorLight(enable ? 1 : 0);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        // false covers both a missing or dead service and a call that threw.
        return false;
    }

    /**
     * 开启log是否保存到本地
     * @param enable  true:保存到本地，false:不保存到本地
     */
    public void setLogSaveLocal(boolean enable){
        if(mPlatformServiceAIDL!=null&&mPlatformServiceAIDL.asBinder().isBinderAlive()){
            try{
                mPlatformServiceAIDL.setLogSaveLocal(enable);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置系统重置
     */
    public boolean setSystemReset(){
        if(mPlatformServiceAIDL!=null&&mPlatformServiceAIDL.asBinder().isBinderAlive()){
            try{
                // false here means the service returned false, the call threw, or the service was
                // unreachable.
                return mPlatformServiceAIDL.setSystemReset();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 注销设备连接监听
     * */
    public void unregisterDeviceListener(DeviceListener listener){
        if(mPlatformServiceAIDL==null){
            return;
        }
        // Listeners not in the map are ignored. A null listener throws NullPointerException from
        // containsKey, which sits outside the try and so reaches the caller.
        if(mDeviceList.containsKey(listener)){
            try {
                // Removed from the map before the remote call, so the entry is gone even if the
                // binder is dead or unregistering throws.
                IDeviceListener.Stub stub = mDeviceList.remove(listener);
                if(mPlatformServiceAIDL!=null&&mPlatformServiceAIDL.asBinder().isBinderAlive()){
                    mPlatformServiceAIDL.unregisterDeviceListener(stub);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
}
