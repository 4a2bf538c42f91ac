/*
 * Registers on the default accelerometer at game rate as soon as it is built, and start and stop
 * register and unregister it. Samples that arrive less than 70 ms after the last accepted one are
 * dropped. Each accepted sample is compared with the previous one, and a fast enough change calls
 * onShake on the listener.
 */
package com.caldario.xixinbase.i;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer from its creation on and tells its OnShakeListener when the
 * phone is shaken.
 */
public class ShakeListener implements SensorEventListener
{
    private static final int SPEED_SHRESHOLD = 3000;

    private static final int UPTATE_INTERVAL_TIME = 70;

    private SensorManager sensorManager;

    private OnShakeListener onShakeListener;

    private float lastX;

    private float lastY;

    private float lastZ;

    /**
     * This starts at 0, so the first sample always passes the time check; because that interval is
     * huge, the first sample gives a tiny speed and never a shake.
     */
    private long lastUpdateTime;

    public ShakeListener(Context context)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void start()
    {
        if (sensorManager != null)
        {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null)
            {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void stop()
    {
        if (sensorManager != null)
        {
            // This form unregisters the listener from every sensor it is registered on.
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener)
    {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        long currentUpdateTime = SystemClock.elapsedRealtime();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // A skipped sample keeps lastX, lastY and lastZ, so the next accepted sample is compared
        // across the longer gap.
        if (timeInterval < UPTATE_INTERVAL_TIME)
        {
            return;
        }
        lastUpdateTime = currentUpdateTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The length of the change vector per millisecond, times 10000. For example, a total
        // change of 21 over 70 ms gives 21 / 70 * 10000 = 3000, which exactly meets
        // SPEED_SHRESHOLD.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= SPEED_SHRESHOLD && onShakeListener != null)
        {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public interface OnShakeListener
    {
        void onShake();
    }
}
