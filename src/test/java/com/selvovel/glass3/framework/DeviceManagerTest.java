package com.selvovel.glass3.framework;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.usb.UsbDevice;

import com.selvovel.glass3.service.GlassPlatformService;
import com.selvovel.glass3.service.UsbHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Test
    public void glassesPluggedInAndOutAreReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceManager manager = new DeviceManager(new GlassPlatformService(app));
        List<String> events = new ArrayList<>();
        manager.registerDeviceListener(new Recorder(events));
        UsbDevice glasses = UsbHost.device("/dev/bus/usb/001/002", 11785, 48, 239, 2);

        UsbHost.attach(app, glasses);
        assertEquals(asList("attach", "bootStart", "bootSuccess", "connect"), events);
        assertEquals(DeviceManager.CONNECT_STATUS_GLXSS_CONNECTED, manager.getConnectStatus());

        events.clear();
        UsbHost.detach(app, glasses);
        assertEquals(asList("disconnect", "dettach"), events);
        assertEquals(DeviceManager.CONNECT_STATUS_GLXSS_DETACH, manager.getConnectStatus());
    }

    private static final class Recorder implements DeviceListener {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onAttach(UsbDevice device) {
            events.add("attach");
        }

        @Override
        public void onBootFail() {
            events.add("bootFail");
        }

        @Override
        public void onBootStart() {
            events.add("bootStart");
        }

        @Override
        public void onBootSuccess() {
            events.add("bootSuccess");
        }

        @Override
        public void onCancel(UsbDevice device) {
            events.add("cancel");
        }

        @Override
        public void onConnect(UsbDevice device) {
            events.add("connect");
        }

        @Override
        public void onDettach(UsbDevice device) {
            events.add("dettach");
        }

        @Override
        public void onDisconnect(UsbDevice device) {
            events.add("disconnect");
        }

        @Override
        public void onFail(UsbDevice device, int code) {
            events.add("fail " + code);
        }
    }
}
