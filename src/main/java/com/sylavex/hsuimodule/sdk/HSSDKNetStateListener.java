/*
 * Single callback that passes the current network state as a string.
 */
package com.sylavex.hsuimodule.sdk;

public interface HSSDKNetStateListener {
    void networkState(String state);
}
