/*
 * Acts as a thread's uncaught-exception handler. It prints the throwable's stack trace into an
 * in-memory buffer, turns the buffer into a string, and passes that string to the registered
 * OnErrorListener.
 */
package com.sylavex.android.tool;

import com.sylavex.hshttplibrary.tool.GBLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class UEHandler implements Thread.UncaughtExceptionHandler {

    private final String TAG = "DSUEHandler";

    private OnErrorListener mOnErrorListener = null;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ByteArrayOutputStream mByteArrayOutputStream = null;
        PrintStream mPrintStream = null;
        String mErrorDesc = null;

        try {
            mByteArrayOutputStream = new ByteArrayOutputStream();
            mPrintStream = new PrintStream(mByteArrayOutputStream);
            e.printStackTrace(mPrintStream);
            byte[] data = mByteArrayOutputStream.toByteArray();
            // Decodes the bytes with the platform default charset.
            mErrorDesc = new String(data);
        } catch (Throwable e2) {
            GBLog.e(TAG, "uncaughtException 1st Throwable:" + e2.toString());
        } finally {
            // Close errors are caught and logged here, so they cannot stop the listener call
            // below.
            try {
                if (mPrintStream != null) {
                    mPrintStream.close();
                }

                if (mByteArrayOutputStream != null) {
                    mByteArrayOutputStream.close();
                }
            } catch (Throwable e2) {
                GBLog.e(TAG, "uncaughtException 2nd Throwable:" + e2.toString());
            }
        }

        // setOnErrorListener must have been called before an exception reaches this point. If
        // building the text failed, the listener receives null.
        mOnErrorListener.onError(mErrorDesc);
    }

    public interface OnErrorListener {
        void onError(String data);
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }
}
