/*
 * Wraps a remote LCD service binder so apps can query screen state, set luminance, roll and
 * on/off, and mirror a View onto the LCD. Simple queries call the binder directly and turn a
 * missing service or a RemoteException into a default result. Capture calls go through
 * GlxssWidgetHelper: captureScreen waits for the service to hand back a Surface, builds a virtual
 * display and a Presentation for the widget on it, then starts capture in extend mode.
 * createCaptureScreen(Context) starts sync-screen capture with no widget. Service callbacks are
 * reposted to the main looper, and stopCaptureScreen tears down the local display before asking
 * the service to stop.
 */
package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.framework.lcd.utils.DisplayUtils;
import com.selvovel.glass3.framework.lcd.widget.GlxssPresentation;
import com.selvovel.glass3.sdk.lcd.ICaptureWidgetRecordCallback;
import com.selvovel.glass3.sdk.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

/**
 * LCD相关
 */
public class LCDClient implements ILCDClient {

    private static final String TAG = "LCDClient";

    /**
     * May be null; every method that calls it directly checks this first and returns NONE, null or
     * false instead.
     */
    private ILCDServiceAIDL mIlcdServiceAIDL;

    /**
     * Built in the constructor from the same binder, so it is set for the life of this client;
     * every capture and release call delegates to it while holding this object's lock.
     */
    private GlxssWidgetHelper mGlxssHelper;

    public LCDClient(ILCDServiceAIDL serviceAIDL) {
        mIlcdServiceAIDL = serviceAIDL;
        mGlxssHelper = new GlxssWidgetHelper(serviceAIDL);
    }

    public static final int MODE_DISPLAY_SAME_SCREEN = 2;
    /**
     * Default display id for widget capture; captureScreen resets the helper's mDisplayId to this
     * value, and it is passed to startCaptureScreen once the Presentation is showing.
     */
    public static final int MODE_DISPLAY_EXTEND = 1;

    @Override
    public synchronized void createCaptureScreen(Context context, View widget, IOnRequestCaptureListener outCallback) throws Exception {
        if (mGlxssHelper != null) {
            mGlxssHelper.captureScreen(context, widget, outCallback);
        }
    }

    @Override
    public synchronized void createCaptureScreen(Context context, View widget) throws Exception {
        if (mGlxssHelper != null) {
            mGlxssHelper.captureScreen(context, widget);
        }
    }

    @Override
    public synchronized void createCaptureScreen(Context context) throws RemoteException {
        if (mGlxssHelper != null) {
            mGlxssHelper.createCaptureScreen(context);
        }
    }

