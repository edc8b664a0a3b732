/*
 * Single callback that hands back one Res_Lawyer result object.
 */
package com.sylavex.hsuimodule.sdk;

import com.sylavex.hshttplibrary.json.Res_Lawyer;

public interface HSSDKTaskCallback {

    void onTaskCallback(Res_Lawyer res_lawyer);
}
