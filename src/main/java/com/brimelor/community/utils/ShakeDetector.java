/*
 * Turns accelerometer readings into directional shake callbacks. start registers this class at
 * game rate and stop unregisters it. onSensorChanged keeps at most one sample per 200 ms and
 * scales the change since the previous sample by the elapsed time. When that value passes
 * shakeThreshold, the dominant horizontal axis picks a direction code. notifyListeners drops
 * callbacks within 500 ms of the previous one.
 */
package com.brimelor.community.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.brimelor.community.utils.log.Logger;

import java.util.ArrayList;

public class ShakeDetector implements SensorEventListener {
    ArrayList<OnShakeListener> listeners;

    public interface OnShakeListener {
        /**
         * b is 0 for +X, 1 for -X, 2 for +Y and 3 for -Y.
         */
        void onShake(int b);
    }

    public void addListener(OnShakeListener listener) {
        // A listener that is already registered is not added again, so it gets one callback per
        // shake.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(OnShakeListener listener) {
        listeners.remove(listener);
    }

    SensorManager sensorManager;
    Context mContext;

    public ShakeDetector(Context context) {
        mContext = context;
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        listeners = new ArrayList();
    }

    /**
     * Throws UnsupportedOperationException when there is no sensor service, no accelerometer, or
     * registration fails.
     */
    public void start() {
        if (sensorManager == null)
            throw new UnsupportedOperationException();
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null)
            throw new UnsupportedOperationException();
        if (!sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME))
            throw new UnsupportedOperationException();
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    float lastX;
    float lastY;
    float lastZ;
    long lastUpdateTime;
    public int shakeThreshold = 800;
    final static int minInterval = 200;
    long lastShakeTime = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        long time = System.currentTimeMillis();
        long interval = time - lastUpdateTime;
        // Dropped events do not update lastUpdateTime. The first event compares against zeroed
        // fields, so its huge interval gives a tiny scaled value.
        if (interval < minInterval) {
            return;
        }
        lastUpdateTime = time;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        double delta = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
        // Example: deltas (3,4,0) give 5, and over 250 ms that is 5/250*10000 = 200, below 800. A
        // change of 20 over 200 ms gives 1000 and counts as a shake.
        delta = delta / interval * 10000;
        if (delta > shakeThreshold) {
            Logger.e("deltaX ----->" + deltaX);
            Logger.e("deltaY ----->" + deltaY);
            Logger.e("deltaZ ----->" + deltaZ);
            // The Z change is ignored for direction. A dominant-axis change between -1 and 1 gives
            // no callback.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if (deltaX > 1)
                    notifyListeners(0);
                else if (deltaX < -1)
                    notifyListeners(1);
            } else {
                if (deltaY > 1)
                    notifyListeners(2);
                else if (deltaY < -1)
                    notifyListeners(3);
            }
        }
    }


    private void notifyListeners(int direct) {
        long currentTime = System.currentTimeMillis();
        // One 500 ms window covers all directions.
        if (currentTime - lastShakeTime < 500) {
            return;
        }
        lastShakeTime = currentTime;
        for (OnShakeListener listener : listeners) {
            listener.onShake(direct);
        }
    }
}
