/*
 * Reuses Button's press and click handling, passing -1 so that no resource is loaded, then puts
 * the given bitmaps in place. The screen sets the price and the digit strip; with no strip, only
 * the button is drawn.
 */
package com.game.cfph.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.save.Painter;

/**
 * A shop's buy button made from two loaded images, with its price drawn on it in a digit strip
 * (setDigits picks the strip, for example a red one when the player cannot afford it).
 */
public final class ShopItemButton extends Button {
	private int price;
	private Bitmap digits;

	public ShopItemButton(String name, Bitmap image, Bitmap pressedImage, int x, int y) {
		super(name, -1, -1, x, y);
		this.image = image;
		this.pressedImage = pressedImage;
	}

	public final void setPrice(int price) {
		this.price = price;
	}

	public final void setDigits(Bitmap digits) {
		this.digits = digits;
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		if (this.digits != null) {
			// The price sits in the right part of the button, after its currency icon.
			Painter.drawNumber(canvas, this.digits, this.price, this.x + getWidth() / 2,
					this.y + (getHeight() - this.digits.getHeight()) / 2);
		}
	}

	/** The images are the screen's own and are recycled with the screen, not here. */
	@Override
	public final void release() {
		super.release();
		this.digits = null;
	}
}
