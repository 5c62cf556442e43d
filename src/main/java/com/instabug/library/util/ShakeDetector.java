/*
 * Listens to the accelerometer between start and stop and calls the callback when the acceleration
 * magnitude passes the sensitivity threshold. lastShakeTime keeps at least one second between
 * callbacks.
 */
package com.instabug.library.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake when the acceleration exceeds the sensitivity threshold, at most once per
 * second.
 */
public class ShakeDetector implements SensorEventListener {

    private static final long MIN_SHAKE_INTERVAL_MS = 1000;
    private final Callback callback;
    private final SensorManager sensorManager;
    /**
     * The threshold in hundredths of the earth's gravity.
     */
    private int sensitivity = 270;
    /**
     * Starts at 0, so the first shake over the threshold passes the interval check.
     */
    private long lastShakeTime;

    public interface Callback {
        void onShakeDetected();
    }

    public ShakeDetector(Context context, Callback callback) {
        this.callback = callback;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        // Devices without an accelerometer get no listener, so they never report a shake.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Each axis is expressed in g, so a device at rest gives a gForce near 1.0, that is 100
        // against the default threshold of 270.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        // Example: readings of (20, 15, 10) m/s² give about 2.75 g, so 275 > 270, and the callback
        // fires if more than 1000 ms have passed since the last one.
        if (gForce * 100 > sensitivity && now - lastShakeTime > MIN_SHAKE_INTERVAL_MS) {
            lastShakeTime = now;
            callback.onShakeDetected();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
