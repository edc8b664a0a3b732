package com.selvovel.glass3.framework.hid;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selvovel.glass3.service.GlassLightService;
import com.selvovel.glass3.service.GlassSensorService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensorLightClientTest {

    @Test
    public void sensorReadingReachesListenerOfItsType() {
        GlassSensorService sensors = new GlassSensorService();
        SensorClient client = new SensorClient(sensors);
        List<String> readings = new ArrayList<>();
        client.registerSensorLister(SensorClient.SENSOR_TYPE_GYROSCOPE, (type, x, y, z) -> readings.add(type + ":" + x + "," + y + "," + z));

        sensors.measure(SensorClient.SENSOR_TYPE_GYROSCOPE, 1, 2, 3);
        sensors.measure(SensorClient.SENSOR_TYPE_COMPASS, 4, 5, 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(SensorClient.SENSOR_TYPE_GYROSCOPE + ":1,2,3"), readings);
    }

    @Test
    public void registeringAgainAddsTheNewTypeToTheOldOne() {
        GlassSensorService sensors = new GlassSensorService();
        SensorClient client = new SensorClient(sensors);
        List<Integer> types = new ArrayList<>();
        SensorListener listener = (type, x, y, z) -> types.add(type);
        client.registerSensorLister(SensorClient.SENSOR_TYPE_GYROSCOPE, listener);
        client.registerSensorLister(SensorClient.SENSOR_TYPE_COMPASS, listener);

        sensors.measure(SensorClient.SENSOR_TYPE_GYROSCOPE, 1, 1, 1);
        sensors.measure(SensorClient.SENSOR_TYPE_COMPASS, 2, 2, 2);
        sensors.measure(SensorClient.SENSOR_TYPE_ACCELERATOR, 3, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(SensorClient.SENSOR_TYPE_GYROSCOPE, SensorClient.SENSOR_TYPE_COMPASS), types);
    }

    @Test
    public void lightReadingReachesListener() {
        GlassLightService light = new GlassLightService();
        LightClient client = new LightClient(light);
        List<Integer> lux = new ArrayList<>();
        client.registerLightLister(lux::add);

        light.measure(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(300), lux);
    }
}
