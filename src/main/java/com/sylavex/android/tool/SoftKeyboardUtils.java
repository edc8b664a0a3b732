/*
 * Hides or shows the on-screen keyboard through one InputMethodManager. The manager is fetched
 * from the first Context passed to any of the three static methods and then shared by all of them.
 */
package com.sylavex.android.tool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtils {
    private static InputMethodManager mInputMethodManager;

    /**
     * Returns true only when the manager is active and the hide call did not throw. With no
     * focused view, getCurrentFocus returns null and the exception makes this return false.
     */
    public static boolean hideSoftInput(Activity activity) {
        if (mInputMethodManager == null){
            mInputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // 隐藏软键盘
        if (mInputMethodManager.isActive()) {
            try {
                mInputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;

    }

    /**
     * Same as the Activity form, but uses the window token of the given view.
     */
    public static boolean hideSoftInput(Context context, View view) {
        if (mInputMethodManager == null){
            mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // 隐藏软键盘
        if (mInputMethodManager.isActive()) {
            try {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;

    }

    /**
     * Passes flag 0, a plain show request; nothing is reported back to the caller.
     */
    public static void showSoftInput(Context context, View view){
        if (mInputMethodManager == null){
            mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // 打开软键盘
        mInputMethodManager.showSoftInput(view, 0);
    }


}
