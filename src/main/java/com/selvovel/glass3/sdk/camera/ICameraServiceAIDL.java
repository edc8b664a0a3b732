package com.selvovel.glass3.sdk.camera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

public interface ICameraServiceAIDL extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements ICameraServiceAIDL {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.camera.ICameraServiceAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ICameraServiceAIDL asInterface(IBinder obj) {
            return obj == null ? null : (ICameraServiceAIDL) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** Opens the camera streaming NV21 frames of the given size; false when another client holds it. */
    boolean open(int width, int height, ICameraFrameListener listener) throws RemoteException;

    void close(ICameraFrameListener listener) throws RemoteException;

    void addSurface(Surface surface, boolean isRecordable) throws RemoteException;

    void removeSurface(Surface surface) throws RemoteException;
}
