/*
 * ThreadFactory that has the given NemoSDK create every thread through execThread, so an executor
 * built on it runs tasks on whatever thread that returns.
 */
package com.valvirex.sdk.otf;

import java.util.concurrent.ThreadFactory;

final class SdkThreadFactory implements ThreadFactory {

    private final NemoSDK sdk;

    private SdkThreadFactory(NemoSDK sdk) {
        this.sdk = sdk;
    }

    public static ThreadFactory create(NemoSDK sdk) {
        return new SdkThreadFactory(sdk);
    }

    @Override
    public Thread newThread(Runnable r) {
        return sdk.execThread(r);
    }

}
