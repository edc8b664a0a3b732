/*
 * Stateless singleton listener that forwards every statistics SparseArray to the static
 * NemoSDK.onStatistics; one eagerly created instance therefore serves every caller.
 */
package com.valvirex.sdk.otf;

import android.util.SparseArray;

import com.valvirex.sdk.module.SparseArrayListener;

final class SparseArrayCallback implements SparseArrayListener {

    private static final SparseArrayCallback INSTANCE = new SparseArrayCallback();

    private SparseArrayCallback() {}

    public static SparseArrayListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStatistics(SparseArray sparseArray) {
        NemoSDK.onStatistics(sparseArray);
    }

}
