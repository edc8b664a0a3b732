/*
 * Decides for each upstream error whether to retry. It retries only when the request carries a
 * non-empty RetryQuest header and the incremented retryCount stays below maxRetries. A timer
 * observable delays the resubscription by delayMillis, while an error observable ends the retry
 * chain.
 */
package com.valvirex.sdk.module.rest;

import android.log.L;
import android.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class RetryWithDelayMapper implements Function {

    private final RetryWithDelay retry;

    private RetryWithDelayMapper(RetryWithDelay retry) {
        this.retry = retry;
    }

    public static Function of(RetryWithDelay retry) {
        return new RetryWithDelayMapper(retry);
    }

    @Override
    public Object apply(final Object t) throws Exception {
        ((Throwable)t).printStackTrace();
        // only requests carrying a non-empty RetryQuest header are retried
        if (retry.request.getHeaders().containsKey("RetryQuest")) {
            String retryQuest = (String) retry.request.getHeaders().get(
                    "RetryQuest");
            L.i("RetryWithDelay", "header retry:" + retryQuest);
            if (StringUtils.isNotEmpty(retryQuest)) {
                // The count is raised before the check, so maxRetries 3 allows two retries: the
                // errors that bring the count to 1 and 2 are retried, and the one that brings it
                // to 3 is passed on.
                if (++retry.retryCount < retry.maxRetries) {
                    // emitting after the delay makes the source be subscribed to again
                    L.i("RetryWithDelay", "retry time= " + retry.retryCount
                            + ", exception="
                            + ((Throwable) t).getMessage());
                    return Observable.timer(retry.delayMillis,
                            TimeUnit.MILLISECONDS);
                }
            }
        }
        // No retry: pass the error along.
        return Observable.error((Throwable) t);
    }

}
