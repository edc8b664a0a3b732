// Stand-in for the glasses' motion sensor service (compass, accelerator, gyroscope): while a sensor is on,
// each reading reaches the listeners registered for its type.
package com.selvovel.glass3.service;

import android.os.RemoteException;

import com.selvovel.glass3.framework.hid.SensorClient;
import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;
import com.selvovel.glass3.sdk.hid.ISensorEventListener;
import com.selvovel.glass3.sdk.hid.ISensorServiceAIDL;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlassSensorService extends ISensorServiceAIDL.Stub {
    private final Map<ISensorEventListener, Integer> listeners = new ConcurrentHashMap<>();
    private volatile int sensorsOn = SensorClient.SENSOR_TYPE_COMPASS | SensorClient.SENSOR_TYPE_ACCELERATOR
            | SensorClient.SENSOR_TYPE_GYROSCOPE;
    private volatile int acceleratorFSR = 4;
    private volatile int gyroFSR = 2000;

    @Override
    public AcceleratorGyroAttribute getAcceleratorGyroAttribute() {
        return new AcceleratorGyroAttribute(isOn(SensorClient.SENSOR_TYPE_ACCELERATOR), acceleratorFSR,
                isOn(SensorClient.SENSOR_TYPE_GYROSCOPE), gyroFSR);
    }

    @Override
    public CompassAttribute getCompassAttribute() {
        return new CompassAttribute(isOn(SensorClient.SENSOR_TYPE_COMPASS));
    }

    @Override
    public boolean registerSensorLister(int type, ISensorEventListener listener) {
        listeners.put(listener, type);
        return true;
    }

    @Override
    public boolean unregisterSensorListener(ISensorEventListener listener) {
        return listeners.remove(listener) != null;
    }

    @Override
    public int setAcceleratorFSR(int fs) {
        acceleratorFSR = fs;
        return 0;
    }

    @Override
    public int setAcceleratorSwitch(boolean isON) {
        return setSwitch(SensorClient.SENSOR_TYPE_ACCELERATOR, isON);
    }

    @Override
    public int setCompassSwitch(boolean isON) {
        return setSwitch(SensorClient.SENSOR_TYPE_COMPASS, isON);
    }

    @Override
    public int setGyroFSR(int fs) {
        gyroFSR = fs;
        return 0;
    }

    @Override
    public int setGyroSwitch(boolean isON) {
        return setSwitch(SensorClient.SENSOR_TYPE_GYROSCOPE, isON);
    }

    private synchronized int setSwitch(int type, boolean on) {
        sensorsOn = on ? sensorsOn | type : sensorsOn & ~type;
        return 0;
    }

    private boolean isOn(int type) {
        return (sensorsOn & type) != 0;
    }

    /** The sensor of this type (one SensorClient.SENSOR_TYPE_*) read x, y, z. */
    public void measure(int type, int x, int y, int z) {
        if (!isOn(type)) {
            return;
        }
        for (Map.Entry<ISensorEventListener, Integer> entry : listeners.entrySet()) {
            if ((entry.getValue() & type) == 0) {
                continue;
            }
            try {
                entry.getKey().onSensorChanged(type, x, y, z);
            } catch (RemoteException e) {
                listeners.remove(entry.getKey());
            }
        }
    }
}
