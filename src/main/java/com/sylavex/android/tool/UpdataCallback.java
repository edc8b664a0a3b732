/*
 * Callback for the update dialog's three button outcomes, each receiving the dialog's content.
 */
package com.sylavex.android.tool;

public interface UpdataCallback {
    void onUpdata(Object mContent);
    void onCancel(Object mContent);
    void onOK(Object mContent);
}
