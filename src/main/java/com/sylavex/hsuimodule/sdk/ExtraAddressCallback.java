/*
 * Single callback handing a Context and an int type code to the implementer.
 */
package com.sylavex.hsuimodule.sdk;

import android.content.Context;

public interface ExtraAddressCallback {
    void onExtraAddress(Context context, int type);
}
