/*
 * Runs the game under Robolectric with native graphics so that frames really render, then plays
 * the steps of the script system property against the game view and saves a PNG after each step.
 * Each step is split into words and sent as a touch, a key press, a looper wait or a relaunch;
 * then one game tick is idled so the input is handled before the frame is drawn. The gameView
 * field is shared by the loop and touch, and a relaunch replaces it because the new activity has
 * its own view.
 */
package com.game.cfph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays Android's part. It builds CFPActivity (create, start, resume),
 * lets the game's own loop run, feeds the touches and back key of the script in -Dscript, and
 * writes what the game view shows after each step as target/frames/frame-N.png.
 * Script steps, separated by ';': "wait MS", "tap X Y", "down X Y", "move X Y", "up X Y", "back",
 * "relaunch" (the game starts again on the files the last run left, and waits out its splash),
 * with X and Y on the game's 480x320 screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	private View gameView;

	@Test
	public void run() throws Exception {
		CFPActivity activity = Robolectric.buildActivity(CFPActivity.class).setup().get();
		gameView = ((android.view.ViewGroup) activity.findViewById(com.tonegames.cfp_nomal.R.id.fruitLayout)).getChildAt(0);
		File dir = new File("target/frames");
		dir.mkdirs();
		int frame = 0;
		// With no property set, the script is a single 4 s wait, long enough to pass the splash.
		for (String step : System.getProperty("script", "wait 4000").split(";")) {
			// Splitting on any run of whitespace tolerates extra spaces; word[1] and word[2] are
			// the coordinates.
			String[] word = step.trim().split("\\s+");
			if (word[0].equals("wait")) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(word[1])));
			} else if (word[0].equals("relaunch")) {
				activity = MenusTest.restart();
				gameView = LaunchTest.gameView(activity);
			} else if (word[0].equals("back")) {
				// Both down and up are sent, as a full key press.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (word[0].equals("tap")) {
				touch(MotionEvent.ACTION_DOWN, word);
				touch(MotionEvent.ACTION_UP, word);
			} else {
				// Any word other than down or move is sent as ACTION_UP.
				touch(word[0].equals("down") ? MotionEvent.ACTION_DOWN
						: word[0].equals("move") ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, word);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StringTable.TICK_MILLIS));
			Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
			gameView.draw(new Canvas(bitmap));
			// frame is incremented while the name is built, so the printed name uses frame - 1.
			try (FileOutputStream out = new FileOutputStream(new File(dir, "frame-" + (frame++) + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("frame-" + (frame - 1) + ".png after: " + step.trim()
					+ (activity.isFinishing() ? " (the activity finished)" : ""));
		}
	}

	private void touch(int action, String[] word) {
		long now = SystemClock.uptimeMillis();
		// The coordinates are read as floats in the game's 480x320 space.
		MotionEvent event = MotionEvent.obtain(now, now, action, Float.parseFloat(word[1]), Float.parseFloat(word[2]), 0);
		gameView.dispatchTouchEvent(event);
		event.recycle();
	}
}
