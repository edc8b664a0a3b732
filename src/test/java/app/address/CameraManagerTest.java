package app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Looper;

import app.view.CameraView;

import com.selvovel.glass3.framework.SelvoVelGlass3SDK;
import com.selvovel.glass3.framework.camera.CameraClient;
import com.selvovel.glass3.service.GlassCameraService;
import com.selvovel.glass3.service.GlassPlatformService;
import com.selvovel.glass3.service.UsbHost;
import com.sylavex.android.hsdatabean.video.CameraType;
import com.sylavex.android.videoconference.R;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.Settings;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import vulture.module.call.nativemedia.NativeDataSourceManager;
import vulture.module.call.sdk.CallSdkImpl;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraManagerTest.PhoneCamera.class)
public class CameraManagerTest {

    /** The phone's camera: Robolectric's, remembering the one last opened so that a frame can be fed through it. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        static volatile Camera opened;

        @Implementation
        protected static Camera open(int cameraId) {
            opened = ShadowCamera.open(cameraId);
            return opened;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private CameraManager cameras;

    @Before
    public void loggedInOnAPhoneWithTwoCameras() {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        PhoneCamera.opened = null;
        NemoSDK.getInstance().init(app, new Settings("test"));
        // provisioned as a login provisions it (the video cloud has no stand-in)
        CallSdkImpl.getInstance().setConfig("{\"userId\":1,\"userName\":\"me\"}");
    }

    @After
    public void leave() {
        if (cameras != null) {
            cameras.destroy();
        }
        NemoSDK.getInstance().shutdown();
    }

    private CameraManager start(CameraType type) {
        CameraManager manager = new CameraManager();
        manager.init(app);
        CameraView view = new CameraView(app);
        view.setSurfaceTexture(new SurfaceTexture(0));
        manager.setUvcCameraView(view);
        manager.start(type, R.xml.device_filter);
        return manager;
    }

    /** Joins a meeting; returns the video source the engine asks for. */
    private static String joinMeeting() throws Exception {
        NemoSDK.getInstance().makeCall("1001", null);
        return waitFor(() -> NemoSDK.getInstance().getDataSourceId());
    }

    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        T result = value.get();
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            result = value.get();
        }
        return result;
    }

    @Test
    public void usbCameraFeedsTheMeetingUntilUnplugged() throws Exception {
        cameras = start(CameraType.URF);
        String source = joinMeeting();
        UsbDevice usbCamera = UsbHost.device("/dev/bus/usb/001/002", 0x046d, 0x0825, 239, 2);

        UsbHost.attach(app, usbCamera);
        int[] size = new int[2];
        assertNotNull(waitFor(() -> NativeDataSourceManager.getVideoFrame(source, size)));
        assertEquals(1280, size[0]);
        assertEquals(720, size[1]);

        UsbHost.detach(app, usbCamera);
        Camera phone = waitFor(() -> PhoneCamera.opened != null && shadowOf(PhoneCamera.opened).isPreviewing()
                ? PhoneCamera.opened : null);
        assertNotNull("the phone's camera is back", phone);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        NativeDataSourceManager.release(source);
        Thread.sleep(200);
        assertNull("the USB camera stopped", NativeDataSourceManager.getVideoFrame(source, size));
        shadowOf(phone).invokePreviewCallback(new byte[1280 * 720 * 3 / 2]);
        assertNotNull(NativeDataSourceManager.getVideoFrame(source, size));
    }

    @Test
    public void glassesCameraFeedsTheMeeting() throws Exception {
        GlassPlatformService platform = new GlassPlatformService(app);
        ComponentName platformName = new ComponentName(SelvoVelGlass3SDK.SERVICE_PACKAGE, "PlatformService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(SelvoVelGlass3SDK.ACTION_PLATFORM_SERVICE)
                .setPackage(SelvoVelGlass3SDK.SERVICE_PACKAGE), platformName, platform);
        ComponentName cameraName = new ComponentName(SelvoVelGlass3SDK.SERVICE_PACKAGE, "CameraService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(CameraClient.ACTION_CAMERA_SERVICE)
                .setPackage(SelvoVelGlass3SDK.SERVICE_PACKAGE), cameraName, new GlassCameraService());
        cameras = start(CameraType.DEFAULT);
        String source = joinMeeting();

        UsbHost.attach(app, UsbHost.device("/dev/bus/usb/001/003", 11785, 48, 239, 2));
        int[] size = new int[2];
        byte[] frame = waitFor(() -> NativeDataSourceManager.getVideoFrame(source, size));
        assertNotNull(frame);
        assertEquals(1280, size[0]);
        assertEquals(720, size[1]);
        assertEquals(1280 * 720 * 3 / 2, frame.length);
        assertTrue("the phone's camera stopped", shadowOf(PhoneCamera.opened).isReleased());
    }
}
