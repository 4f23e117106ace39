/*
 * Draws a wrapped tip as a translucent black box with yellow text, lifted above (x, y) by a bob
 * offset that update advances one step per tick. The constructor wraps the text once. draw sizes
 * the box from the line count on every call, and release drops the lines so that later draws do
 * nothing.
 */
package com.game.cfph.save;

import android.graphics.Canvas;

import com.game.cfph.StringTable.TextResources;

import java.util.Vector;

/**
 * A guide tip: the text of resId in a box whose bottom edge sits at (x, y), bobbing to draw the
 * eye to what lies below it.
 */
public final class InfoBox {
    private static final int WIDTH = 170;
    private static final int LINE_HEIGHT = 18;
    private Vector lines;
    private final byte type;
    private final int x;
    private final int y;
    private int bob;
    private boolean shown = true;

    public InfoBox(int resId, byte type, int x, int y) {
        this.type = type;
        this.x = x;
        this.y = y;
        // The text is wrapped to 154 pixels at size 16, which leaves 8 pixels of margin on each
        // side inside the 170-wide box.
        lines = GameUtils.wrapText(TextResources.getString(resId), WIDTH - 16, "", 16);
    }

    public void show() {
        shown = true;
    }

    public void update() {
        // bob runs from 0 to 7. draw turns it into a lift of 0, 1, 2, 3, 4, 3, 2, 1 pixels, so the
        // box rises and sinks by up to 4.
        bob = (bob + 1) % 8;
    }

    public void draw(Canvas canvas) {
        if (!shown || lines == null) {
            return;
        }
        // Two lines give 2 * 18 + 12 = 48 pixels of height.
        int height = lines.size() * LINE_HEIGHT + 12;
        int top = y - height - (bob < 4 ? bob : 8 - bob);
        // Type 2 points down at what lies below the box.
        if (type == 2) {
            Painter.fillRect(canvas, 220, 0x000000, x + 12, top + height, 10, 6);
        }
        Painter.fillRect(canvas, 220, 0x000000, x, top, WIDTH, height);
        Painter.setColor(0xffce08);
        for (int i = 0; i < lines.size(); i++) {
            Painter.drawString(canvas, (String) lines.elementAt(i), x + 8, top + 6 + i * LINE_HEIGHT, 20);
        }
    }

    public void release() {
        lines = null;
    }
}
