// Stand-in for the glasses' platform service (beside the USB-attached glasses): follows the glasses
// (VID 11785, PID 48) through UsbManager's device list and attach/detach broadcasts, and reports their
// connection to the registered device listeners.
package com.selvovel.glass3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.RemoteException;

import com.selvovel.glass3.framework.DeviceManager;
import com.selvovel.glass3.sdk.IDeviceListener;
import com.selvovel.glass3.sdk.IPlatformServiceAIDL;
import com.selvovel.glass3.sdk.hid.ProductInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlassPlatformService extends IPlatformServiceAIDL.Stub {
    public static final int VENDOR_ID = 11785;
    public static final int PRODUCT_ID = 48;

    private interface Event {
        void send(IDeviceListener listener) throws RemoteException;
    }

    private final List<IDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int status = DeviceManager.CONNECT_STATUS_NONE;
    private volatile int moviLastState;
    private volatile UsbDevice glasses;

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (isGlasses(device) && UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                attach(device);
            } else if (isGlasses(device)) {
                detach(device);
            }
        }
    };

    public GlassPlatformService(Context context) {
        IntentFilter filter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(usbReceiver, filter);
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (isGlasses(device)) {
                attach(device);
            }
        }
    }

    private static boolean isGlasses(UsbDevice device) {
        return device != null && device.getVendorId() == VENDOR_ID && device.getProductId() == PRODUCT_ID;
    }

    private void attach(final UsbDevice device) {
        glasses = device;
        report(DeviceManager.CONNECT_STATUS_GLXSS_ATTACH, l -> l.onAttach(device));
        report(DeviceManager.CONNECT_STATUS_BOOT_START, l -> l.onBootStart());
        report(DeviceManager.CONNECT_STATUS_BOOT_SUCCESS, l -> l.onBootSuccess());
        report(DeviceManager.CONNECT_STATUS_GLXSS_CONNECTED, l -> l.onConnect(device));
    }

    private void detach(final UsbDevice device) {
        report(DeviceManager.CONNECT_STATUS_GLXSS_DISCONNECTED, l -> l.onDisconnect(device));
        report(DeviceManager.CONNECT_STATUS_GLXSS_DETACH, l -> l.onDettach(device));
        glasses = null;
    }

    private void report(int newStatus, Event event) {
        moviLastState = status;
        status = newStatus;
        for (IDeviceListener listener : listeners) {
            try {
                event.send(listener);
            } catch (RemoteException e) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void registerDeviceListener(IDeviceListener deviceListener) {
        listeners.add(deviceListener);
    }

    @Override
    public void unregisterDeviceListener(IDeviceListener deviceListener) {
        listeners.remove(deviceListener);
    }

    @Override
    public int getConnectStatus() {
        return status;
    }

    private boolean connected() {
        return status == DeviceManager.CONNECT_STATUS_GLXSS_CONNECTED;
    }

    @Override
    public boolean setSystemReset() {
        return connected();
    }

    @Override
    public ProductInfo getProductInfo() {
        UsbDevice device = glasses;
        return device == null ? null
                : new ProductInfo(device.getProductName(), device.getManufacturerName(), device.getVersion());
    }

    @Override
    public boolean setIndicatorLight(int status) {
        return connected();
    }

    @Override
    public int getMoviLastState() {
        return moviLastState;
    }

    /** The stand-in keeps no device log. */
    @Override
    public void setDebug(boolean debug) {
    }

    @Override
    public void setLogSaveLocal(boolean logSaveLocal) {
    }
}
