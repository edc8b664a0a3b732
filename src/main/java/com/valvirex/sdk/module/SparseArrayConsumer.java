/*
 * Passes each emitted value, cast to a SparseArray of CallSession, to the owning controller's
 * dispatchStatistics.
 */
package com.valvirex.sdk.module;

import android.util.SparseArray;

import com.valvirex.module.call.data.CallSession;

import io.reactivex.functions.Consumer;

final class SparseArrayConsumer implements Consumer {

    private final CallModuleController owner;

    private SparseArrayConsumer(CallModuleController owner) {
        this.owner = owner;
    }

    public static Consumer create(CallModuleController owner) {
        return new SparseArrayConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        // The cast is unchecked, so a wrong element type surfaces only when entries are read.
        this.owner.dispatchStatistics((SparseArray<CallSession>) o);
    }
}
