package com.selvovel.glass3.sdk.hid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISensorEventListener extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements ISensorEventListener {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.hid.ISensorEventListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onSensorChanged(int type, int x, int y, int z) throws RemoteException;
}