    @Override
    public ScreenStatus getCurrentScreenStatus() {
        if (mIlcdServiceAIDL == null) {
            return ScreenStatus.NONE;
        }
        try {
            // Each branch compares the code with ordinal() minus 1, which gives -1 for NONE, 0 for
            // SYNC_SCREEN and 1 for OVERLAY_SCREEN; for example a code of 1 matches 2 - 1 and
            // yields OVERLAY_SCREEN, and any unmatched code falls back to NONE.
            int sIndex = mIlcdServiceAIDL.getCurrentScreenStatus();
            if (sIndex == ScreenStatus.NONE.ordinal() - 1) {
                return ScreenStatus.NONE;
            } else if (sIndex == ScreenStatus.SYNC_SCREEN.ordinal() - 1) {
                return ScreenStatus.SYNC_SCREEN;
            } else if (sIndex == ScreenStatus.OVERLAY_SCREEN.ordinal() - 1) {
                return ScreenStatus.OVERLAY_SCREEN;
            } else {
                return ScreenStatus.NONE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Reached only after a RemoteException, which is printed and reported as NONE.
        return ScreenStatus.NONE;
    }

    @Override
    public LCDInfo getLCDInfo() {
        if (mIlcdServiceAIDL == null) {
            return null;
        }
        // Stays null when the remote call throws, so callers get null for both a missing service
        // and a failed call.
        LCDInfo info = null;
        try {
            info = mIlcdServiceAIDL.getLCDInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public boolean overlayScreenIsRunning() {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            return mIlcdServiceAIDL.mOverlayScreenIsRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Dismisses any Presentation and releases the virtual display, but does not ask the service to
     * stop capturing; stopCaptureScreen does both.
     */
    public synchronized void release() {
        if (mGlxssHelper != null)
            mGlxssHelper.releaseLcdClient();
    }

    @Override
    public boolean setLuminance(int index) {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            // A service code of 0 means success; any other code, or a RemoteException, yields
            // false.
            return mIlcdServiceAIDL.setLuminance(index) == 0 ? true : false;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setRoll(int roll) {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            // Same rule as setLuminance: only a code of 0 yields true.
            return mIlcdServiceAIDL.setRoll(roll) == 0 ? true : false;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setSwitch(boolean open) {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            // Same rule as setLuminance: only a code of 0 yields true.
            return mIlcdServiceAIDL.setSwitch(open) == 0 ? true : false;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public synchronized void stopCaptureScreen() throws RemoteException {
        if (mGlxssHelper != null)
            mGlxssHelper.stopCaptureScreen();
    }

    @Override
    public synchronized boolean syncScreenIsRunning() {
        if (mIlcdServiceAIDL == null) {
            return false;
        }
        try {
            return mIlcdServiceAIDL.mSyncScreenIsRunning();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Holds the local side of a capture: the VirtualDisplay built on the service's Surface, the
     * Presentation that draws the widget onto it, and the listener and display id used when
     * capture starts.
     */
    private static final class GlxssWidgetHelper {
        //默认扩展屏
        private int mDisplayId = LCDClient.MODE_DISPLAY_EXTEND;
        /**
         * Bound to the main looper so that listener callbacks and Presentation creation run on the
         * UI thread, while the service stub's callbacks arrive on binder threads.
         */
        private Handler mHandler;
        private GlxssPresentation mPresentation;
        private ILCDServiceAIDL mLCDClient;
        private VirtualDisplay mVirtualDisplay;
        private Context mContext;
        /**
         * Replaced on every captureScreen call and read only when the posted runnables run, so
         * begin, failure and stop events reach the most recent listener.
         */
        private IOnRequestCaptureListener mListener;

        public GlxssWidgetHelper(ILCDServiceAIDL aidl) {
            this.mHandler = new Handler(Looper.getMainLooper());
            this.mLCDClient = aidl;
        }

        private void captureScreen(Context context, View widget) throws Exception {
            captureScreen(context, widget, null);
        }

        private void captureScreen(Context context, View widget, IOnRequestCaptureListener outCallback) throws Exception {
            // Null context or widget makes the call return with no callback at all.
            if (context == null || widget == null) {
                return;
            }
            this.mListener = outCallback;
            // Keeps the application context rather than the caller's, so no reference to the
            // caller's context is held.
            mContext = context.getApplicationContext();
            // A previous sync capture leaves mDisplayId at 0, so it is reset to extend mode (1)
            // before this capture reads it.
            mDisplayId = LCDClient.MODE_DISPLAY_EXTEND;
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                // Locks on the class, so capture setup is serialized across all helper instances,
                // not only this one.
                synchronized (GlxssWidgetHelper.class) {
                    createVirtualDisplay(widget, outCallback);
                }
            }
        }


        private void createVirtualDisplay(View widget, IOnRequestCaptureListener outCallback) throws RemoteException {
            // Releases the Presentation and virtual display from an earlier capture before a new
            // one is built on the next Surface.
            releaseLcdClient();
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                // The service answers asynchronously through this stub; nothing is shown until
                // onPrepareCaptureWidgetRecordSuccessed delivers a Surface.
                mLCDClient.prepareCaptureWidget(new ICaptureWidgetRecordCallback.Stub() {
                    /**
                     * 开始抓取屏幕（开始同步画面）
                     */
                    @Override
                    public void onBeginCaptured() {
                        Log.d("---tag---", "begin capture screen.......end ");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onBeginCaptured();
                                }
                            }
                        });
                    }

                    @Override
                    public void onPrepareCaptureWidgetRecordFailed() throws RemoteException {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onRequestCaptureFailed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onPrepareCaptureWidgetRecordSuccessed(Surface surface) throws RemoteException {
                        // A success callback without a Surface is treated as a failure and
                        // reported to the listener passed to this call.
                        if (surface == null) {
                            Log.d("---tag---", "prepare capture failed ");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (outCallback != null) {
                                        outCallback.onRequestCaptureFailed();
                                    }
                                }
                            });
                            return;
                        }
                        // Success is reported before the display and Presentation exist, and goes
                        // to outCallback captured for this call, not to mListener.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (outCallback != null) {
                                    outCallback.onRequestCaptureSuccess();
                                }
                            }
                        });
                        Log.d("---tag---", "prepare capture successed ,create display");
                        // Created on the callback thread before the next post, so the posted
                        // runnable finds mVirtualDisplay already set.
                        mVirtualDisplay = DisplayUtils.getVirtualDisplay(mContext, surface, outCallback);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The Presentation is created and shown on the main thread;
                                // capture starts only after it is showing, using mDisplayId as
                                // read at that moment.
                                mPresentation = DisplayUtils.createPresentation(mContext, widget, mVirtualDisplay);
                                if (mPresentation != null) {
                                    Log.d("---tag---", "show presentation dialog");
                                    mPresentation.show();
                                    if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                                        Log.d("---tag---", "call lcdClient#startCaptureScreen.......end ");
                                        try {
                                            mLCDClient.startCaptureScreen(mDisplayId);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }


        /**
         * Sync mode only records id 0 and asks the service to start; the call is skipped when the
         * binder is dead.
         */
        private final void syncScreen() throws RemoteException {
            // 0: 同步屏
            mDisplayId = 0;
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                mLCDClient.startCaptureScreen(0);
            }
        }

        public void createCaptureScreen(Context context) throws RemoteException {
            mContext = context.getApplicationContext();
            syncScreen();
        }

        public void stopCaptureScreen() throws RemoteException {
            // Local teardown runs first, so the Presentation is gone even when the binder is dead
            // or the stop call fails.
            releaseLcdClient();
            if (mLCDClient != null && mLCDClient.asBinder().isBinderAlive()) {
                try {
                    //停止虚拟屏工作
                    mLCDClient.stopWorkingCaptureScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Posted whether or not the service was reached.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onStopCapturedWidget();
                    }
                }
            });
        }

        /**
         * Each field is nulled after release, so a second call finds nothing to do; an exception
         * from releasing the display is printed and swallowed.
         */
        private void releaseLcdClient() {
            if (mPresentation != null) {
                mPresentation.dismiss();
                Log.d("---tag---", "Presentation dismiss()");
                mPresentation = null;
            }
            try {
                if (mVirtualDisplay != null) {
                    Log.d("---tag---", "release virtual display");
                    mVirtualDisplay.release();
                    mVirtualDisplay = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
