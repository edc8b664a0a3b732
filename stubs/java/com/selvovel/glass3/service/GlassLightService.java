// Stand-in for the glasses' light sensor service: while the sensor is on, each measured lux value
// reaches every registered listener.
package com.selvovel.glass3.service;

import android.os.RemoteException;

import com.selvovel.glass3.sdk.hid.ILightEventListener;
import com.selvovel.glass3.sdk.hid.ILightServiceAIDL;
import com.selvovel.glass3.sdk.hid.LightAttribute;

import java.util.concurrent.CopyOnWriteArrayList;

public class GlassLightService extends ILightServiceAIDL.Stub {
    private final CopyOnWriteArrayList<ILightEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean lightOn = true;

    @Override
    public LightAttribute getLightAttribute() {
        return new LightAttribute(lightOn);
    }

    @Override
    public boolean registerLightLister(ILightEventListener listener) {
        listeners.addIfAbsent(listener);
        return true;
    }

    @Override
    public boolean unregisterLightListener(ILightEventListener listener) {
        return listeners.remove(listener);
    }

    @Override
    public int setLightSwitch(boolean isON) {
        lightOn = isON;
        return 0;
    }

    /** The sensor measured this illuminance. */
    public void measure(int lux) {
        if (!lightOn) {
            return;
        }
        for (ILightEventListener listener : listeners) {
            try {
                listener.onLightChanged(lux);
            } catch (RemoteException e) {
                listeners.remove(listener);
            }
        }
    }
}
