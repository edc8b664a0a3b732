package com.selvovel.glass3.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.selvovel.glass3.framework.camera.CameraClient;
import com.selvovel.glass3.framework.camera.ICameraClient;
import com.selvovel.glass3.sdk.IPlatformServiceAIDL;

/**
 * 眼镜SDK入口：绑定眼镜平台服务，提供设备管理和相机客户端
 */
public class SelvoVelGlass3SDK {

    private static final String TAG = "SelvoVelGlass3SDK";
    /** 眼镜服务所在的包 */
    public static final String SERVICE_PACKAGE = "com.selvovel.glass3.service";
    public static final String ACTION_PLATFORM_SERVICE = "com.selvovel.glass3.sdk.PlatformService";

    private static SelvoVelGlass3SDK sInstance;

    private Context mContext;
    private IPlatformServiceAIDL mPlatformService;
    private DeviceManager mDeviceManager;
    private CameraClient mCameraClient;
    private ConnectionStatusListener mConnectionStatusListener;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mPlatformService = IPlatformServiceAIDL.Stub.asInterface(service);
            mDeviceManager = mPlatformService == null ? null : new DeviceManager(mPlatformService);
            Log.i(TAG, "platform service connected: " + isConnected());
            notifyStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "platform service disconnected");
            mPlatformService = null;
            mDeviceManager = null;
            notifyStatus();
        }
    };

    public static synchronized SelvoVelGlass3SDK getInstance() {
        if (sInstance == null) {
            sInstance = new SelvoVelGlass3SDK();
        }
        return sInstance;
    }

    /**
     * 绑定眼镜平台服务，连接结果通过ConnectionStatusListener通知
     */
    public synchronized void init(Context context) {
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_PLATFORM_SERVICE).setPackage(SERVICE_PACKAGE);
        if (!mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "platform service not found");
            mContext = null;
        }
    }

    public boolean isConnected() {
        IPlatformServiceAIDL service = mPlatformService;
        return service != null && service.asBinder().isBinderAlive();
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        mConnectionStatusListener = listener;
    }

    public DeviceManager getDeviceManger() {
        return mDeviceManager;
    }

    public synchronized ICameraClient getCameraClient() {
        if (mCameraClient == null) {
            mCameraClient = new CameraClient(mContext);
        }
        return mCameraClient;
    }

    private void notifyStatus() {
        if (mConnectionStatusListener != null) {
            mConnectionStatusListener.onStatusChange(!isConnected());
        }
    }
}
