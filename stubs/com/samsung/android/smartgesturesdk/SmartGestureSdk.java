/*
 * Stand-in for the Samsung smart-gesture SDK (not on Maven Central): detects a shake with the
 * accelerometer and reports it to the connected callback.
 */
package com.samsung.android.smartgesturesdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SmartGestureSdk {
    /** Acceleration, in g, past which a movement counts as a shake. */
    private static final float SHAKE_THRESHOLD_G = 2.5f;

    private SensorEventListener mListener;

    public void connectService(Context context, SmartGestureCallback callback, SmartGestureType type) {
        disconnectService(context, callback, type);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0] / SensorManager.GRAVITY_EARTH;
                float y = event.values[1] / SensorManager.GRAVITY_EARTH;
                float z = event.values[2] / SensorManager.GRAVITY_EARTH;
                if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD_G) {
                    callback.onGestureDetected(type);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(mListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    public void disconnectService(Context context, SmartGestureCallback callback, SmartGestureType type) {
        if (mListener != null) {
            ((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(mListener);
            mListener = null;
        }
    }
}
