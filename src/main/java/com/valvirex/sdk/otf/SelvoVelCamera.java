/*
 * Bridges a USB glass camera SDK to the native media layer. checkDevice initializes the SDK,
 * registers a device listener and forwards device connection to the caller's
 * SelvoVelDeviceListener. open either swaps the preview surface on an already opened camera
 * client, or fetches and connects a new one whose status listener attaches the surface and frame
 * callback once the camera connects. Every NV21 frame is pushed to NativeDataSourceManager, and
 * close and release undo the client and listener setup.
 */
package com.valvirex.sdk.otf;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.log.L;
import android.util.Log;
import android.view.Surface;

import com.selvovel.glass3.framework.ConnectionStatusListener;
import com.selvovel.glass3.framework.DeviceListener;
import com.selvovel.glass3.framework.DeviceManager;
import com.selvovel.glass3.framework.SelvoVelGlass3SDK;
import com.selvovel.glass3.framework.camera.CameraStatusListener;
import com.selvovel.glass3.framework.camera.ICameraClient;
import com.selvovel.glass3.framework.camera.IFrameCallback;
import com.selvovel.glass3.framework.camera.PixelFormat;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

/**
 * 封装了LLVisionCamera的操作
 */

public class SelvoVelCamera {

    public interface SelvoVelDeviceListener {
        void onConnect();
    }

    private static final String TAG = "SelvoVelCamera";
    private ICameraClient mCameraClient;
    private WeakReference<Context> mCtx;
    private int mWidth;
    private int mHeight;
    private SelvoVelDeviceListener mSelvoVelDeviceListener;
    private Surface mPreviewSurface;
    private DeviceManager mDeviceManager;
    /**
     * Tracks whether mDeviceListener is currently registered, so checkDevice registers it at most
     * once and unregisterDevice unregisters it at most once.
     */
    private AtomicBoolean mRegisterDevice = new AtomicBoolean(false);
    private int frameFPS;
    private final boolean mDumpFps = false;
    private long time;
    private String mLocalSourceId;

    private IFrameCallback mIFrameCallback = new IFrameCallback() {
        @Override
        public void onFrameAvailable(byte[] frame) {
            // The byte count assumes NV21 at 12 bits per pixel, so a 1280x720 preview gives
            // 1280*720*3/2 = 1382400 bytes. The source id stays null until updateSourceID is
            // called, so before that each frame goes only to the preview feed.
            if (mLocalSourceId != null)
                NativeDataSourceManager.putVideoData(mLocalSourceId, frame, mWidth * mHeight * 3 / 2, mWidth,
                        mHeight, 0, true);

            NativeDataSourceManager.putVideoData("LocalPreviewID", frame,
                    mWidth * mHeight * 3 / 2, mWidth, mHeight, 0, true);
        }
    };

    private final DeviceListener mDeviceListener = new DeviceListener() {

        @Override
        public void onAttach(UsbDevice device) {
            Log.v(TAG, "OnDeviceConnectListener#onAttach:");
        }

        @Override
        public void onBootFail() {
        }

        @Override
        public void onBootStart() {
        }

        @Override
        public void onBootSuccess() {
        }

        @Override
        public void onCancel(UsbDevice device) {
            Log.v(TAG, "OnDeviceConnectListener#onCancel:");
        }

        @Override
        public void onConnect(UsbDevice device) {
            L.i(TAG, "OnDeviceConnectListener#onConnect:");
            if (mSelvoVelDeviceListener != null) {
                mSelvoVelDeviceListener.onConnect();
            }
        }

        @Override
        public void onDettach(UsbDevice device) {
        }

        @Override
        public void onDisconnect(UsbDevice device) {
            L.i(TAG, "OnDeviceConnectListener#onDisconnect:");
            // close also unregisters this listener and clears mDeviceManager, so a later
            // checkDevice fetches the manager and registers again.
            close();
        }

        @Override
        public void onFail(UsbDevice device, int i) {
            L.i(TAG, "OnDeviceConnectListener#onFail:");
        }
    };

    private CameraStatusListener mCameraStatusListener = new CameraStatusListener() {
        @Override
        public void onCameraConnected() {
            L.i(TAG, "onCameraConnected");
            try {
                // If this throws, mCameraClient keeps its previous value, which the null check
                // below then tests.
                mCameraClient = SelvoVelGlass3SDK.getInstance().getCameraClient();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mCameraClient == null) {
                L.e(TAG, "cameraClient is null");
                return;
            }
            // mPreviewSurface was stored by open before connect was called, which is why open's
            // new-client path sets it first.
            mCameraClient.addSurface(mPreviewSurface, false);
            mCameraClient.setFrameCallback(mIFrameCallback, PixelFormat.PIXEL_FORMAT_NV21);
        }

        @Override
        public void onCameraDisconnected() {
            L.i(TAG, "onCameraDisconnected");
        }

        @Override
        public void onCameraServiceIsOccupied() {
            L.i(TAG, "onCameraServiceIsOccupied");
        }
    };

