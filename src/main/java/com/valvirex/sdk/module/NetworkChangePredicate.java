/*
 * Filter step in NetworkMonitor's pipeline that passes a NetworkState only when it differs from
 * the monitor's stored state. As a side effect it stores each differing state, so repeated
 * identical states are dropped until a different one arrives.
 */
package com.valvirex.sdk.module;

import android.log.L;

import io.reactivex.functions.Predicate;

final class NetworkChangePredicate implements Predicate {

    private final NetworkMonitor owner;

    private NetworkChangePredicate(NetworkMonitor owner) {
        this.owner = owner;
    }

    public static Predicate create( NetworkMonitor owner ) {
        return new NetworkChangePredicate( owner );
    }

    @Override
    public boolean test(Object o) throws Exception {
        android.util.NetworkState newNetworkState = (android.util.NetworkState) o;

        // A null stored state counts as different, so the first state that reaches this filter
        // always passes.
        boolean same = ( this.owner.networkState != null &&  this.owner.networkState.equals( newNetworkState ) );
        if ( !same ) {
            this.owner.networkState = newNetworkState;
        }

        L.i( "NetworkManager", "checkAndSend same=" + same + ", oldNetworkState.isAvailable=" + this.owner.networkState.isAvailable() + ", newNetworkState.isAvailable=" + newNetworkState.isAvailable() );

        return !same;
    }
}
