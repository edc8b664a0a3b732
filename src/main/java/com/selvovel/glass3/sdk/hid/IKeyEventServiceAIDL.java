package com.selvovel.glass3.sdk.hid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IKeyEventServiceAIDL extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements IKeyEventServiceAIDL {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.hid.IKeyEventServiceAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    boolean registerKeyEventLister(IKeyEventListener listener) throws RemoteException;

    boolean unregisterKeyEventListener(IKeyEventListener listener) throws RemoteException;
}
