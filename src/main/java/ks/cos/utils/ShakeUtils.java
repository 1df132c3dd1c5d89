/*
 * Detects a shake from accelerometer readings. Once start registers this object, any reading whose
 * x, y or z magnitude exceeds the threshold vibrates the device for vibTime milliseconds and calls
 * the listener. stop unregisters it. Nothing debounces, so one shake that stays above the
 * threshold fires on every reading.
 */
package ks.cos.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeUtils implements SensorEventListener {

	private static final int VIBRATOR_TIME = 200;
	private SensorManager mSensorManager;
	private OnShakeListener listener;
	private int vibTime = VIBRATOR_TIME;
	private int shakeSensitiveness = 15;
	private Vibrator vibrator;

	public ShakeUtils(Context context, OnShakeListener listener) {
		mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		this.listener = listener;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		float x = values[0];
		float y = values[1];
		float z = values[2];
		
		// Accelerometer values include gravity, about 9.8 on the vertical axis at rest, so a
		// threshold below 10 would fire while the device lies still. The clamp is applied here
		// rather than in the setter, so passing 5 acts as 10.
		if (shakeSensitiveness < 10) {
			shakeSensitiveness = 10;
		}
		if (Math.abs(x) > shakeSensitiveness
				|| Math.abs(y) > shakeSensitiveness
				|| Math.abs(z) > shakeSensitiveness) {
			// A time of 0 or less turns vibration off while still notifying the listener.
			if (vibTime > 0) {
				vibrator.vibrate(vibTime);
			}
			if (listener != null) {
				listener.onShake();
			}
		}
	}

	@SuppressWarnings("deprecation")
	public void start() {
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	public void setVibratorTime(int time) {
		this.vibTime = time;
	}

	public void setShakeSensitiveness(int shakeSensitiveness) {
		this.shakeSensitiveness = shakeSensitiveness;
	}

	public interface OnShakeListener {
		public void onShake();
	}
}
