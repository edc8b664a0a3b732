package com.sylavex.hsuimodule.util;

import com.sylavex.hshttplibrary.tool.ThrowableFormatter;

/**
 * 未捕获异常处理，把异常堆栈交给回调
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private ErrorCallback errorCallback;

    public interface ErrorCallback {
        void onError(String error);
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        errorCallback.onError(ThrowableFormatter.getStackTrace(e));
    }
}
