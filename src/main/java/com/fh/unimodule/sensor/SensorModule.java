/*
 * Streams magnetic-field strength and air pressure to JavaScript. sensor registers one listener on
 * the accelerometer, the magnetometer and, if present, the barometer. The listener keeps the
 * latest accelerometer and magnetometer vectors in static fields. Each magnetometer event sends
 * calMagnetic's result through the kept-alive callback; each pressure event sends the raw reading.
 * stop unregisters the listener and drops it.
 */
package com.fh.unimodule.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.vellavex.util.Lg;

import com.alibaba.fastjson.JSONObject;
import com.fh.utils.ModuleUtils;
import com.taobao.weex.annotation.JSMethod;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * @description: 获取各种传感器数据插件
 */
public class SensorModule extends UniModule {

    String TAG = "SensorModule";
    //环境相关引用
    private Context mContext = null;
    private static final float pressure = 0.0f;
    protected MySensorEventListener mSensorEventListener;
    private SensorManager mSensorManager;
    /**
     * Scratch matrices that getRotationMatrix fills on each calMagnetic call; being static, every
     * instance of this module shares them.
     */
    private static final float[] rotationMatrix = new float[9];
    private static final float[] inclinationMatrix = new float[9];
    /**
     * Latest accelerometer and magnetometer values; until the first event of each type arrives,
     * calMagnetic returns -1.
     */
    private static float[] gravity;
    private static float[] geomagnetic;
    protected Sensor mAccelerometerSensor;
    protected Sensor mPressureSensor;
    protected Sensor mMagneticSensor;

    @JSMethod(uiThread = false)
    public void sensor(JSONObject params, UniJSCallback uniJSCallback) {
        Lg.d(TAG, "call sensor");
        mContext = mWXSDKInstance.getContext();
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Lg.d(TAG, "call compass");
        // Drops the listener from an earlier call, so repeated sensor calls don't keep feeding
        // older callbacks.
        if (mSensorEventListener != null) mSensorManager.unregisterListener(mSensorEventListener);
        mSensorEventListener = new MySensorEventListener(uniJSCallback);
        //注册sensor监听
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_UI for the two vectors that feed the field calculation; pressure below uses
        // the slower SENSOR_DELAY_NORMAL.
        mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mSensorManager.registerListener(mSensorEventListener, mMagneticSensor, SensorManager.SENSOR_DELAY_UI);

        mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        if (null == mPressureSensor) {
            Lg.d(TAG, "sensor: mPressureSensor is null");
        } else {
            mSensorManager.registerListener(mSensorEventListener, mPressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 停用监听
     */
    @JSMethod(uiThread = false)
    public void stop() {
        Lg.d(TAG, "stop:sensor");
        // Returns early if sensor was never called; otherwise it unregisters the same listener
        // from each sensor it was registered on.
        if (mSensorManager == null) return;
        mSensorManager.unregisterListener(mSensorEventListener, mMagneticSensor);
        mSensorManager.unregisterListener(mSensorEventListener, mAccelerometerSensor);
        mSensorManager.unregisterListener(mSensorEventListener, mPressureSensor);
        mSensorEventListener = null;
    }

    /**
     * 计算磁场强度，数据不全时返回 -1
     */
    public float calMagnetic() {
        if (gravity != null && geomagnetic != null) {
            // getRotationMatrix returns false when the readings are unusable, such as in free
            // fall, and that case also falls through to -1.
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
                //坐标系转换
                float M11 = inclinationMatrix[3] * rotationMatrix[0] +
                        inclinationMatrix[4] * rotationMatrix[3] +
                        inclinationMatrix[5] * rotationMatrix[6];
                float M12 = inclinationMatrix[3] * rotationMatrix[1] +
                        inclinationMatrix[4] * rotationMatrix[4] +
                        inclinationMatrix[5] * rotationMatrix[7];
                float M13 = inclinationMatrix[3] * rotationMatrix[2] +
                        inclinationMatrix[4] * rotationMatrix[5] +
                        inclinationMatrix[5] * rotationMatrix[8];
                // getRotationMatrix guarantees I·R·geomagnetic = [0 m 0]; M11..M13 are the second
                // row of I·R (I's entries 3–5 times R's columns), so this dot product is m, the
                // field magnitude in microtesla.
                return M11 * geomagnetic[0] + M12 * geomagnetic[1] + M13 * geomagnetic[2];
            }
        }
        return -1f;
    }


    /**
     * sensor传递数据监听器
     */
    private class MySensorEventListener implements SensorEventListener {

        /**
         * The callback from the sensor call that created this listener; invokeAndKeepAlive lets it
         * fire on every event.
         */
        private final UniJSCallback mCallback;

        public MySensorEventListener(UniJSCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            JSONObject data = new JSONObject();
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    Lg.d(TAG, "call sensor");
                    // Only stored: accelerometer events send nothing to JavaScript and just feed
                    // the next magnetometer calculation.
                    gravity = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    geomagnetic = event.values;
                    data.put("sensor", "magnetic");
                    // Gives -1 until an accelerometer reading has arrived, or when the rotation
                    // matrix cannot be computed.
                    data.put("data", calMagnetic());
                    mCallback.invokeAndKeepAlive(ModuleUtils.success(data));
                    break;
                case Sensor.TYPE_PRESSURE:
                    data.put("sensor", "pressure");
                    // values[0] of a pressure event is atmospheric pressure in hPa.
                    data.put("data", event.values[0]);
                    mCallback.invokeAndKeepAlive(ModuleUtils.success(data));
                    break;
            }
        }

        private JSONObject buildData(SensorEvent event) {
            JSONObject data = new JSONObject();
            data.put("x", event.values[0]);
            data.put("y", event.values[1]);
            data.put("z", event.values[2]);
            return data;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            Lg.d(TAG, "onAccuracyChanged:" + sensor.getType() + "->" + accuracy);
        }
    }


}
