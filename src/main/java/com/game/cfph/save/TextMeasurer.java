/*
 * Gives line wrapping a text's pixel width at a font size, through Painter's measuring paint.
 */
package com.game.cfph.save;

/**
 * Text widths for line wrapping; style is the font size the text is drawn at.
 */
public final class TextMeasurer {
	public static int getWidth(String text, int style) {
		return Painter.stringWidth(text, style);
	}
}
