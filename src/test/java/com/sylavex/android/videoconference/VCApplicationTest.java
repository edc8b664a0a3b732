package com.sylavex.android.videoconference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.sylavex.android.tool.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCApplicationTest {

    @Test
    public void startReadsTheVersionFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VCApplication);
        assertEquals(15, Common.versionCode);
        assertEquals("2.1.0", Common.versionName);
    }
}
