package com.selvovel.glass3.framework.camera;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import com.selvovel.glass3.framework.SelvoVelGlass3SDK;
import com.selvovel.glass3.sdk.camera.ICameraFrameListener;
import com.selvovel.glass3.sdk.camera.ICameraServiceAIDL;

/**
 * 眼镜相机客户端：绑定眼镜的相机服务，接收NV21帧
 */
public class CameraClient implements ICameraClient {

    private static final String TAG = "CameraClient";
    public static final String ACTION_CAMERA_SERVICE = "com.selvovel.glass3.sdk.CameraService";

    private final Context mContext;
    private CameraStatusListener mStatusListener;
    private volatile IFrameCallback mFrameCallback;
    private ICameraServiceAIDL mService;
    private int mWidth = 1280;
    private int mHeight = 720;
    private boolean mBound;
    private volatile boolean mOpened;

    private final ICameraFrameListener.Stub mFrameListener = new ICameraFrameListener.Stub() {
        @Override
        public void onFrame(byte[] frame) {
            IFrameCallback callback = mFrameCallback;
            if (callback != null) {
                callback.onFrameAvailable(frame);
            }
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ICameraServiceAIDL.Stub.asInterface(binder);
            if (mService == null) {
                Log.e(TAG, "camera service not found");
                return;
            }
            try {
                mOpened = mService.open(mWidth, mHeight, mFrameListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Log.i(TAG, "camera opened: " + mOpened);
            if (mStatusListener != null) {
                if (mOpened) {
                    mStatusListener.onCameraConnected();
                } else {
                    mStatusListener.onCameraServiceIsOccupied();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
            mOpened = false;
            if (mStatusListener != null) {
                mStatusListener.onCameraDisconnected();
            }
        }
    };

    public CameraClient(Context context) {
        mContext = context;
    }

    @Override
    public void open(CameraStatusListener listener) {
        mStatusListener = listener;
    }

    @Override
    public void setPreviewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public synchronized void connect() {
        if (!mBound) {
            Intent intent = new Intent(ACTION_CAMERA_SERVICE).setPackage(SelvoVelGlass3SDK.SERVICE_PACKAGE);
            mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public synchronized void disconnect() {
        if (!mBound) {
            return;
        }
        mBound = false;
        try {
            if (mService != null) {
                mService.close(mFrameListener);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mContext.unbindService(mConnection);
        mService = null;
        mOpened = false;
        if (mStatusListener != null) {
            mStatusListener.onCameraDisconnected();
        }
    }

    @Override
    public boolean isCameraOpened() {
        return mOpened;
    }

    @Override
    public void addSurface(Surface surface, boolean isRecordable) {
        try {
            if (mService != null) {
                mService.addSurface(surface, isRecordable);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeSurface(Surface surface) {
        try {
            if (mService != null) {
                mService.removeSurface(surface);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
        mFrameCallback = callback;
    }
}
