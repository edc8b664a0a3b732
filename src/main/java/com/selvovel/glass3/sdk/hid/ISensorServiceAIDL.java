package com.selvovel.glass3.sdk.hid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISensorServiceAIDL extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements ISensorServiceAIDL {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.hid.ISensorServiceAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    AcceleratorGyroAttribute getAcceleratorGyroAttribute() throws RemoteException;

    CompassAttribute getCompassAttribute() throws RemoteException;

    boolean registerSensorLister(int type, ISensorEventListener listener) throws RemoteException;

    boolean unregisterSensorListener(ISensorEventListener listener) throws RemoteException;

    int setAcceleratorFSR(int fs) throws RemoteException;

    int setAcceleratorSwitch(boolean isON) throws RemoteException;

    int setCompassSwitch(boolean isON) throws RemoteException;

    int setGyroFSR(int fs) throws RemoteException;

    int setGyroSwitch(boolean isON) throws RemoteException;
}
