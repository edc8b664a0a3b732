package com.selvovel.glass3.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

/** Plugs USB devices in and out as the host does: the device list, then the broadcast. */
public final class UsbHost {

    private UsbHost() {
    }

    /** UsbDevice has no public constructor: its hidden Builder makes one. */
    public static UsbDevice device(String name, int vendorId, int productId, int clazz, int subclass) throws Exception {
        Class<?> builder = Class.forName("android.hardware.usb.UsbDevice$Builder");
        Object b = builder.getConstructor(String.class, int.class, int.class, int.class, int.class, int.class,
                String.class, String.class, String.class, UsbConfiguration[].class, String.class, boolean.class,
                boolean.class, boolean.class, boolean.class, boolean.class)
                .newInstance(name, vendorId, productId, clazz, subclass, 1, "mfr", "product", "1.0",
                        new UsbConfiguration[0], "sn", false, false, false, false, false);
        IUsbSerialReader serial = new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "sn";
            }
        };
        return (UsbDevice) builder.getMethod("build", IUsbSerialReader.class).invoke(b, serial);
    }

    public static void attach(Context context, UsbDevice device) {
        shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        send(context, UsbManager.ACTION_USB_DEVICE_ATTACHED, device);
    }

    public static void detach(Context context, UsbDevice device) {
        shadowOf(context.getSystemService(UsbManager.class)).removeUsbDevice(device);
        send(context, UsbManager.ACTION_USB_DEVICE_DETACHED, device);
    }

    private static void send(Context context, String action, UsbDevice device) {
        context.sendBroadcast(new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
