/*
 * Singleton that fades the screen: each drawFrame fills the canvas with the next palette color
 * and, after the last, stops running. setRunning(true) restarts from the first color.
 */
package com.game.cfph;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class FadeAnimator {
	private static FadeAnimator instance = null;

	private boolean running;
	private byte state = 0;
	private long startTime = 0L;
	private Bitmap background = null;
	private int[] palette = new int[] { 0xffffffff, 0xebffffff, 0xcdffffff,
			0xa5ffffff, 0x73ffffff, 0x37ffffff, 0x05ffffff };

	private byte frameIndex = 0;

	private FadeAnimator() {
		instance = this;
	}

	public static FadeAnimator getInstance() {
		// The constructor stores itself in instance, so only the first call creates one.
		return (instance == null ? new FadeAnimator() : instance);
	}

	public final void setState(byte s) {
		// Any state may be set to 0 or 3, other values only from state 0: from state 1,
		// setState(2) is ignored. State 3 keeps startTime, 1 and 2 stamp the current time, others
		// zero it.
		if (s == 0 || s == 3 || this.state == 0) {
			this.state = s;

			if (this.state != 3)
				this.startTime = 0L;

			if (this.state == 1 || this.state == 2)
				this.startTime = System.currentTimeMillis();
		}
	}

	public final void setBackground(Bitmap bitmap) {
		this.background = bitmap;
	}

	public final void drawFrame(Canvas canvas) {
		canvas.drawColor(palette[this.frameIndex]);
		this.frameIndex++;

		if (this.frameIndex >= palette.length) {
			this.frameIndex = (byte) (palette.length - 1);
			setRunning(false);
		}
	}

	public final void setRunning(boolean running) {
		this.running = running;

		if (this.running)
			this.frameIndex = 0;
	}

	public final byte getState() {
		return this.state;
	}

	public final boolean isRunning() {
		return this.running;
	}

	public final Bitmap getBackground() {
		return this.background;
	}
}
