package com.selvovel.glass3.sdk;

import android.hardware.usb.UsbDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceListener extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements IDeviceListener {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.IDeviceListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDeviceListener asInterface(IBinder obj) {
            return obj == null ? null : (IDeviceListener) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onAttach(UsbDevice device) throws RemoteException;

    void onBootFail() throws RemoteException;

    void onBootStart() throws RemoteException;

    void onBootSuccess() throws RemoteException;

    void onCancel(UsbDevice device) throws RemoteException;

    void onConnect(UsbDevice device) throws RemoteException;

    void onDettach(UsbDevice device) throws RemoteException;

    void onDisconnect(UsbDevice device) throws RemoteException;

    void onFail(UsbDevice device, int errorCode) throws RemoteException;
}
