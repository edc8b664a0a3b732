/*
 * Defines a Binder interface that lets a client register or unregister device listeners, read
 * connection, product and last-state values, reset the system, set an indicator light, and switch
 * debug and local log saving on a platform service. On the service side, a subclass of Stub
 * receives each call in onTransact. That method reads the arguments from the incoming Parcel in
 * the order the Proxy wrote them, invokes the abstract method and writes the result back. On the
 * client side, asInterface returns the local object when caller and service share a process, and
 * otherwise a Proxy that turns each call into a transaction. Both ends must agree on the
 * descriptor string and on every transaction code.
 */
package com.selvovel.glass3.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.ProductInfo;

public interface IPlatformServiceAIDL extends IInterface {
    /**
     * AIDL Stub，用于跨进程通信实现
     */
    abstract class Stub extends Binder implements IPlatformServiceAIDL {
        /**
         * Interface token that every Proxy call writes first and that enforceInterface checks in
         * each onTransact case; a call carrying a different token is rejected with an exception
         * rather than dispatched.
         */
        private static final String DESCRIPTOR = "com.selvovel.glass3.sdk.IPlatformServiceAIDL";
        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, from registerDeviceListener
         * at + 0 to setLogSaveLocal at + 8; onTransact dispatches purely on this number, so
         * reordering or inserting a code makes both ends disagree on which method a call means.
         */
        static final int TRANSACTION_registerDeviceListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterDeviceListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getConnectStatus = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setSystemReset = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getProductInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setIndicatorLight = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getMoviLastState = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setDebug = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_setLogSaveLocal = (IBinder.FIRST_CALL_TRANSACTION + 8);

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Attaching this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it, so in-process callers get this object directly instead of a
            // Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.selvovel.glass3.sdk.IPlatformServiceAIDL interface,
         * generating a proxy if needed.
         */
        public static IPlatformServiceAIDL asInterface(IBinder obj) {
            // A null binder yields null rather than a Proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder living in this process that
            // was attached under DESCRIPTOR; calls on that object skip Parcel marshalling
            // entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPlatformServiceAIDL))) {
                return ((IPlatformServiceAIDL) iin);
            }
            // Each call with a remote binder wraps it in a new Proxy; the binder itself is not
            // wrapped or copied.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Each case reads arguments in exactly the order and encoding the matching Proxy
            // method wrote them, and writes the no-exception header before any result because the
            // Proxy calls readException before reading the result.
            switch (code) {
                // Answering the framework's descriptor query with DESCRIPTOR lets a caller learn
                // which interface this binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_registerDeviceListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IDeviceListener _arg0;
                    // The listener arrives as a binder and asInterface turns it back into a
                    // listener: the caller's own object when local, otherwise a Proxy that calls
                    // back across processes; a null binder becomes a null listener and is passed
                    // on unchanged.
                    _arg0 = IDeviceListener.Stub.asInterface(data.readStrongBinder());
                    this.registerDeviceListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterDeviceListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IDeviceListener _arg0;
                    // A remote listener arrives here as a newly created Proxy, so an
                    // implementation that matches it against registered listeners cannot rely on
                    // object identity with the argument received by registerDeviceListener.
                    _arg0 = IDeviceListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterDeviceListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getConnectStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getConnectStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setSystemReset: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.setSystemReset();
                    reply.writeNoException();
                    // Booleans travel as int 1 or 0, and the Proxy treats any non-zero value as
                    // true.
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getProductInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ProductInfo _result = this.getProductInfo();
                    reply.writeNoException();
                    // A leading int tells the reader whether a ProductInfo follows: 1 and then its
                    // fields, or 0 alone for null. The 1 passed to writeToParcel is
                    // Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which marks the object as a return
                    // value.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_setIndicatorLight: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    // status is passed through as a raw int with no range check here or in the
                    // Proxy.
                    _arg0 = data.readInt();
                    boolean _result = this.setIndicatorLight(_arg0);
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getMoviLastState: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = this.getMoviLastState();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_setDebug: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Any non-zero int decodes as true, matching the 1 or 0 that the Proxy's
                    // setDebug writes.
                    _arg0 = (0 != data.readInt());
                    this.setDebug(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLogSaveLocal: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    this.setLogSaveLocal(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed above, including unknown ones, go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPlatformServiceAIDL {
            /**
             * Every method runs a synchronous transact on this binder with flags 0, so the caller
             * blocks until the service has replied.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Not part of the interface; it returns the same token that each call writes first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerDeviceListener(IDeviceListener deviceListener) throws RemoteException {
                // Each call obtains a fresh pair of pooled Parcels and recycles both in finally,
                // so they go back to the pool even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the Stub turns back into a
                    // null argument.
                    _data.writeStrongBinder((((deviceListener != null)) ? (deviceListener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_registerDeviceListener, _data, _reply, 0);
                    // readException rethrows any exception the service reported in the reply
                    // header, so a service-side failure surfaces here as an exception rather than
                    // as a result.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterDeviceListener(IDeviceListener deviceListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((deviceListener != null)) ? (deviceListener.asBinder()) : (null)));
                    mRemote.transact(Stub.TRANSACTION_unregisterDeviceListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getConnectStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getConnectStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setSystemReset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_setSystemReset, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the Stub's 1/0 encoding; any non-zero int reads as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public ProductInfo getProductInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                ProductInfo _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getProductInfo, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag the Stub writes. A 0 means the service returned
                    // null, so no ProductInfo fields follow and CREATOR must not be called.
                    if ((0 != _reply.readInt())) {
                        _result = ProductInfo.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean setIndicatorLight(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(Stub.TRANSACTION_setIndicatorLight, _data, _reply, 0);
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getMoviLastState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getMoviLastState, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void setDebug(boolean debug) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag crosses as 1 or 0 and is decoded by the Stub as non-zero equals
                    // true.
                    _data.writeInt(((debug) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setDebug, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLogSaveLocal(boolean logSaveLocal) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same 1/0 boolean encoding as setDebug, under its own transaction code.
                    _data.writeInt(((logSaveLocal) ? (1) : (0)));
                    mRemote.transact(Stub.TRANSACTION_setLogSaveLocal, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void registerDeviceListener(IDeviceListener deviceListener) throws RemoteException;

    void unregisterDeviceListener(IDeviceListener deviceListener) throws RemoteException;

    int getConnectStatus() throws RemoteException;

    boolean setSystemReset() throws RemoteException;

    ProductInfo getProductInfo() throws RemoteException;

    boolean setIndicatorLight(int status) throws RemoteException;

    int getMoviLastState() throws RemoteException;

    void setDebug(boolean debug) throws RemoteException;

    void setLogSaveLocal(boolean logSaveLocal) throws RemoteException;
}
