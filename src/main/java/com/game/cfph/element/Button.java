/*
 * A screen calls checkTouch on touch down or move to set pressed from the current touch point,
 * then getClickedName on release, which clears pressed and tests the release point. So a click
 * needs a press inside the bounds and a release inside the same bounds. Sliding off before release
 * clears pressed at the next checkTouch.
 */
package com.game.cfph.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;

/**
 * An image button of a screen. A touch down inside it presses it; the release inside it is a
 * click, which getClickedName answers once with the button's name.
 */
public class Button {
	protected String name;
	protected Bitmap image;
	protected Bitmap pressedImage;
	public int x;
	public int y;
	protected boolean pressed = false;

	public Button(String name, int resId, int pressedResId, int x, int y) {
		this(name, resId, pressedResId, x, y, 0);
	}

	/** offsetX shifts the button, for screens that draw their content shifted by it. */
	public Button(String name, int resId, int pressedResId, int x, int y, int offsetX) {
		this.name = name;
		// -1 means no image; with no normal image the width and height read 0.
		this.image = resId == -1 ? null : GameUtils.loadBitmap(resId);
		this.pressedImage = pressedResId == -1 ? null : GameUtils.loadBitmap(pressedResId);
		this.x = x + offsetX;
		this.y = y;
	}

	public final String getName() {
		return this.name;
	}

	public int getWidth() {
		return this.image == null ? 0 : this.image.getWidth();
	}

	public int getHeight() {
		return this.image == null ? 0 : this.image.getHeight();
	}

	/** Buttons are shown from the moment they are made; the HUD calls this as it adds them. */
	public final void show() {
	}

	public void draw(Canvas canvas) {
		// Falls back to the normal image when no pressed image was given.
		Bitmap bitmap = this.pressed && this.pressedImage != null ? this.pressedImage : this.image;
		Painter.drawImage(canvas, bitmap, this.x, this.y, 20);
	}

	public final boolean isPressed() {
		return this.pressed;
	}

	public final void checkTouch() {
		this.pressed = GameUtils.isTouched(this.x, this.y, getWidth(), getHeight());
	}

	/** The name once, when a press is released inside the button; null otherwise. */
	public final String getClickedName() {
		if (!this.pressed) {
			return null;
		}
		// Cleared before the test, so a second call for the same release returns null.
		this.pressed = false;
		return GameUtils.isInViewportAt(this.x, this.y, getWidth(), getHeight(), GameUtils.releaseX, GameUtils.releaseY)
				? this.name : null;
	}

	public final void reset() {
		this.pressed = false;
	}

	public void release() {
		this.image = null;
		this.pressedImage = null;
	}
}
