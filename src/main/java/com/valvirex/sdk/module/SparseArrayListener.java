/*
 * Callback that receives call session statistics as a SparseArray keyed by int.
 */
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallSession;

public interface SparseArrayListener {
    public void onStatistics(SparseArray<CallSession> statisticsMap);
}
