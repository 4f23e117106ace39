/*
 * Checks that accelerometer readings reach the game's static tilt values, and that pausing and
 * resuming the activity gate both the sensor listener and the game loop, including a resume behind
 * the keyguard. The accelerometer is registered with Robolectric's sensor manager before the
 * activity is built, so the activity finds one when it starts.
 */
package com.game.cfph;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.game.cfph.save.GameUtils;
import com.game.cfph.screen.MainMenuScreen2;
import com.game.cfph.screen.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static com.game.cfph.LaunchTest.run;
import static com.game.cfph.LaunchTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInputTest {
	private static void tilt(SensorManager sensors, float x, float y) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, 0f }).build());
	}

	@Test
	public void tiltOfTheDeviceReachesTheGame() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ActivityController<CFPActivity> controller = Robolectric.buildActivity(CFPActivity.class).setup();
		// The manager is fetched again from the activity, so the events go to the listeners it
		// registered.
		sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		tilt(sensors, 3f, 2f);
		// With vibrate off (the default) tiltX is 10 - x.
		assertEquals(7f, GameUtils.tiltX, 0.001f);
		// y is passed through unchanged.
		assertEquals(2f, GameUtils.tiltY, 0.001f);

		// Paused, the game lets go of the sensor; resumed, it listens again.
		controller.pause();
		tilt(sensors, 6f, 4f);
		// Still 2: while paused, the reading of 4 was not received.
		assertEquals(2f, GameUtils.tiltY, 0.001f);
		controller.resume();
		tilt(sensors, 6f, 4f);
		assertEquals(4f, GameUtils.tiltY, 0.001f);
	}

	@Test
	public void pauseHoldsTheGameUntilTheKeyguardIsGone() {
		ActivityController<CFPActivity> controller = Robolectric.buildActivity(CFPActivity.class).setup();
		controller.pause();
		assertTrue(GameUtils.paused);
		run(4000);
		// Paused, the game stays on the splash well past the time it would leave it.
		assertTrue(top() instanceof SplashScreen);

		KeyguardManager keyguard = (KeyguardManager) controller.get().getSystemService(Context.KEYGUARD_SERVICE);
		// Restricted input mode makes the keyguard report the screen as locked.
		shadowOf(keyguard).setinRestrictedInputMode(true);
		controller.resume();
		assertTrue(GameUtils.screenLocked);
		// Resumed behind the lock, the game stays paused.
		assertTrue(GameUtils.paused);

		// Unlocking gives the window the focus back, with no second pause and resume.
		shadowOf(keyguard).setinRestrictedInputMode(false);
		controller.windowFocusChanged(true);
		assertFalse(GameUtils.screenLocked);
		run(200);
		// 200 ms after unlocking, the splash time has long run out and the menu is on top.
		assertTrue(top() instanceof MainMenuScreen2);
	}
}
