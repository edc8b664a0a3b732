/*
 * Wraps another Function given to of(). On apply, it passes that function and the input cast to
 * HttpResponse2 to RestService.observeConnectResult and returns the outcome.
 */
package com.valvirex.sdk.module.rest;

import android.http.response.HttpResponse2;

import io.reactivex.functions.Function;

final class ObserveConnectMapper implements Function {

    private final Function delegate;

    private ObserveConnectMapper(Function delegate) {
        this.delegate = delegate;
    }

    public static Function of(Function delegate) {
        return new ObserveConnectMapper(delegate);
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.observeConnectResult(delegate, (HttpResponse2) t);
    }

}
