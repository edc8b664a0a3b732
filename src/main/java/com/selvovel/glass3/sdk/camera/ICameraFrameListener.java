package com.selvovel.glass3.sdk.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICameraFrameListener extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements ICameraFrameListener {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.camera.ICameraFrameListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onFrame(byte[] frame) throws RemoteException;
}