    private ConnectionStatusListener mIConnectListener = new ConnectionStatusListener() {
        @Override
        public void onStatusChange(boolean disconnected) {
            L.i(TAG, "onStatusChange disconnected = " + disconnected);
            // Any status change, whether disconnect or reconnect, reruns checkDevice, which
            // reinitializes the SDK only when it reports not connected.
            checkDevice();
        }
    };

    public SelvoVelCamera(Context ctx, SelvoVelDeviceListener selvoVelDeviceListener) {
        L.i(TAG, "SelvoVelCamera create");
        this.mCtx = new WeakReference<>(ctx);
        mSelvoVelDeviceListener = selvoVelDeviceListener;
    }

    private boolean connected() {
        return mCameraClient != null && mCameraClient.isCameraOpened();
    }

    private void unregisterDevice() {
        if (mDeviceManager == null || mDeviceListener == null) {
            return;
        }
        // getAndSet makes repeated close calls unregister only once, and nulling the manager
        // forces checkDevice to fetch a new one.
        if (mRegisterDevice.getAndSet(false)) {
            mDeviceManager.unregisterDeviceListener(mDeviceListener);
            mDeviceManager = null;
            L.i(TAG, "unregisterDevice");
        }
    }

    public void checkDevice() {
        L.i(TAG, "checkDevice");
        if (!SelvoVelGlass3SDK.getInstance().isConnected()) {
            // The connection status listener is attached only on this init path, together with the
            // init.
            SelvoVelGlass3SDK.getInstance().init(mCtx.get());
            SelvoVelGlass3SDK.getInstance().setConnectionStatusListener(mIConnectListener);
        }


        if (!mRegisterDevice.get()) {
            try {
                // On an exception the field keeps its prior value, which is null after
                // unregisterDevice, so registration is then skipped until the next checkDevice.
                mDeviceManager = SelvoVelGlass3SDK.getInstance().getDeviceManger();
            } catch (Exception e) {
                StackTraceElement[] elements = e.getStackTrace();
                for (StackTraceElement e2 : elements) {
                    L.i(TAG, e2.toString());
                }
            }
            L.i(TAG, "mDeviceManager " + mDeviceManager);
            if (mDeviceManager != null && !mRegisterDevice.get()) {
                mDeviceManager.registerDeviceListener(mDeviceListener);
                mRegisterDevice.set(true);
            }
            if (mDeviceManager != null) {
                int connectStatus = mDeviceManager.getConnectStatus();
                L.i(TAG, "mDeviceManager status " + connectStatus);
                // Status 6 fires the caller's onConnect here as well, independently of the device
                // listener's onConnect callback, so the caller can be notified from both places.
                if (connectStatus == 6 && mSelvoVelDeviceListener != null) {
                    mSelvoVelDeviceListener.onConnect();
                }
            }
        }
    }

    public void close() {
        L.i(TAG, "close ");
        // The client teardown runs only when a client exists, but unregisterDevice below runs in
        // every case.
        if (mCameraClient != null) {
            if (mPreviewSurface != null) {
                mCameraClient.removeSurface(mPreviewSurface);
                mPreviewSurface = null;
            }
            mCameraClient.disconnect();
            L.i(TAG, "disconnect ");
            mCameraClient = null;
        }
        unregisterDevice();
    }

    public void open(int width, int height, Surface previewSurface) {
        L.i(TAG, "open" + width + ", " + height + ", surface " + previewSurface + ", localSourceId " + mLocalSourceId);
        mHeight = height;
        mWidth = width;

        // connected needs both a client and isCameraOpened, so a client fetched but not yet opened
        // takes the else branch and is fetched again.
        if (connected()) { //已经连上。换一下
            if (mPreviewSurface != null) {
                mCameraClient.removeSurface(mPreviewSurface);
            }
            mPreviewSurface = previewSurface;
            mCameraClient.addSurface(previewSurface, false);
            // The callback is set again so frames keep flowing with the new width and height used
            // for the size calculation.
            mCameraClient.setFrameCallback(mIFrameCallback, PixelFormat.PIXEL_FORMAT_NV21);
        } else {
            // Stored before connect because onCameraConnected reads mPreviewSurface to attach it.
            mPreviewSurface = previewSurface;
            try {
                mCameraClient = SelvoVelGlass3SDK.getInstance().getCameraClient();
                mCameraClient.open(mCameraStatusListener);
                mCameraClient.setPreviewSize(mWidth, mHeight);
                mCameraClient.connect();
            } catch (Exception e) {
                L.e(TAG, "", e);
            }
        }
    }

    /**
     * release data
     */
    public void release() {
        close();
        // Clearing the listener after close means later device connects or status-6 checks no
        // longer reach the caller.
        mSelvoVelDeviceListener = null;
    }


    public void updateSourceID(String pLocalSourceId) {
        // Read on every frame, so the change applies from the next frame, and passing null stops
        // the extra feed.
        mLocalSourceId = pLocalSourceId;
    }
}
