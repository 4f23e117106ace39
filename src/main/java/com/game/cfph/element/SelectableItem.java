/*
 * Holds the images it is drawn with and three flags that the owning screen sets; x and y are
 * written from outside before it is drawn or hit-tested. isTouched tests the live touch point,
 * contains tests a release point, and the size always comes from the background image.
 */
package com.game.cfph.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;

/**
 * One weapon in the weapon screen's row: its rim, its background (lit when unlocked, grey when
 * locked) and icon, a highlight rim while selected and a tick while equipped. ItemList places it.
 */
public final class SelectableItem {
	public int x;
	public int y;
	/**
	 * Fixed at construction. draw never reads it, so the caller must pass the lit or grey
	 * background itself.
	 */
	private boolean unlocked;
	private boolean selected;
	private boolean equipped;
	private Bitmap rim;
	private Bitmap background;
	private Bitmap icon;
	private Bitmap selectedRim;
	private Bitmap tick;

	public SelectableItem(boolean unlocked, Bitmap rim, Bitmap background, Bitmap icon, Bitmap selectedRim, Bitmap tick) {
		this.unlocked = unlocked;
		this.rim = rim;
		this.background = background;
		this.icon = icon;
		this.selectedRim = selectedRim;
		this.tick = tick;
	}

	public final int getWidth() {
		// The background is required: a null one makes size, hit tests and draw throw.
		return this.background.getWidth();
	}

	public final int getHeight() {
		return this.background.getHeight();
	}

	public final boolean isUnlocked() {
		return this.unlocked;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isEquipped() {
		return this.equipped;
	}

	public final void setEquipped(boolean equipped) {
		this.equipped = equipped;
	}

	public final boolean isTouched() {
		return GameUtils.isTouched(this.x, this.y, getWidth(), getHeight());
	}

	/** True when the touch released at (x, y) lies on this item. */
	public final boolean contains(int touchX, int touchY) {
		return GameUtils.isInViewportAt(this.x, this.y, getWidth(), getHeight(), touchX, touchY);
	}

	public final void draw(Canvas canvas) {
		// Icon and rim are centred on the background: a 60x60 background at (100, 40) centres them
		// at (130, 70).
		int centerX = this.x + getWidth() / 2;
		int centerY = this.y + getHeight() / 2;
		Painter.drawImage(canvas, this.background, this.x, this.y, 20);
		Painter.drawImage(canvas, this.icon, centerX, centerY, 3);
		Painter.drawImage(canvas, this.selected ? this.selectedRim : this.rim, centerX, centerY, 3);
		if (this.equipped) {
			// The tick sits flush with the top right corner: its left edge is x plus width minus
			// its own width.
			Painter.drawImage(canvas, this.tick, this.x + getWidth() - this.tick.getWidth(), this.y, 20);
		}
	}

	/** Only the icon belongs to this item; the other images are the screen's. */
	public final void release() {
		if (this.icon != null) {
			this.icon.recycle();
			this.icon = null;
		}
		this.rim = null;
		this.background = null;
		this.selectedRim = null;
		this.tick = null;
	}
}
