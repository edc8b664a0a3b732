/*
 * Each instance from of() holds one URL and passes it, together with the input cast to
 * HttpResponse2, to RestService.connectionTestResult.
 */
package com.valvirex.sdk.module.rest;

import android.http.response.HttpResponse2;

import io.reactivex.functions.Function;

final class ConnectionTestMapper implements Function {

    private final String url;

    private ConnectionTestMapper(String url) {
        this.url = url;
    }

    public static Function of(String url) {
        return new ConnectionTestMapper(url);
    }

    @Override
    public Object apply(Object t) throws Exception {
        return RestService.connectionTestResult(this.url, (HttpResponse2) t);
    }

}
