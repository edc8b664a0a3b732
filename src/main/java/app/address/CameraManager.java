/*
 * Chooses which video source feeds the NemoSDK call: the phone's front or back camera, a UVC
 * camera reached through USBMonitor, or a SelvoVelCamera device. A caller runs init, then start to
 * register the monitor and apply the preferred CameraType, and later stop or destroy to tear
 * things down. USB attach events go through onDialogResult to checkUvcDevice, which either asks
 * USBMonitor for permission (the UVC path, opened on a worker thread in onConnect) or hands the
 * device to SelvoVelCamera. The switch methods move currentCamera among back, front and 2, telling
 * NemoSDK each time, and UVC frames are copied and pushed to NativeDataSourceManager.
 * uvcOpenSerial, read and written under the instance monitor, lets an open that finishes late
 * discard its camera after a release.
 */
package app.address;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import app.view.CameraView;

import com.valvirex.sdk.otf.SelvoVelCamera;
import com.valvirex.sdk.otf.NemoSDK;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.sylavex.android.hsdatabean.video.CameraType;
import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hshttplibrary.tool.ThrowableFormatter;

import java.nio.ByteBuffer;
import java.util.List;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class CameraManager implements CameraDialog.CameraDialogParent{

    /**
     * Preference given to start; initCamera maps DEFAULT and FRONT to the front camera and URF and
     * REAR to the back camera, and any other value leaves currentCamera unchanged.
     */
    private CameraType cameraType ;
    /**
     * Device filter resource that findUsbDevice passes to DeviceFilter.getDeviceFilters.
     */
    private int xmlResId;

    private UVCCamera uvcCamera;
    /**
     * Set by updatePreviewSize or by the YUV fallback, and read by frameCallback to compute the
     * frame length; both stay 0 until a UVC camera is first opened.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * Set once either listener's onConnect fires; while it is true, the switch methods can move to
     * or away from 2 instead of toggling only the phone cameras.
     */
    private boolean uvcCameraActive;
    private boolean uvcConnected;  //uvc是否连接
    private Context context;
    private boolean muteCamera = false;  //静音
    private Surface surface;
    private CameraView uvcCameraView;
    private USBMonitor usbMonitor;
    /**
     * Guards usbMonitor in destroy, stop and onAttach; it is a different monitor from the instance
     * lock that releaseUvcCamera takes.
     */
    private final Object lock = new Object();
    /**
     * The onConnect worker captures this before opening and keeps its camera only if the value is
     * still the same afterwards.
     */
    private int uvcOpenSerial; //每次releaseUvcCamera递增
    /**
     * Toggled by autoSwitchCamera and by the fallback in switchPhoneCamera; initCamera sets it to
     * match cameraType.
     */
    private boolean frontCamera = true;
    /**
     * Holds Camera.CameraInfo.CAMERA_FACING_BACK (0), CAMERA_FACING_FRONT (1), or 2, the value set
     * whenever the USB camera path is taken.
     */
    private int currentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Cleared the first time either listener's onConnect runs, so the preference is applied only
     * once per instance.
     */
    private boolean switchPending = true;  //首次连接时按cameraType切换摄像头
    private boolean registered; //USBMonitor是否register
    private SelvoVelCamera selvoVelCamera;

    /**
     * Must run before start; otherwise usbMonitor is null and start skips registration. The
     * listener fields are already set here because field initializers run at construction.
     */
    public void init(Context context){
        GBLog.i("UvcManager", "UvcManager init");
        this.context = context;
        this.selvoVelCamera = new SelvoVelCamera(this.context, selvoVelListener);
        this.usbMonitor = new USBMonitor(this.context, usbDeviceListener);
    }

    //释放所有资源
    public void destroy(){
        // The camera and surface are released before the monitor is destroyed, and any Throwable
        // is only logged, so teardown never throws. After this, start does not register again
        // until init runs again.
        try {
            GBLog.i("UvcManager", "UvcManager finalize");
            releaseUvcCamera();

            synchronized (lock) {
                if (usbMonitor != null) {
                    usbMonitor.destroy();
                    usbMonitor = null;
                }
            }

            if(selvoVelCamera != null){
                selvoVelCamera.release();
                selvoVelCamera = null;
            }
            uvcCameraView = null;
        } catch (Throwable e){
            GBLog.e("UvcManager", "Finalize Throwable: "+ThrowableFormatter.getStackTrace(e));
        }
    }

    //用户切换摄像头
    public void userSwitchCamera() {
        GBLog.i("UvcManager", "userSwitchCamera muteCamera="+muteCamera);
        if(muteCamera) return;
        GBLog.i("UvcManager", "userSwitchCamera isUvcCamera="+uvcCameraActive+",currentCamera="+currentCamera);
        // With a USB device active this cycles only between a phone camera and 2: from 0 or 1 it
        // goes to 2 and rescans through onDialogResult(true); from 2 it releases the UVC camera
        // and returns to the front, so 1 goes to 2 and then back to 1.
        if (uvcCameraActive) {
            switch (currentCamera) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    currentCamera = 2;
                    NemoSDK.getInstance().switchCamera(currentCamera);
                    onDialogResult(true);
                    break;
                case 2:
                    releaseUvcCamera();
                    currentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    NemoSDK.getInstance().switchCamera(currentCamera);
                    break;
            }
        }else {
            // With no USB device, this toggles between front and back based on the current value.
            switchPhoneCamera(currentCamera == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT);
        }
    }

    /**
     * Message 1 selects the front camera and 2 the back; the SelvoVelCamera listener posts them
     * with a 2000 ms delay.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 2: //后置
                    switchCameraById(Camera.CameraInfo.CAMERA_FACING_BACK);
                    break;
                case 1:  //前置
                    switchCameraById(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDialogResult(boolean canceled) {
        checkUvcDevice(canceled, xmlResId);
    }

    @Override
    public USBMonitor getUSBMonitor(){
        return usbMonitor;
    }

    /**
     * Goes to an explicit target. While USB is active, targets 0 and 1 release the UVC camera
     * first, 2 rescans, and any other id does nothing. Otherwise switchPhoneCamera handles the id.
     */
    private void switchCameraById(final int cameraId) {
        GBLog.i("UvcManager", "userSwitchCamera cameraId="+cameraId+",muteCamera="+muteCamera);
        if (muteCamera) return;
        GBLog.i("UvcManager", "userSwitchCamera isUvcCamera=" + uvcCameraActive);
        if (uvcCameraActive) {
            switch (cameraId) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    releaseUvcCamera();
                    currentCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
                    NemoSDK.getInstance().switchCamera(currentCamera);
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    releaseUvcCamera();
                    currentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    NemoSDK.getInstance().switchCamera(currentCamera);
                    break;
                case 2:
                    currentCamera = 2;
                    NemoSDK.getInstance().switchCamera(currentCamera);
                    onDialogResult(true);
                    break;
            }
        }else {
            switchPhoneCamera(cameraId);
        }
    }

    /**
     * Within this class, the stored mute flag reaches NemoSDK only here, so a setVideoMute call
     * takes effect on the SDK at the next start, stop or detach.
     */
    private void initCamera() {
        GBLog.e("UvcManager", "initCamera cameraType="+cameraType);
        if (cameraType == CameraType.DEFAULT || cameraType == CameraType.FRONT) {
            GBLog.i("UvcManager", "usb change to front");
            currentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
            frontCamera = true;
        } else if (cameraType == CameraType.URF || cameraType == CameraType.REAR) {
            GBLog.i("UvcManager", "usb change to rear");
            currentCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
            frontCamera = false;
        }
        GBLog.i("UvcManager", "initCamera currentCamera="+currentCamera);
        NemoSDK.getInstance().switchCamera(currentCamera);
        NemoSDK.getInstance().setVideoMute(muteCamera);
    }

    /**
     * Synchronized on the instance, the same monitor that the onConnect worker uses for its serial
     * check. Incrementing first makes any open still in flight close its own camera. It also
     * closes selvoVelCamera, so every switch away from 2 stops that device too.
     */
    private synchronized void releaseUvcCamera() {
        try {
            GBLog.i("UvcManager", "releaseUvcCamera");
            uvcOpenSerial++;
            if (uvcCamera != null) {
                uvcCamera.close();
                uvcCamera.destroy();
                uvcCamera = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (selvoVelCamera != null) {
                selvoVelCamera.close();
            }
        } catch (Throwable e){
            GBLog.e("UvcManager", "releaseUvcCamera Throwable: "+ThrowableFormatter.getStackTrace(e));
        }
    }

    public void autoSwitchCamera() {
        GBLog.i("UvcManager", "autoSwitchCamera muteCamera="+muteCamera);
        if(muteCamera) return;
        GBLog.i("UvcManager", "autoSwitchCamera isUvcCamera="+uvcCameraActive+",currentCamera="+currentCamera);
        // While USB is active this runs a three-step cycle, back to 2 (rescan), front to back, and
        // 2 to front, so it reaches every source, unlike userSwitchCamera. The moves to a phone
        // camera also call requestCamera.
        if (uvcCameraActive) {
            switch (currentCamera) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    currentCamera = 2;
                    NemoSDK.getInstance().switchCamera(currentCamera);
                    onDialogResult(true);
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    currentCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
                    NemoSDK.getInstance().switchCamera(currentCamera);
                    NemoSDK.getInstance().requestCamera();
                    releaseUvcCamera();
                    break;
                case 2:
                    releaseUvcCamera();
                    currentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
                    NemoSDK.getInstance().switchCamera(currentCamera);
                    NemoSDK.getInstance().requestCamera();
                    break;
            }
        }else {
            // Without USB, this flips frontCamera and applies it, for example true becomes false
            // and selects CAMERA_FACING_BACK.
            frontCamera = !frontCamera;
            currentCamera = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT: Camera.CameraInfo.CAMERA_FACING_BACK;
            switchPhoneCamera(currentCamera);
        }
    }

    /**
     * Releases the camera, then unregisters the monitor under lock. Clearing registered lets a
     * later start register again. If USB was active, it falls back to the phone camera chosen by
     * cameraType.
     */
    public void stop() {
        GBLog.i("UvcManager", "UvcManager onStop cameraType="+cameraType);
        releaseUvcCamera();

        synchronized (lock) {
            if (usbMonitor != null) {
                usbMonitor.unregister();
            }
        }
        if(registered){
            registered = false;
        }
        if (uvcCameraActive) {
            uvcCameraActive = false;
            initCamera();
            uvcConnected = false;
        }
    }

    /**
     * The registered flag keeps repeated starts from registering the monitor twice. initCamera
     * always picks a phone camera first, and USB takes over only when a device connects.
     */
    public void start(CameraType cameraType, int xmlResId){
        GBLog.i("UvcManager", "UvcManager onStart cameraType="+cameraType + ",isRegister="+registered);
        this.cameraType = cameraType;
        this.xmlResId = xmlResId;
        if (usbMonitor != null) {
            if (!registered) {
                usbMonitor.register();
                registered = true;
            }
        }
        initCamera();
    }

    /**
     * Sends the current selection to NemoSDK again, for example 2 if the USB camera is in use.
     */
    public void onCallConnected() {
        GBLog.i("UvcManager", "onCallConnected currentCamera=" + currentCamera);
        NemoSDK.getInstance().switchCamera(currentCamera);
    }

    public void setUvcCameraView(CameraView cameraView){
        GBLog.i("UvcManager", "setUVCCameraView: "+cameraView + ",isRegister="+registered);
        this.uvcCameraView = cameraView;
    }

    /**
     * Only stores the flag; while it is true, all three switch methods return at once.
     */
    public void setVideoMute(boolean isMute) {
        GBLog.i("UvcManager", "setVideoMute mute="+isMute);
        muteCamera = isMute;
    }

    private final SelvoVelCamera.SelvoVelDeviceListener selvoVelListener = new SelvoVelCamera.SelvoVelDeviceListener() {
        @Override
        public void onConnect() {
            GBLog.i("UvcManager", "SelvoVelCamera onConnect");
            //切换到uvc之前释放视频，不传手机本地视频数据
            NemoSDK.getInstance().releaseCamera();
            // Marks the USB path active as 2 and tells the view, then drops any earlier UVC camera
            // and surface before opening.
            uvcCameraActive = true;
            currentCamera = 2;
            uvcCameraView.updateCamrea(uvcCameraActive);
            releaseUvcCamera();
            try {
                // Sleeps 1000 ms on the callback's own thread before the device is opened.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The worker opens the device at 1280x720 onto a new Surface built from the view's
            // texture and tags it with NemoSDK's current data source id. Nothing opens if the
            // texture is null.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(selvoVelCamera != null){
                        SurfaceTexture surfaceTexture = uvcCameraView.getSurfaceTexture();
                        GBLog.i("UvcManager", "SelvoVelCamera SurfaceTexture " + surfaceTexture);
                        if(surfaceTexture != null){
                            if (surface != null) {
                                surface.release();
                            }
                            surface = new Surface(surfaceTexture);
                            selvoVelCamera.updateSourceID(NemoSDK.getInstance().getDataSourceId());
                            selvoVelCamera.open(1280, 720, surface);
                        }
                    }
                }
            }).start();

            // Only on the first connect does this post a delayed move to the phone camera matching
            // cameraType, 2000 ms later. switchPending is cleared either way, so later connects
            // stay on 2.
            if(cameraType.equals(CameraType.FRONT) && switchPending){
                GBLog.i("UvcManager", "camera change to front");
                handler.sendEmptyMessageDelayed(1, 2000L);
            }else if(cameraType.equals(CameraType.REAR) && switchPending){
                GBLog.i("UvcManager", "camera change to REAR");
                handler.sendEmptyMessageDelayed(2, 2000L);
            }
            switchPending = false;
        }
    };

    /**
     * Uses the first device that matches the XML filters. The one VID/PID pair tested here sets
     * bllv and goes to SelvoVelCamera.checkDevice; any other device gets a USB permission request.
     */
    private void checkUvcDevice(boolean canceled, int xmlResId) {
        boolean bllv = false;
        if (canceled && usbMonitor != null) {
            UsbDevice usbDevice = findUsbDevice(xmlResId);
            if (usbDevice != null) {
                GBLog.i("UvcManager", "usbVid="+usbDevice.getVendorId()+",usbPid="+usbDevice.getProductId());
                //该VID/PID的设备交由LLVisionCamera处理
                if (11785 == usbDevice.getVendorId() && 48 == usbDevice.getProductId()) {
                    bllv = true;
                } else {
                    usbMonitor.requestPermission(usbDevice);
                }
            }
        }
        GBLog.i("UvcManager", "dialogResult LLV "+bllv);
        if (selvoVelCamera != null && bllv) {
            selvoVelCamera.checkDevice();
        }
    }

    private final USBMonitor.OnDeviceConnectListener usbDeviceListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(UsbDevice device) {
            GBLog.i("UvcManager", "usb onAttach isUvcConnect="+uvcConnected);
            // Rescans only while no UVC stream is connected. The lock keeps the scan from
            // overlapping destroy or stop touching usbMonitor.
            if (!uvcConnected) {
                synchronized (lock) {
                     onDialogResult(true);
                }
            }
        }

        @Override
        public void onConnect(UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
            GBLog.i("UvcManager", "usb onConnect");
            uvcCameraActive = true;
            releaseUvcCamera();

            // On the first connect with a FRONT or REAR preference, it stays on that phone camera
            // and opens no UVC stream. uvcCameraActive is still true, so the switch methods can
            // reach 2 later. DEFAULT, URF and later connects go to the else branch.
            if (cameraType == CameraType.FRONT && switchPending) {
                GBLog.e("UvcManager", "camera change to front");
                currentCamera = Camera.CameraInfo.CAMERA_FACING_FRONT;
                NemoSDK.getInstance().switchCamera(currentCamera);
                switchPending = false;
            } else if (cameraType == CameraType.REAR && switchPending) {
                GBLog.e("UvcManager", "camera change to rear");
                currentCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
                NemoSDK.getInstance().switchCamera(currentCamera);
                switchPending = false;
            } else {
                if (uvcCameraView == null) {
                    GBLog.e("UvcManager", "mUVCCameraView is null");
                    return;
                }
                GBLog.i("UvcManager", "camera is uvc");
                uvcConnected = true;
                currentCamera = 2;
                NemoSDK.getInstance().switchCamera(currentCamera);
                // Taken before the worker starts, so a releaseUvcCamera during the slow open
                // changes uvcOpenSerial and the worker discards its camera.
                final int serial;
                synchronized (CameraManager.this) {
                    serial = uvcOpenSerial;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final UVCCamera mCamera = new UVCCamera();
                        try {
                            mCamera.open(ctrlBlock);
                            GBLog.i("UvcManager", "supportedSize:" + mCamera.getSupportedSize());
                            // Picks a size and asks for MJPEG. An IllegalArgumentException falls
                            // back to 1280x720 in the default mode; if that fails too, the camera
                            // is destroyed and never assigned.
                            updatePreviewSize(mCamera.getSupportedSizeList());
                            GBLog.i("UvcManager", "previewWidth=" + previewWidth + ",previewHeight=" + previewHeight);
                            mCamera.setPreviewSize(previewWidth, previewHeight,
                                    UVCCamera.FRAME_FORMAT_MJPEG);
                        } catch (final IllegalArgumentException e) {
                            // fallback to YUV mode
                            try {
                                previewWidth = 1280;
                                previewHeight = 720;
                                mCamera.setPreviewSize(1280, 720, UVCCamera.DEFAULT_PREVIEW_MODE);
                            } catch (final IllegalArgumentException e1) {
                                mCamera.destroy();
                                return;
                            }
                        }
                        // If the texture is null, no preview or frame callback starts, but the
                        // opened camera is still kept when the serial matches.
                        final SurfaceTexture st = uvcCameraView.getSurfaceTexture();
                        if (st != null) {
                            GBLog.i("UvcManager", "st is not null");
                            surface = new Surface(st);
                            mCamera.setPreviewDisplay(surface);
                            mCamera.setFrameCallback(frameCallback, UVCCamera.PIXEL_FORMAT_YUV420SP);
                            mCamera.startPreview();
                        } else {
                            GBLog.e("UvcManager", "st is null");
                        }
                        synchronized (CameraManager.this) {
                            // A match means no release happened since the serial was captured, so
                            // this camera becomes the one that releaseUvcCamera will close later.
                            if (serial == uvcOpenSerial) {
                                uvcCamera = mCamera;
                            } else {
                                mCamera.close();
                                mCamera.destroy();
                            }
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            GBLog.i("UvcManager", "usb onDisconnect");
        }

        @Override
        public void onDettach(UsbDevice device) {
            GBLog.i("UvcManager", "usb onDettach");
            // Falls back to the phone camera set by cameraType and clears uvcConnected, so the
            // next onAttach rescans.
            releaseUvcCamera();

            uvcCameraActive = false;
            initCamera();
            uvcConnected = false;
        }

        @Override
        public void onCancel(UsbDevice device) {
            GBLog.i("UvcManager", "usb onCancel");
        }
    };

    private void switchPhoneCamera(int cameraId) {
        // Ids 0 and 1 are used as given. Any other id, such as 2, flips frontCamera instead, so
        // with frontCamera true it becomes false and the back camera is selected.
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK || cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            currentCamera = cameraId;
        } else {
            frontCamera = !frontCamera;
            currentCamera = frontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT: Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        GBLog.i("UvcManager", "switchPhoneCamera:"+cameraId);
        NemoSDK.getInstance().switchCamera(currentCamera);
    }

    /**
     * Returns null when the filter list is missing or empty, when there is no monitor, or when no
     * attached device matches.
     */
    private UsbDevice findUsbDevice(int xmlResId) {
        final List<DeviceFilter> filter = DeviceFilter
                .getDeviceFilters(context, xmlResId);
        GBLog.i("UvcManager", "xml size="+(filter == null ? "null" : filter.size()));
        if (filter != null && filter.size() > 0 && usbMonitor != null) {
            final List<UsbDevice> devices = usbMonitor.getDeviceList(filter);
            if (devices != null && devices.size() > 0) {
                return devices.get(0);
            }
        }
        return null;
    }

    /**
     * Prefers 1280x720, then 1920x1080, then the largest area, for example {640x480, 800x600}
     * gives 800x600 because 480000 > 307200. A null or empty list gives 1280x720, and a Throwable
     * is logged and leaves the earlier values.
     */
    private void updatePreviewSize(List<Size> sizes){
        try {
            boolean find = false;
            if (sizes == null || sizes.size() <=0 ) {
                previewWidth = 1280;
                previewHeight = 720;
                return;
            }
            //查找720p摄像头
            for (Size size : sizes) {
                if (size.width == 1280 && size.height == 720) {
                    previewWidth = size.width;
                    previewHeight = size.height;
                    find = true;
                    break;
                }
            }
            //查找1080p摄像头
            if(!find){
                for (Size size : sizes) {
                    if (size.width == 1920 && size.height == 1080) {
                        previewWidth = size.width;
                        previewHeight = size.height;
                        find = true;
                        break;
                    }
                }
            }
            //查找像素最大的尺寸
            if(!find){
                long maxSize = 0L;
                for (Size size : sizes) {
                    if (maxSize < size.width*size.height) {
                        maxSize = size.width*size.height;
                        previewWidth = size.width;
                        previewHeight = size.height;
                        find = true;
                    }
                }
            }
            // Reached only when every listed size has an area of 0 or less.
            if (!find){
                previewWidth = 1280;
                previewHeight = 720;
            }
        } catch (Throwable e){
            GBLog.e("UvcManager", "getSize Throwable: "+ThrowableFormatter.getStackTrace(e));
        }
    }

    private final IFrameCallback frameCallback = new IFrameCallback() {
        @Override
        public void onFrame(final ByteBuffer frame) {
            // clear sets position to 0 and limit to capacity, so get copies the whole buffer.
            frame.clear();
            int len = frame.capacity();
            // 处理一帧图像数据,即YUV420SP数据
            int width = previewWidth;
            int height = previewHeight;
            // Each frame is copied into a new array.
            byte[] bytes = new byte[len];
            frame.get(bytes);
            // The length passed is the YUV420SP size width*height*3/2, for example 1382400 bytes
            // at 1280x720. The frame goes to the call's data source only when an id exists, and
            // always to the fixed "LocalPreviewID" source.
            if (NemoSDK.getInstance().getDataSourceId() != null) {
                NativeDataSourceManager.putVideoData(NemoSDK.getInstance().getDataSourceId(), bytes, width * height * 3 / 2, width, height, 0, false);
            }
            NativeDataSourceManager.putVideoData("LocalPreviewID", bytes, width * height * 3 / 2, width, height, 0, false);
        }
    };
}
