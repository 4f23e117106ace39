/*
 * Maps J2ME-style anchored drawing onto Android Canvas calls through three static Paints. paint
 * carries the text colour and size set by setColor and setTextSize. fillPaint is recoloured by
 * each fillRect and given an alpha by translucent drawRegion calls. measurePaint only measures.
 * anchorX and anchorY turn an anchored point into a top-left corner, and every image, region and
 * string goes through them; the number helpers cut digits out of a strip image with drawRegion.
 */
package com.game.cfph.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Drawing helpers over a Canvas, in the manner of a J2ME Graphics: positions are given with an
 * anchor (HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32; 20 is TOP|LEFT, 3 the
 * centre, 17 TOP|HCENTER). Text is drawn with the current colour and size.
 */
public final class Painter {
	private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** For translucent fills and images, so the text colour stays as set. */
	private static final Paint fillPaint = new Paint();
	/** For measuring, so measuring does not change the drawing size. */
	private static final Paint measurePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The horizontal centre wins over RIGHT. For x 100 and width 40, anchor 1 gives 80, anchor 8
	 * gives 60, and anchor 20 leaves 100.
	 */
	private static int anchorX(int x, int width, int anchor) {
		if ((anchor & 1) != 0) {
			return x - width / 2;
		}
		if ((anchor & 8) != 0) {
			return x - width;
		}
		return x;
	}

	/**
	 * The same rule applies vertically: VCENTER is tested before BOTTOM, otherwise y is the top.
	 */
	private static int anchorY(int y, int height, int anchor) {
		if ((anchor & 2) != 0) {
			return y - height / 2;
		}
		if ((anchor & 32) != 0) {
			return y - height;
		}
		return y;
	}

	/** The colour as 0xRRGGBB; any alpha bits are ignored, so text is opaque. */
	public static void setColor(int rgb) {
		paint.setColor(0xFF000000 | rgb);
	}

	public static void setTextSize(int size) {
		paint.setTextSize(size);
	}

	public static int stringWidth(String text, int size) {
		measurePaint.setTextSize(size);
		return (int) measurePaint.measureText(text);
	}

	public static void drawImage(Canvas canvas, Bitmap bitmap, int x, int y, int anchor) {
		canvas.drawBitmap(bitmap, anchorX(x, bitmap.getWidth(), anchor),
				anchorY(y, bitmap.getHeight(), anchor), null);
	}

	/**
	 * Draws the width x height part of bitmap at (srcX, srcY) to (x, y). alpha is 0 to 255, or -1
	 * for opaque.
	 */
	public static void drawRegion(Canvas canvas, Bitmap bitmap, int x, int y, int srcX, int srcY,
			int width, int height, int anchor, int alpha) {
		int left = anchorX(x, width, anchor);
		int top = anchorY(y, height, anchor);
		// A null paint draws the bitmap at full opacity; otherwise the shared fillPaint carries
		// the alpha.
		Paint regionPaint = null;
		if (alpha != -1) {
			fillPaint.setAlpha(alpha);
			regionPaint = fillPaint;
		}
		canvas.drawBitmap(bitmap, new Rect(srcX, srcY, srcX + width, srcY + height),
				new Rect(left, top, left + width, top + height), regionPaint);
	}

	public static void drawString(Canvas canvas, String text, int x, int y, int anchor) {
		int left = anchorX(x, (int) paint.measureText(text), anchor);
		// The height is the font's descent minus its ascent at the current size, so VCENTER
		// centres the whole line box.
		int top = anchorY(y, (int) (paint.descent() - paint.ascent()), anchor);
		// y names the top of the text; Canvas takes the baseline.
		canvas.drawText(text, left, top - paint.ascent(), paint);
	}

	/** A label drawn with the current colour and size, its top-left at (x, y). */
	public static void drawLabel(Canvas canvas, String label, int x, int y) {
		drawString(canvas, label, x, y, 20);
	}

	/**
	 * value in digits cut from a strip whose cell i, digitWidth x digitHeight at (i * digitWidth,
	 * 0), holds digit i; the first digit's top-left is at (x, y).
	 */
	public static void drawNumber(Canvas canvas, Bitmap digits, int value, int x, int y,
			int digitWidth, int digitHeight) {
		String text = String.valueOf(value);
		for (int i = 0; i < text.length(); i++) {
			// Each character picks a column of the strip. Value 305 with digitWidth 10 cuts the
			// columns at 30, 0 and 50 and places them at x, x + 10 and x + 20.
			drawRegion(canvas, digits, x + i * digitWidth, y, (text.charAt(i) - '0') * digitWidth, 0,
					digitWidth, digitHeight, 20, -1);
		}
	}

	/** A strip of the ten digits alone. */
	public static void drawNumber(Canvas canvas, Bitmap digits, int value, int x, int y) {
		// Each cell is a tenth of the strip's width: a strip 120 wide gives 12-pixel cells.
		drawNumber(canvas, digits, value, x, y, digits.getWidth() / 10, digits.getHeight());
	}

	public static void drawNumber(Canvas canvas, int value, int x, int y) {
		drawNumber(canvas, GameUtils.number2Image, value, x, y);
	}

	/** Like drawNumber, in the other digit style. */
	public static void drawValue(Canvas canvas, int value, int x, int y) {
		drawNumber(canvas, GameUtils.number2AltImage, value, x, y);
	}

	/** The gold icon near the top of the screen at x, with money after it. */
	public static void drawMoney(Canvas canvas, int money, int x) {
		Bitmap gold = GameUtils.goldImage;
		Bitmap digits = GameUtils.number2Image;
		drawImage(canvas, gold, x, 15, 20);
		// The digits are centred against the icon. An icon 20 high and digits 12 high put them at
		// y 15 + 4 = 19.
		drawNumber(canvas, digits, money, x + gold.getWidth() + 2,
				15 + (gold.getHeight() - digits.getHeight()) / 2);
	}

	/** Fills the rectangle with rgb at alpha (0 to 255) over what is below. */
	public static void fillRect(Canvas canvas, int alpha, int rgb, int x, int y, int width,
			int height) {
		// Alpha goes into the top byte, so alpha 128 over black gives 0x80000000. Setting the
		// whole colour here also replaces any alpha left behind by drawRegion.
		fillPaint.setColor((alpha << 24) | (rgb & 0xFFFFFF));
		canvas.drawRect(x, y, x + width, y + height, fillPaint);
	}
}
