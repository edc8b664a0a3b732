package com.selvovel.glass3.sdk.lcd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.Surface;

public interface ICaptureWidgetRecordCallback extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements ICaptureWidgetRecordCallback {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.lcd.ICaptureWidgetRecordCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onBeginCaptured() throws RemoteException;

    void onPrepareCaptureWidgetRecordFailed() throws RemoteException;

    void onPrepareCaptureWidgetRecordSuccessed(Surface surface) throws RemoteException;
}
