/*
 * Wraps a remote sensor service for gyroscope, accelerometer and compass: it reads their
 * attributes, sets switches and FSR values, and forwards x/y/z samples to listeners. Sensor types
 * are bit flags (compass 1, accelerometer 2, gyroscope 4) that combine into a mask. Each
 * SensorListener maps to a SensorInfo holding its single binder stub and the mask registered so
 * far. Registering the same listener again merges the new type into that mask and sends it with
 * the same stub. Samples are reposted to the main thread, and release unregisters all stubs and
 * empties the map.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;
import com.selvovel.glass3.sdk.hid.ISensorEventListener;
import com.selvovel.glass3.sdk.hid.ISensorServiceAIDL;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SensorClient implements ISensorClient
{

    //陀螺仪
    public static final int SENSOR_TYPE_GYROSCOPE = 0x04;
    //加速计
    public static final int SENSOR_TYPE_ACCELERATOR = 0x02;
    //地磁
    public static final int SENSOR_TYPE_COMPASS = 0x01;

    /**
     * Main-thread handler used to deliver every sample callback.
     */
    private Handler                                                    mUIHandler;
    private ISensorServiceAIDL                                         mISensorServiceAIDL    = null;
    /**
     * Keyed by the caller's listener; each value holds the stub the service knows and the type
     * mask last sent for it.
     */
    private ConcurrentMap<SensorListener, SensorInfo> mSensorList = new ConcurrentHashMap<>();

    public SensorClient(ISensorServiceAIDL iSensorServiceAIDL)
    {
        mUIHandler = new Handler(Looper.getMainLooper());
        mISensorServiceAIDL = iSensorServiceAIDL;
    }

    /**
     * Returns null when the service is missing, its binder is dead, or the call throws;
     * getCompassAttribute below behaves the same.
     */
    @Override public AcceleratorGyroAttribute getAcceleratorGyroAttribute()
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return null;
        try
        {
            return mISensorServiceAIDL.getAcceleratorGyroAttribute();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override public CompassAttribute getCompassAttribute()
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return null;
        try
        {
            return mISensorServiceAIDL.getCompassAttribute();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override public boolean registerSensorLister(int type, final SensorListener listener)
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return false;
        ISensorEventListener.Stub sensorEventListenerStub = null;
        try
        {
            // A new listener gets a fresh stub and is stored with the requested type as given.
            if (!mSensorList.containsKey(listener))
            {
                sensorEventListenerStub = new ISensorEventListener.Stub()
                {

                    // The service's type value is handed to the listener unchanged, alongside x, y
                    // and z.
                    @Override public void onSensorChanged(final int type, final int x,
                            final int y, final int z) throws RemoteException
                    {
                        mUIHandler.post(new Runnable()
                        {
                            @Override public void run()
                            {
                                if (listener != null)
                                {
                                    listener.onSensorChanged(type, x, y, z);
                                }
                            }
                        });
                    }
                };
                // Stored before the remote call, so the entry remains even if registration fails.
                mSensorList.put(listener, new SensorInfo(sensorEventListenerStub, type));
            }
            else
            {
                // Merge rules traced: stored 2 plus request 4 gives 6. Stored 3 plus 4, 5 plus 2,
                // or 6 plus 1 gives 7. Any other pairing, such as stored 6 plus 2 or stored 7 plus
                // anything, keeps the stored mask. A single-flag stored mask is ORed with whatever
                // is requested.
                sensorEventListenerStub = mSensorList.get(listener).sensorEventListener;
                int existType = mSensorList.get(listener).type;
                //符合条件时合并已注册的传感器类型，否则沿用已注册的类型
                if (existType == SENSOR_TYPE_ACCELERATOR || existType == SENSOR_TYPE_COMPASS || existType == SENSOR_TYPE_GYROSCOPE)
                    type = existType | type;
                else if ((existType == 3 && type == SENSOR_TYPE_GYROSCOPE) || (existType == 5 && type == SENSOR_TYPE_ACCELERATOR))
                    type = existType | type;
                else if (existType == 6 && type == SENSOR_TYPE_COMPASS)
                    type = existType | type;
                else type = existType;
                // Written back so the next call merges against it; the full mask, not just the new
                // type, is then sent with the same stub.
                mSensorList.get(listener).type = type;
            }
            return mISensorServiceAIDL.registerSensorLister(type, sensorEventListenerStub);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unregisters each stub only while the binder is alive and clears the map either way.
     */
    public void release()
    {
        ISensorEventListener.Stub sensorEventListenerStub = null;
        if (mSensorList != null)
        {
            for (Map.Entry<SensorListener, SensorInfo> entry : mSensorList.entrySet())
            {
                sensorEventListenerStub = entry.getValue().sensorEventListener;
                try
                {
                    if (mISensorServiceAIDL != null && mISensorServiceAIDL.asBinder().isBinderAlive())
                    {
                        mISensorServiceAIDL.unregisterSensorListener(sensorEventListenerStub);
                    }
                }
                catch (RemoteException e)
                {
                    e.printStackTrace();
                }
            }
            mSensorList.clear();
        }
    }

    @Override public boolean setAcceleratorFSR(int fs)
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return false;
        try
        {
            // Only a status of 0 counts as success. The other switch and FSR setters below follow
            // the same rule and return false on a dead binder or RemoteException.
            int   i        = mISensorServiceAIDL.setAcceleratorFSR(fs);
            if (i == 0)
            {
                return true;
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override public boolean setAcceleratorSwitch(boolean isON)
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return false;
        try
        {
            int   i        = mISensorServiceAIDL.setAcceleratorSwitch(isON);
            if (i == 0)
            {
                return true;
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override public boolean setCompassSwitch(boolean isON)
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return false;
        try
        {
            int   i        = mISensorServiceAIDL.setCompassSwitch(isON);
            if (i == 0)
            {
                return true;
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override public boolean setGyroFSR(int fs)
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return false;
        try
        {
            int   i        = mISensorServiceAIDL.setGyroFSR(fs);
            if (i == 0)
            {
                return true;
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override public boolean setGyroSwitch(boolean isON)
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return false;
        try
        {
            int   i        = mISensorServiceAIDL.setGyroSwitch(isON);
            if (i == 0)
            {
                return true;
            }
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override public boolean unregisterSensorListener(SensorListener listener)
    {
        if (mISensorServiceAIDL == null || !mISensorServiceAIDL.asBinder().isBinderAlive())
            return false;
        // An unknown listener returns false with no remote call.
        if (!mSensorList.containsKey(listener))
            return false;
        ISensorEventListener.Stub sensorEventListenerStub = null;
        try
        {
            // Removed before the remote call, so it is dropped locally even if the service call
            // fails. The service call takes only the stub, not a type.
            sensorEventListenerStub = mSensorList.remove(listener).sensorEventListener;
            return mISensorServiceAIDL.unregisterSensorListener(sensorEventListenerStub);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Per-listener record. type is mutable because later registrations widen it in place.
     */
    private static class SensorInfo
    {
        ISensorEventListener.Stub sensorEventListener;
        int type;

        public SensorInfo(ISensorEventListener.Stub sensorEventListener, int type)
        {
            this.sensorEventListener = sensorEventListener;
            this.type = type;
        }
    }
}
