package com.selvovel.glass3.sdk.hid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILightServiceAIDL extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements ILightServiceAIDL {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.hid.ILightServiceAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    LightAttribute getLightAttribute() throws RemoteException;

    boolean registerLightLister(ILightEventListener listener) throws RemoteException;

    boolean unregisterLightListener(ILightEventListener listener) throws RemoteException;

    int setLightSwitch(boolean isON) throws RemoteException;
}
