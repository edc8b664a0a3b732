/*
 * Callback that reports a connection status change as one boolean.
 */
package com.selvovel.glass3.framework;

public interface ConnectionStatusListener {

    /**
    * 监听连接
    * */
    void onStatusChange(boolean disconnected);
}
