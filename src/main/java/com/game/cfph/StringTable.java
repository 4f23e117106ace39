/*
 * start posts the view itself as a Runnable on the main looper, and each run posts itself again
 * until stop clears running and removes the pending post. A tick first turns a pending back press
 * into goBack, then runs the top screen's enter, then invalidates so that onDraw paints. onDraw
 * and onTouchEvent compute the same scale factor, so touch points are mapped back into the game
 * space the screens use. Screens, input and pause state are shared through static fields in
 * GameUtils and ScreenManager.
 */
package com.game.cfph;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.game.cfph.save.GameUtils;
import com.game.cfph.screen.Screen;
import com.game.cfph.screen.ScreenManager;

import java.io.InputStream;

/**
 * The game view. It runs the loop on the main looper: every tick the top screen's enter() runs,
 * then the stack is drawn on a 480x320 canvas scaled to the view. Touches become onTouchDown and
 * onClick on the top screen, and GameUtils.backPressed becomes its goBack.
 */
public final class StringTable extends View implements Runnable {
	/**
	 * At 50 ms the loop ticks about 20 times a second, less whatever time each tick takes.
	 */
	static final int TICK_MILLIS = 50;

	private final Handler loop = new Handler(Looper.getMainLooper());
	/**
	 * Stops a second post on start, and makes a run already queued return at once after stop.
	 */
	private boolean running = false;

	public StringTable(Context context) {
		super(context);
		// TextResources is filled here, so string lookups work only after this view exists.
		TextResources.resources = context.getResources();
		setFocusable(true);
	}

	final void start() {
		if (!this.running) {
			this.running = true;
			this.loop.post(this);
		}
	}

	final void stop() {
		this.running = false;
		this.loop.removeCallbacks(this);
	}

	@Override
	public final void run() {
		if (!this.running) {
			return;
		}
		ScreenManager manager = ScreenManager.getInstance();
		// While paused, or with no screen, the tick still invalidates and posts again, so drawing
		// continues and the loop stays alive.
		if (manager != null && manager.current != null && !GameUtils.paused) {
			if (GameUtils.backPressed) {
				GameUtils.backPressed = false;
				manager.current.goBack();
			}
			// goBack may have popped the last screen, so current is checked again.
			if (manager.current != null) {
				manager.current.enter();
			}
		}
		invalidate();
		this.loop.postDelayed(this, TICK_MILLIS);
	}

	/** Draws the stack from the lowest screen that is still seen up to the top one. */
	private static void drawScreens(Canvas canvas) {
		ScreenManager manager = ScreenManager.getInstance();
		if (manager == null || manager.stack == null) {
			return;
		}
		// Painting upward means each screen covers the ones below it.
		for (int i = manager.currentIndex; i < manager.stack.size(); i++) {
			((Screen) manager.stack.elementAt(i)).draw(canvas);
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		// Clearing to black first makes the bars outside the scaled game area black.
		canvas.drawColor(0xff000000);
		canvas.save();
		// The smaller ratio keeps the aspect: a 960x720 view gives min(2, 2.25) = 2, so the game
		// fills 960x640 and 80 pixels of height stay black.
		float scale = ScreenLayout.scale(getWidth(), getHeight());
		canvas.scale(scale, scale);
		FadeAnimator fade = FadeAnimator.getInstance();
		if (fade.getState() == 1) {
			// The camera button asked for a screenshot: keep the frame, then flash.
			Bitmap shot = Bitmap.createBitmap(GameUtils.screenWidth, GameUtils.screenHeight, Bitmap.Config.ARGB_8888);
			drawScreens(new Canvas(shot));
			fade.setBackground(shot);
			fade.setRunning(true);
			fade.setState((byte) 0);
		}
		drawScreens(canvas);
		if (fade.isRunning()) {
			fade.drawFrame(canvas);
		}
		canvas.restore();
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		ScreenManager manager = ScreenManager.getInstance();
		float scale = ScreenLayout.scale(getWidth(), getHeight());
		// Dividing by the same scale as onDraw maps a touch at (200, 100) on a view scaled by 2 to
		// (100, 50) in game space.
		int x = (int) (event.getX() / scale);
		int y = (int) (event.getY() / scale);
		// Touches are consumed even while ignored, so the view keeps receiving the rest of the
		// gesture.
		if (manager == null || manager.current == null || GameUtils.paused) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down sets both the current point and the start point; move updates only the current
			// one, so lastTouch keeps where the gesture began.
			GameUtils.touchX = GameUtils.lastTouchX = x;
			GameUtils.touchY = GameUtils.lastTouchY = y;
			manager.current.onTouchDown();
			break;
		case MotionEvent.ACTION_MOVE:
			GameUtils.touchX = x;
			GameUtils.touchY = y;
			manager.current.onTouchDown();
			break;
		case MotionEvent.ACTION_UP:
			GameUtils.releaseX = x;
			GameUtils.releaseY = y;
			manager.current.onClick();
			break;
		}
		return true;
	}

	/**
	 * Where the 480x320 game lies. Screens that scroll their content set offsetX and offsetY; the
	 * view scales the whole game, so the origin and the spare width stay 0.
	 */
	public static final class ScreenLayout {
		public static int offsetX = 0;
		public static int offsetY = 0;
		public static int originX = 0;
		public static int originY = 0;
		public static int layoutWidth = 0;

		static float scale(int viewWidth, int viewHeight) {
			// Before layout the size is 0; returning 1 avoids a zero scale and a division by it in
			// onTouchEvent.
			if (viewWidth <= 0 || viewHeight <= 0) {
				return 1f;
			}
			return Math.min(viewWidth / (float) GameUtils.screenWidth, viewHeight / (float) GameUtils.screenHeight);
		}

		public static void reset() {
			offsetX = 0;
			offsetY = 0;
		}
	}

	/** The app's Resources, as the screens read strings, arrays and raw files. */
	public static final class TextResources {
		static Resources resources;

		public static String getString(int id) {
			return resources.getString(id);
		}

		public static String[] getStringArray(int id) {
			return resources.getStringArray(id);
		}

		public static InputStream openRawResource(int id) {
			return resources.openRawResource(id);
		}
	}
}
