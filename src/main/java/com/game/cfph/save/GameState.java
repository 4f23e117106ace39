/*
 * Two roles share the class. start and countSafeguards set up a level from the player, while load,
 * draw, handleTouch and getPressedRank lay out the result panel's medals. load must run before
 * draw or handleTouch, which index the medals array, and release drops that array.
 */
package com.game.cfph.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tonegames.cfp_nomal.R;

/**
 * The level being played (GameUtils.gameState): its number and how many bunkers guard it. The
 * result screen also uses one as its panel of the medals the battle gained (GameUtils.rankEntries).
 */
public final class GameState {
    private static final int[] MEDALS = { R.drawable.medal_0, R.drawable.medal_1, R.drawable.medal_2,
            R.drawable.medal_3, R.drawable.medal_4, R.drawable.medal_5, R.drawable.medal_6, R.drawable.medal_7,
            R.drawable.medal_8, R.drawable.medal_9, R.drawable.medal_10, R.drawable.medal_11, R.drawable.medal_12,
            R.drawable.medal_13, R.drawable.medal_14, R.drawable.medal_15, R.drawable.medal_16, R.drawable.medal_17,
            R.drawable.medal_18, R.drawable.medal_19 };
    /** The medals' part of the result panel's box, above its text. */
    private static final int PANEL_X = 25;
    private static final int PANEL_Y = 70;
    private static final int PANEL_WIDTH = 200;

    /** The level, 1 to 30. */
    public short levelId;
    /** Placed bunkers that still stand. */
    public int safeguardCount;
    private Bitmap[] medals;
    /** Medals in a row: five, or ten at half size when more than ten were gained. */
    private int columns;
    private byte pressedRank = -1;

    /** Takes the level to play from the player and counts the bunkers that guard it. */
    public void start() {
        levelId = GameUtils.hero.currentStage;
        // refresh runs first, so bunkers for slots just reached exist before they are counted.
        GameUtils.hero.refresh();
        countSafeguards();
    }

    /** Counts the placed bunkers that still stand, with those the briefing built or repaired. */
    public void countSafeguards() {
        safeguardCount = 0;
        for (int i = 0; i < GameUtils.hero.bankers.length; i++) {
            if (GameUtils.hero.bankers[i] != null && GameUtils.hero.bankers[i].placed
                    && GameUtils.hero.bankers[i].getHp() > 0) {
                safeguardCount++;
            }
        }
    }

    public void release() {
        safeguardCount = 0;
        medals = null;
        pressedRank = -1;
    }

    /** Loads the image of each medal gained. */
    public void load() {
        // rankEntries holds two entries per medal, the first a Byte index into MEDALS, so 14
        // entries make 7 medals.
        medals = new Bitmap[GameUtils.rankEntries.size() / 2];
        columns = medals.length > 10 ? 10 : 5;
        for (int i = 0; i < medals.length; i++) {
            Bitmap medal = GameUtils.loadBitmap(MEDALS[((Byte) GameUtils.rankEntries.elementAt(i * 2)).byteValue()]);
            // With 12 medals, a row holds 10 and each image is scaled to half its size.
            medals[i] = columns == 5 ? medal
                    : Bitmap.createScaledBitmap(medal, medal.getWidth() / 2, medal.getHeight() / 2, true);
        }
    }

    private int medalX(int i) {
        // With 5 columns each cell is 40 wide: medal 6 is in the second row at x 25 + 1 * 40 = 65.
        return PANEL_X + i % columns * (PANEL_WIDTH / columns);
    }

    private int medalY(int i) {
        // Rows step by the medal's own height plus 2: with 30 high medals, row 1 lies at y 102.
        return PANEL_Y + i / columns * (medals[i].getHeight() + 2);
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < medals.length; i++) {
            Painter.drawImage(canvas, medals[i], medalX(i), medalY(i), 20);
        }
    }

    /** Notes the medal under the touch, or -1. */
    public void handleTouch() {
        pressedRank = -1;
        for (byte i = 0; i < medals.length; i++) {
            // Where rects overlap the later medal wins, since the loop keeps the last hit.
            if (GameUtils.isTouched(medalX(i), medalY(i), medals[i].getWidth(), medals[i].getHeight())) {
                pressedRank = i;
            }
        }
    }

    /** The medal last touched, once; -1 when none. */
    public byte getPressedRank() {
        byte rank = pressedRank;
        pressedRank = -1;
        return rank;
    }
}
