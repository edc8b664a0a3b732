package com.selvovel.glass3.sdk.lcd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILCDServiceAIDL extends IInterface {
    /**
     * AIDL Stub (the service and its caller share a process, so calls stay local)
     */
    abstract class Stub extends Binder implements ILCDServiceAIDL {
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.lcd.ILCDServiceAIDL";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    int getCurrentScreenStatus() throws RemoteException;

    LCDInfo getLCDInfo() throws RemoteException;

    boolean mOverlayScreenIsRunning() throws RemoteException;

    boolean mSyncScreenIsRunning() throws RemoteException;

    int setLuminance(int index) throws RemoteException;

    int setRoll(int roll) throws RemoteException;

    int setSwitch(boolean open) throws RemoteException;

    void prepareCaptureWidget(ICaptureWidgetRecordCallback callback) throws RemoteException;

    void startCaptureScreen(int displayId) throws RemoteException;

    void stopWorkingCaptureScreen() throws RemoteException;
}
