/*
 * Tests SensorModule against Robolectric's sensor manager. The "sensor" call registers listeners
 * and answers through its callback once for each magnetic or pressure reading, and "stop" removes
 * every listener. Calling stop before sensor does nothing, and a second sensor call replaces the
 * first callback. Events are pushed by hand through the shadow, so each test adds the sensors it
 * needs before the module registers.
 */
package com.fh.component.sensor;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.sdk.DCUniMPTopActivity0;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.RecordingJSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorModuleTest {

    @Test
    public void sensorStreamsMagneticAndPressureReadingsUntilStop() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        // The accelerometer is also registered, and its event is sent, yet it produces no answer
        // of its own.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadow.addSensor(accelerometer);
        shadow.addSensor(magnetic);
        shadow.addSensor(pressure);
        UniSDKInstance inst = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get().getSDKInstance();
        RecordingJSCallback cb = new RecordingJSCallback();

        inst.callModuleMethod("SensorModule", "sensor", new JSONObject(), cb).get(5, SECONDS);
        // Device lying flat; a field of 30 µT north and 40 µT down has a strength of 50 µT.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.81f}).build());
        // The strength is the length of the vector: sqrt(0² + 30² + 40²) = sqrt(2500) = 50.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0f, 30f, -40f}).build());
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(pressure, new float[]{1013.25f}).build());

        // Three events produce two answers, because the accelerometer reading sends none.
        assertEquals(2, cb.getResults().size());
        // Each answer holds a "data" object with the sensor name and its value.
        JSONObject first = ((JSONObject) cb.getResults().get(0)).getJSONObject("data");
        assertEquals("magnetic", first.getString("sensor"));
        assertEquals(50f, first.getFloatValue("data"), 0.01f);
        JSONObject second = ((JSONObject) cb.getResults().get(1)).getJSONObject("data");
        assertEquals("pressure", second.getString("sensor"));
        // The pressure value is passed on unchanged.
        assertEquals(1013.25f, second.getFloatValue("data"), 0.001f);

        inst.callModuleMethod("SensorModule", "stop", null, null).get(5, SECONDS);
        // After stop, no listener remains on the manager.
        assertTrue(shadow.getListeners().isEmpty());
    }

    @Test
    public void stopBeforeSensorDoesNothingAndASecondSensorCallReplacesTheFirstListener() throws Exception {
        ShadowSensorManager shadow = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadow.addSensor(magnetic);
        UniSDKInstance inst = Robolectric.buildActivity(DCUniMPTopActivity0.class).setup().get().getSDKInstance();
        RecordingJSCallback first = new RecordingJSCallback();
        RecordingJSCallback second = new RecordingJSCallback();

        // Calling stop with nothing registered must complete without error.
        inst.callModuleMethod("SensorModule", "stop", null, null).get(5, SECONDS);
        inst.callModuleMethod("SensorModule", "sensor", new JSONObject(), first).get(5, SECONDS);
        inst.callModuleMethod("SensorModule", "sensor", new JSONObject(), second).get(5, SECONDS);
        // The one event after two sensor calls reaches only the second callback.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, new float[]{0f, 30f, -40f}).build());
        assertTrue(first.getResults().isEmpty());
        assertEquals(1, second.getResults().size());

        inst.callModuleMethod("SensorModule", "stop", null, null).get(5, SECONDS);
        // A single stop removes all listeners, even after two sensor calls.
        assertTrue(shadow.getListeners().isEmpty());
    }
}
