/*
 * Callback with one method that receives an integer status code.
 */
package com.valvirex.sdk.listener;

public interface UpdateListener {
    void onUpdate(int status);
}
