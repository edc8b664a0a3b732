package com.selvovel.glass3.framework.hid;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvovel.glass3.service.GlassKeyEventService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyEventClientTest {

    private static final int BUTTON = IKeyEventClient.KEY_CODE_GLXSS_BUTTON;

    @Test
    public void keyPressReachesKeyEventListener() {
        GlassKeyEventService keys = new GlassKeyEventService();
        KeyEventClient client = new KeyEventClient(keys);
        List<String> events = new ArrayList<>();
        client.registerKeyEventLister((status, code) -> events.add(status + "/" + code));

        keys.press(BUTTON, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(IKeyEventClient.KEY_STATUS_DOWN + "/" + BUTTON, IKeyEventClient.KEY_STATUS_UP + "/" + BUTTON),
                events);
    }

    @Test
    public void shortPressClicksAndLongPressDoesNot() {
        GlassKeyEventService keys = new GlassKeyEventService();
        KeyEventClient client = new KeyEventClient(keys);
        List<String> events = new ArrayList<>();
        client.setOnGlxssFnClickListener(code -> events.add("click"));
        client.setOnGlxssFnLongClickListener(code -> events.add("long"));

        keys.press(BUTTON, 1);
        keys.press(BUTTON, 16);
        keys.press(BUTTON, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("click", "long", "click"), events);
    }
}
