/*
 * Declares one callback that receives an Android Message to handle.
 */
package app.listener;

import android.os.Message;

public interface AddressCallback {
    void handleMessage(Message msg);
}
