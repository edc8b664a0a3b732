/*
 * Receives phone-state broadcasts and tells one registered listener whether a call is active:
 * ringing or off-hook counts as in a call, and idle as not. The state is read from the
 * TelephonyManager rather than from the intent's extras, and that service is fetched once and
 * kept.
 */
package com.sylavex.hsuimodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.sylavex.hshttplibrary.tool.GBLog;

public class PhoneCallReceiver extends BroadcastReceiver {
    private CallStateListener callback;
    private String phoneStateAction = "android.intent.action.PHONE_STATE";

    /**
     * Cached on the first phone-state broadcast and reused by later ones.
     */
    private TelephonyManager telephonyManager = null;

    public interface CallStateListener {
        void onCallStateChanged(boolean isInCall);
    }

    public PhoneCallReceiver() {
    }

    public void setCallback(CallStateListener callback) {
        GBLog.i("PhoneCallReceiver", "setCallback");
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        GBLog.i("PhoneCallReceiver", "onReceive");
        if (intent == null || context == null) {
            return;
        }
        if (phoneStateAction.equals(intent.getAction())) {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
            // A state value that matches no case makes no callback.
            switch (telephonyManager.getCallState()) {
                case TelephonyManager.CALL_STATE_IDLE:
                    GBLog.i("PhoneCallReceiver", "CALL_STATE_IDLE");
                    if (callback != null)
                        callback.onCallStateChanged(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                // Ringing falls through to off-hook, so an incoming call reports true before it is
                // answered.
                case TelephonyManager.CALL_STATE_OFFHOOK: {
                    GBLog.i("PhoneCallReceiver", "CALL_STATE_OFFHOOK or CALL_STATE_RINGING");
                    if (callback != null)
                        callback.onCallStateChanged(true);
                    break;
                }
            }
        }
    }
}
