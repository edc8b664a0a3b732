/*
 * RxJava retryWhen handler. apply routes each error from the attempts stream through
 * RetryWithDelayMapper, which reads request, maxRetries and delayMillis and increments retryCount
 * directly through these package-private fields.
 */
package com.valvirex.sdk.module.rest;

import android.http.request.BaseRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    int retryCount;
    final int maxRetries;
    final int delayMillis;
    BaseRequest request;

    public RetryWithDelay(BaseRequest request, final int maxRetries, final int delayMillis) {
        this.request = request;
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
        retryCount = 0;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(RetryWithDelayMapper.of(this));
    }
}
