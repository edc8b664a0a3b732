package com.selvovel.glass3.framework.lcd;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.selvovel.glass3.framework.lcd.listener.IOnRequestCaptureListener;
import com.selvovel.glass3.framework.lcd.widget.GlxssPresentation;
import com.selvovel.glass3.sdk.lcd.LCDInfo;
import com.selvovel.glass3.service.GlassLCDService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LCDClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private final IOnRequestCaptureListener recorder = new IOnRequestCaptureListener() {
        @Override
        public void onBeginCaptured() {
            events.add("begin");
        }

        @Override
        public void onRequestCaptureFailed() {
            events.add("failed");
        }

        @Override
        public void onRequestCaptureSuccess() {
            events.add("success");
        }

        @Override
        public void onStopCapturedWidget() {
            events.add("stop");
        }
    };

    @Test
    public void lcdInfoIsRead() {
        LCDInfo info = new LCDClient(new GlassLCDService()).getLCDInfo();
        assertEquals(640, info.getWidth());
        assertEquals(480, info.getHeight());
    }

    @Test
    public void widgetIsShownOnTheGlassesAndTakenDown() throws Exception {
        LCDClient lcd = new LCDClient(new GlassLCDService());
        TextView widget = new TextView(app);

        lcd.createCaptureScreen(app, widget, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof GlxssPresentation);
        assertTrue(shown.isShowing());
        assertSame(shown.getWindow().getDecorView(), widget.getRootView());
        assertEquals(ScreenStatus.OVERLAY_SCREEN, lcd.getCurrentScreenStatus());
        assertEquals(asList("success", "begin"), events);

        lcd.stopCaptureScreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals(ScreenStatus.NONE, lcd.getCurrentScreenStatus());
        assertEquals(asList("success", "begin", "stop"), events);
    }

    @Test
    public void sameWidgetIsShownAgainAfterStop() throws Exception {
        LCDClient lcd = new LCDClient(new GlassLCDService());
        TextView widget = new TextView(app);
        lcd.createCaptureScreen(app, widget, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        lcd.stopCaptureScreen();
        shadowOf(Looper.getMainLooper()).idle();

        lcd.createCaptureScreen(app, widget, recorder);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertSame(shown.getWindow().getDecorView(), widget.getRootView());
    }
}
