/*
 * Installs a process-wide uncaught-exception handler whose callback logs each error text; the
 * constructor does the setup, so getting the singleton once is enough.
 */
package com.sylavex.hsuimodule.activity;

import android.content.Context;

import com.sylavex.hshttplibrary.tool.GBLog;
import com.sylavex.hsuimodule.util.CrashHandler;

/**
 * 全局异常捕获
 */
public class ErrorWatcher {
    private static ErrorWatcher instance;

    public static ErrorWatcher getInstance() {
        if (instance == null) {
            instance = new ErrorWatcher();
        }
        return instance;
    }

    private CrashHandler.ErrorCallback errorCallback = new CrashHandler.ErrorCallback() {

        @Override
        public void onError(String error) {
            GBLog.e("UncatchErrorWatcher", "[Error" + error + "]");

        }
    };

    public ErrorWatcher() {
        // 设置该CrashHandler为程序的默认处理器
        CrashHandler catchHandler = new CrashHandler();
        catchHandler.setErrorCallback(errorCallback);

        // Applies to every thread that has no handler of its own, replacing any earlier default.
        Thread.setDefaultUncaughtExceptionHandler(catchHandler);
    }

    public void init(Context context) {
    }
}
