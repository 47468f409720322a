/*
 * Streams magnetic and barometric readings to a script callback. sensor registers one listener for
 * the accelerometer, the magnetometer and, where present, the pressure sensor. The listener keeps
 * the latest accelerometer values and, on each magnetometer event, reports the value from
 * calMagnetic; pressure events report the raw reading in hPa. Both kinds go out through
 * invokeAndKeepAlive, so the same callback fires again and again until stop unregisters it. The
 * gravity and geomagnetic arrays are static, so every instance shares them.
 */
package com.fh.component.sensor;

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

public class SensorModule extends UniModule {

    //================磁力计==========
    private static final float[] rotationMatrix = new float[9];
    private static final float[] inclinationMatrix = new float[9];
    private static float[] gravity;
    private static float[] geomagnetic;
    protected Sensor mAccelerometerSensor;
    protected Sensor mMagneticSensor;
    protected MySensorEventListener mSensorEventListener;
    String TAG = "SensorModule";
    private Context mContext=null;
    protected Sensor mPressureSensor;
    private static final float pressure = 0.0f;
    private SensorManager mSensorManager;

    /**
     * Runs off the UI thread; the callback stays alive across readings until stop.
     */
    @JSMethod(uiThread = false)
    public void sensor(JSONObject options, UniJSCallback uniJSCallback) {
        Lg.d(TAG, "call sensor");
        // 获取上下文
        mContext=mWXSDKInstance.getContext();
        mSensorManager= (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

     
        Lg.d(TAG, "call compass");
        // Each call makes a new listener; one registered by an earlier call is unregistered first,
        // so only the newest callback gets readings.
        if (mSensorEventListener != null) mSensorManager.unregisterListener(mSensorEventListener);
        mSensorEventListener = new MySensorEventListener(uniJSCallback);
        mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Accelerometer and magnetometer use the faster UI rate; pressure below uses the slower
        // normal rate.
        mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);

        mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mSensorManager.registerListener(mSensorEventListener, mMagneticSensor, SensorManager.SENSOR_DELAY_UI);

        // 注册气压传感器事件监听器
        mPressureSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // Devices without a barometer still get magnetic readings; only pressure reports are
        // missing.
        if (mPressureSensor == null) {
            Lg.d(TAG, "sensor: mPressureSensor is null");
        }else{
            mSensorManager.registerListener(mSensorEventListener, mPressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }
   

    @JSMethod(uiThread = false)
    public void stop() {
        Lg.d(TAG, "stop:sensor");
        // Nothing is registered before the first sensor call.
        if (mSensorManager == null) return;
        // 注销传感器监听器
        mSensorManager.unregisterListener(mSensorEventListener, mMagneticSensor);
        mSensorManager.unregisterListener(mSensorEventListener, mAccelerometerSensor);
        mSensorManager.unregisterListener(mSensorEventListener, mPressureSensor);

        // Cleared so the next sensor call has no old listener to unregister.
        mSensorEventListener=null;
    }

    private class MySensorEventListener implements SensorEventListener {
        private final UniJSCallback mCallback;

        public MySensorEventListener(UniJSCallback callback) {
            this.mCallback = callback;
        }


        @Override
        public void onSensorChanged(SensorEvent event) {
            JSONObject data=new JSONObject();

            // Accelerometer events send nothing; they only refresh gravity for the next
            // magnetometer report.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    Lg.d(TAG, "call sensor");
                    gravity = event.values;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    //保存从地磁 3 轴传感器获得的结果
                    geomagnetic = event.values;
                    data.put("sensor","magnetic");
                    data.put("data", calMagnetic());
                    // invokeAndKeepAlive keeps the callback usable, so each reading is sent
                    // through the same callback.
                    mCallback.invokeAndKeepAlive(ModuleUtils.success(data));
                    break;
                case Sensor.TYPE_PRESSURE:
                    data.put("sensor","pressure");
                    // 获取当前压力传感器值
                    data.put("data", event.values[0]);
                    mCallback.invokeAndKeepAlive(ModuleUtils.success(data));

                    break;
                default:
                    break;
            }
        }

        private JSONObject buildData(SensorEvent event){
            JSONObject data=new JSONObject();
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


    public float calMagnetic() {
        if (gravity == null || geomagnetic == null)
            return -1;
        // getRotationMatrix returns false when it cannot build the matrices, e.g. in free fall,
        // and -1 is then returned.
        if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix, gravity, geomagnetic)) {
            return (inclinationMatrix[3] * rotationMatrix[0] + inclinationMatrix[4] * rotationMatrix[3] + inclinationMatrix[5] * rotationMatrix[6]) * geomagnetic[0] + (inclinationMatrix[3] * rotationMatrix[1] + inclinationMatrix[4] * rotationMatrix[4] + inclinationMatrix[5] * rotationMatrix[7]) * geomagnetic[1] + (inclinationMatrix[3] * rotationMatrix[2] + inclinationMatrix[4] * rotationMatrix[5] + inclinationMatrix[5] * rotationMatrix[8]) * geomagnetic[2];
        }
        return -1;
    }
}
