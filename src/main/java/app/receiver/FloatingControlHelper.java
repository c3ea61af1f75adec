/*
 * Detects shakes from the accelerometer and reports them to a listener. The constructor registers
 * the helper at game rate right away. onSensorChanged considers events at most once per 50 ms,
 * measures how far the reading moved since the last considered one, and calls onShake when that
 * change per millisecond crosses a threshold. A listener set later through setListener only sees
 * shakes from then on.
 */
package app.receiver;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class FloatingControlHelper implements SensorEventListener {
    public FloatingControlListener listener;
    public long lastSampleTime;
    public Sensor accelerometer;
    public Context context;
    public SensorManager sensorManager;
    public float lastX;
    public float lastY;
    public float lastZ;

    public FloatingControlHelper(Context context) {
        this.context = context;
        register();
    }

    public void setListener(FloatingControlListener floatingControlListener) {
        this.listener = floatingControlListener;
    }

    public void register() {
        this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager != null) {
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (this.accelerometer != null) {
                // If there is no sensor service or no accelerometer, nothing is registered and
                // onShake never fires.
                this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void unregister() {
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // lastSampleTime and the last values start at 0. The first event therefore always passes,
        // but its roughly 9.8 m/s² gravity change spread over a very long elapsed time stays far
        // below the threshold.
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - this.lastSampleTime;
        // Samples are thinned to one per 50 ms.
        if (elapsed >= 50) {
            this.lastSampleTime = currentTimeMillis;
            float[] values = sensorEvent.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            float deltaSquared = ((x - this.lastX) * (x - this.lastX)) + ((y - this.lastY) * (y - this.lastY)) + ((z - this.lastZ) * (z - this.lastZ));
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            // For example, over 50 ms the vector change must be at least 40 m/s², since
            // 40/50*10000 = 8000. Over 100 ms it must be at least 80.
            if ((Math.sqrt(deltaSquared) / elapsed) * 10000.0d >= 8000.0d && this.listener != null) {
                this.listener.onShake();
            }
        }
    }


    public interface FloatingControlListener {
        void onShake();
    }
}
