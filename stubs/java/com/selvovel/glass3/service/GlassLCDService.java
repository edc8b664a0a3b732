// Stand-in for the glasses' LCD service: the LCD's size and settings, and the capture surface that the
// app's widget is drawn onto while a capture runs (synchronous screen 0 or overlay screen 1).
package com.selvovel.glass3.service;

import android.graphics.PixelFormat;
import android.media.ImageReader;
import android.os.RemoteException;

import com.selvovel.glass3.framework.lcd.ScreenStatus;
import com.selvovel.glass3.framework.lcd.utils.DisplayUtils;
import com.selvovel.glass3.sdk.lcd.ICaptureWidgetRecordCallback;
import com.selvovel.glass3.sdk.lcd.ILCDServiceAIDL;
import com.selvovel.glass3.sdk.lcd.LCDInfo;

public class GlassLCDService extends ILCDServiceAIDL.Stub {
    private int screenStatus = ScreenStatus.NONE.getValue();
    private ImageReader captureReader;
    private ICaptureWidgetRecordCallback captureCallback;

    @Override
    public synchronized int getCurrentScreenStatus() {
        return screenStatus;
    }

    @Override
    public synchronized LCDInfo getLCDInfo() {
        return new LCDInfo(DisplayUtils.LCD_WIDTH, DisplayUtils.LCD_HEIGHT, DisplayUtils.LCD_DENSITY_DPI);
    }

    @Override
    public synchronized boolean mOverlayScreenIsRunning() {
        return screenStatus == ScreenStatus.OVERLAY_SCREEN.getValue();
    }

    @Override
    public synchronized boolean mSyncScreenIsRunning() {
        return screenStatus == ScreenStatus.SYNC_SCREEN.getValue();
    }

    /** The stand-in LCD takes every luminance, roll and switch setting. */
    @Override
    public int setLuminance(int index) {
        return 0;
    }

    @Override
    public int setRoll(int roll) {
        return 0;
    }

    @Override
    public int setSwitch(boolean open) {
        return 0;
    }

    @Override
    public synchronized void prepareCaptureWidget(ICaptureWidgetRecordCallback callback) throws RemoteException {
        if (captureReader == null) {
            captureReader = ImageReader.newInstance(DisplayUtils.LCD_WIDTH, DisplayUtils.LCD_HEIGHT,
                    PixelFormat.RGBA_8888, 2);
        }
        captureCallback = callback;
        callback.onPrepareCaptureWidgetRecordSuccessed(captureReader.getSurface());
    }

    @Override
    public synchronized void startCaptureScreen(int displayId) throws RemoteException {
        screenStatus = displayId == 0 ? ScreenStatus.SYNC_SCREEN.getValue() : ScreenStatus.OVERLAY_SCREEN.getValue();
        if (captureCallback != null) {
            captureCallback.onBeginCaptured();
        }
    }

    @Override
    public synchronized void stopWorkingCaptureScreen() {
        screenStatus = ScreenStatus.NONE.getValue();
        captureCallback = null;
        if (captureReader != null) {
            captureReader.close();
            captureReader = null;
        }
    }
}
