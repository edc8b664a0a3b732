// Stand-in for the UVCCamera library's USBMonitor: follows USB devices through Android's UsbManager
// (the devices it lists and its attach, detach and permission broadcasts) and opens the permitted ones.
package com.serenegiant.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    /** An opened USB device. */
    public static final class UsbControlBlock {
        private final UsbDevice device;
        private UsbDeviceConnection connection;

        UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            this.device = device;
            this.connection = connection;
        }

        public UsbDevice getDevice() {
            return device;
        }

        public synchronized void close() {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, UsbControlBlock> ctrlBlocks = new HashMap<>();
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                listener.onAttach(device);
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock ctrlBlock;
                synchronized (USBMonitor.this) {
                    ctrlBlock = ctrlBlocks.remove(device.getDeviceName());
                }
                if (ctrlBlock != null) {
                    ctrlBlock.close();
                    listener.onDisconnect(device, ctrlBlock);
                }
                listener.onDettach(device);
            } else if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                processConnect(device);
            } else {
                listener.onCancel(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.listener = listener;
    }

    /** Starts following USB devices; the ones already attached are reported as attached. */
    public synchronized void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(receiver, filter);
        registered = true;
        for (final UsbDevice device : usbManager.getDeviceList().values()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAttach(device);
                }
            });
        }
    }

    public synchronized void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }

    public synchronized void destroy() {
        unregister();
        for (UsbControlBlock ctrlBlock : ctrlBlocks.values()) {
            ctrlBlock.close();
        }
        ctrlBlocks.clear();
    }

    public List<UsbDevice> getDeviceList(List<DeviceFilter> filters) {
        List<UsbDevice> devices = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            for (DeviceFilter filter : filters) {
                if (filter.matches(device)) {
                    devices.add(device);
                    break;
                }
            }
        }
        return devices;
    }

    /** Opens the device when permitted, else asks the user; the answer comes back as a broadcast. */
    public void requestPermission(UsbDevice device) {
        if (usbManager.hasPermission(device)) {
            processConnect(device);
        } else {
            usbManager.requestPermission(device,
                    PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0));
        }
    }

    private void processConnect(UsbDevice device) {
        UsbControlBlock ctrlBlock;
        boolean createNew;
        synchronized (this) {
            ctrlBlock = ctrlBlocks.get(device.getDeviceName());
            createNew = ctrlBlock == null;
            if (createNew) {
                ctrlBlock = new UsbControlBlock(device, usbManager.openDevice(device));
                ctrlBlocks.put(device.getDeviceName(), ctrlBlock);
            }
        }
        listener.onConnect(device, ctrlBlock, createNew);
    }
}
