/*
 * Reports a dialog's confirm or cancel, with its DialogType and an untyped payload.
 */
package com.sylavex.hsuimodule.sdk;

import com.sylavex.hsuimodule.bean.DialogType;

public interface DialogCallback {
    void onOk(DialogType type, Object data);

    void onCancel(DialogType type, Object data);
}
