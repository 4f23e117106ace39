/*
 * Holds the helpers every test uses to drive the game, plus two launch tests. Time only moves in
 * run, which idles Robolectric's main looper, so touches, key presses and the game's own loop all
 * advance together in simulated milliseconds. touch and back each run one game tick after
 * dispatching, so the game has handled the input before the caller checks the screen.
 */
package com.game.cfph;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.cfph.element.Button;
import com.game.cfph.screen.MainMenuScreen2;
import com.game.cfph.screen.MessageDialog;
import com.game.cfph.screen.Screen;
import com.game.cfph.screen.ScreenManager;
import com.game.cfph.screen.SplashScreen;
import com.tonegames.cfp_nomal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/** Starts the game as Android does and lets its loop run. */
	static CFPActivity launch() {
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(CFPActivity.class).setup().get();
	}

	static View gameView(CFPActivity activity) {
		// The game's view is the first child of the fruitLayout container.
		return ((ViewGroup) activity.findViewById(R.id.fruitLayout)).getChildAt(0);
	}

	static void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Screen top() {
		// The current screen is the one on top of the screen stack.
		return ScreenManager.getInstance().current;
	}

	static void touch(CFPActivity activity, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		gameView(activity).dispatchTouchEvent(event);
		// The pooled event is recycled once dispatched.
		event.recycle();
		run(StringTable.TICK_MILLIS);
	}

	/** Taps the top screen's button of that name where it is drawn. */
	static void tap(CFPActivity activity, String name) {
		// Buttons are matched by name in widget order, and the first match is tapped.
		for (Object widget : top().widgets) {
			Button button = (Button) widget;
			if (button.getName().equals(name)) {
				// 2 pixels inside the button's top left lands within it; a tap is a down followed
				// by an up at the same spot.
				touch(activity, MotionEvent.ACTION_DOWN, button.x + 2, button.y + 2);
				touch(activity, MotionEvent.ACTION_UP, button.x + 2, button.y + 2);
				return;
			}
		}
		// The message names the top screen, which shows where the route went wrong.
		throw new AssertionError("no button " + name + " on " + top());
	}

	static void back(CFPActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(StringTable.TICK_MILLIS);
	}

	@Test
	public void splashLeadsToMainMenuAndBackExits() {
		CFPActivity activity = launch();
		run(500);
		assertTrue(top() instanceof SplashScreen);
		run(3000);
		assertTrue(top() instanceof MainMenuScreen2);
		assertTrue(top().hasWidget("new") || top().hasWidget("continue"));

		back(activity);
		assertTrue(top() instanceof MessageDialog);
		tap(activity, "ok");
		// Ok on the exit dialog finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitDialogCancelReturnsToMenu() {
		CFPActivity activity = launch();
		run(3500);
		back(activity);
		tap(activity, "back");
		assertTrue(top() instanceof MainMenuScreen2);
		// Back on the dialog only closes it; the activity keeps running.
		assertEquals(false, activity.isFinishing());
	}
}
