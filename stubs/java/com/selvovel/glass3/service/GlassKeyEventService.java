// Stand-in for the glasses' key event service: the glasses' button reports a key-down while held and a key-up
// when released to every registered listener.
package com.selvovel.glass3.service;

import android.os.RemoteException;

import com.selvovel.glass3.framework.hid.IKeyEventClient;
import com.selvovel.glass3.sdk.hid.IKeyEventListener;
import com.selvovel.glass3.sdk.hid.IKeyEventServiceAIDL;

import java.util.concurrent.CopyOnWriteArrayList;

public class GlassKeyEventService extends IKeyEventServiceAIDL.Stub {
    private final CopyOnWriteArrayList<IKeyEventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public boolean registerKeyEventLister(IKeyEventListener listener) {
        listeners.addIfAbsent(listener);
        return true;
    }

    @Override
    public boolean unregisterKeyEventListener(IKeyEventListener listener) {
        return listeners.remove(listener);
    }

    /** The button is pressed and held for downReports key-down reports (16 make a long press), then released. */
    public void press(int keyCode, int downReports) {
        for (int i = 0; i < downReports; i++) {
            report(IKeyEventClient.KEY_STATUS_DOWN, keyCode);
        }
        report(IKeyEventClient.KEY_STATUS_UP, keyCode);
    }

    private void report(int keyStatus, int keyCode) {
        for (IKeyEventListener listener : listeners) {
            try {
                listener.onKeyChanged(keyStatus, keyCode);
            } catch (RemoteException e) {
                listeners.remove(listener);
            }
        }
    }
}
