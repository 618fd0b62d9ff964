/*
 * Turns each sensor event's first value into the WaveRenderer's target rotation, times 7 and
 * clamped to -60..60; for example 3.0 gives 21 and 9.8 gives 60. Accuracy changes are ignored.
 */
package com.cyvirix.kubang.widget;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class WaterTiltListener implements SensorEventListener {

	final WaveRenderer engine;

	WaterTiltListener(WaveRenderer engine) {
		this.engine = engine;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		this.engine.targetRotation = 7.0f * event.values[0];
		if (this.engine.targetRotation > 60.0f) {
			this.engine.targetRotation = 60.0f;
		}
		if (this.engine.targetRotation < -60.0f) {
			this.engine.targetRotation = -60.0f;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
