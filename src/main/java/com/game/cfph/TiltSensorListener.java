/*
 * Turns accelerometer x and y readings into GameUtils tilt values, updating each axis only when it
 * moved by at least a threshold set by SaveManager.progressStage.
 */
package com.game.cfph;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;

final class TiltSensorListener implements SensorEventListener {
	final CFPActivity activity;

	TiltSensorListener(CFPActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1];
		float diff = 0.1F;

		if (SaveManager.progressStage == 1) {
			diff = 0.2F;
		} else if (SaveManager.progressStage == 2) {
			diff = 0.35F;
		}

		if (Math.abs(GameUtils.lastAccelX - x) >= diff) {
			GameUtils.lastAccelX = x;
			// Non-positive x updates lastAccelX but leaves tiltX. With vibrateOn false, x = 3
			// gives tiltX 7; with it true, tiltX is 3.
			if (x > 0.0F) {
				if (SaveManager.vibrateOn) {
					GameUtils.tiltX = Math.abs(GameUtils.lastAccelX);
				} else
					GameUtils.tiltX = 10.0F - GameUtils.lastAccelX;
			}
		}
		if (Math.abs(GameUtils.lastAccelY - y) >= diff) {
			GameUtils.lastAccelY = y;
			GameUtils.tiltY = y;
		}
	}
}
