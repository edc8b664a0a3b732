/*
 * Listens for connectivity broadcasts and turns the active network into a NetworkState posted on
 * an RxBus as message 1000. Each check runs an RxJava chain on the io scheduler: it logs the
 * NetworkInfo, maps it to a NetworkState, drops nulls, drops a state equal to the last one held in
 * networkState, and then posts. A check runs on construction, on each CONNECTIVITY_ACTION
 * broadcast, and whenever the bus emits for key 4163.
 */
package com.valvirex.sdk.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valvirex.rxbus.Message2;
import com.valvirex.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * NetworkMonitor is used to monitor the network state change.
 */
public class NetworkMonitor extends BroadcastReceiver {

    /**
     * Last state that passed downstream. NetworkChangePredicate reads and replaces it on an io
     * thread, and it is null until the first state passes.
     */
    android.util.NetworkState networkState;

    private final RxBus callbackSink;
    private boolean registered;
    private Context context;

    public NetworkMonitor( Context context, RxBus sink) {
        this.callbackSink = sink;
        // A null context fails here with NullPointerException, before checkNetworkState's null
        // check is reached.
        this.registerReceiver( context );
        this.context = context;
        this.checkNetworkState();

        // Any bus event on key 4163 re-runs the check. The event's value is ignored.
        this.callbackSink.observe(Integer.valueOf(4163)).subscribe( NetworkRefreshConsumer.create( this ) );
    }

    /** {@inheritDoc} */
    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "onReceive called, context=" + context + ", intent=" + intent);

        // Broadcasts other than connectivity changes are ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals( intent.getAction() ) ) {
            return;
        }

        checkNetworkState();
    }

    /**
     * Reads the active network and dispatches its state.
     */
    public void checkNetworkState() {
        Context context = this.context;
        if (context == null) {
            L.e(TAG, "Context is null.");
            return;
        }

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE ) ;
            // A null result means no active network; dispatchNetworkInfo only logs it and posts
            // nothing.
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();

            dispatchNetworkInfo( networkinfo );

        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "handleNetworkState exception, " + e.getMessage());
        }
    }

    private void dispatchNetworkInfo(NetworkInfo info) {
        if ( info == null ) {
            L.i( TAG, "networkinfo is null" );
        } else {
            Observable.just(info)
                      .observeOn(Schedulers.io())
                      .doOnNext(NetworkInfoLogger.create(info))
                      .map(NetworkStateMapper.getInstance())
                      .filter(NonNullPredicate.getInstance())
                      .filter( NetworkChangePredicate.create( this ))
                      .subscribe(NetworkStateConsumer.create(this));
        }
    }

    /**
     * Register the BroadcastReceiver.
     */
    public void registerReceiver(Context context) {
        this.registered = true;
        context.registerReceiver( this, new IntentFilter( ConnectivityManager.CONNECTIVITY_ACTION ) );
    }

    public void sendNetworkState( android.util.NetworkState newNetworkState ) {
        L.i( TAG, "sendNetworkState called, state=" + newNetworkState );
        this.callbackSink.post( Message2.obtain( 1000, newNetworkState ) );
    }

    private static final String TAG = "NetworkManager";
}
