/*
 * Holds one medal's bitmap, star count and grid position, and draws it either alone at a fixed
 * detail spot or in a grid cell with its stars in a row beneath. Both draw methods read the
 * bitmap, and release recycles it and sets it to null, so drawing belongs before release.
 */
package com.game.cfph.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;

/**
 * One medal: its image at (x, y) with the stars earned (0 to 3) in a row under it.
 */
public final class MedalItem {
    /** Where the detail page shows the medal: the centre of the frame's top-left box. */
    private static final int DETAIL_X = 70;
    private static final int DETAIL_Y = 75;

    private Bitmap image;
    private final byte stars;
    private final int x;
    private final int y;

    public MedalItem(int resId, int stars, int x, int y) {
        this.image = GameUtils.loadBitmap(resId);
        // The count is stored as a byte, which holds the 0 to 3 stars with room to spare.
        this.stars = (byte) stars;
        this.x = x;
        this.y = y;
    }

    /** The medal alone, as the detail page shows it. */
    public void draw(Canvas canvas) {
        Painter.drawImage(canvas, image, DETAIL_X, DETAIL_Y, 3);
    }

    /** The medal and its stars, shifted right by shiftX (a scrolled grid passes minus its scroll). */
    public void drawFrame(Canvas canvas, int shiftX) {
        Painter.drawImage(canvas, image, x + shiftX, y, 20);
        for (byte i = 0; i < stars; i++) {
            // Stars step right by the star's width plus 2 pixels and sit 2 pixels below the medal;
            // with a 10-pixel star, the third star (i = 2) starts at x + shiftX + 24.
            Painter.drawImage(canvas, GameUtils.starImage, x + shiftX + i * (GameUtils.starImage.getWidth() + 2),
                    y + image.getHeight() + 2, 20);
        }
    }

    public byte getStarCount() {
        return stars;
    }

    public void release() {
        // The null check makes a second release do nothing.
        if (image != null) {
            image.recycle();
            image = null;
        }
    }
}
