/*
 * Holds one bunker's type, level, hit points and map position, and derives its price and combat
 * figures from per-type tables indexed by type 0 to 2. update() counts down the blink and the
 * reload by one per call. draw() and isTouched() both subtract the map camera offset, so touches
 * match what is drawn. Levels run from 0 to MAX_LEVEL.
 */
package com.game.cfph.unit;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.model.MapCamera;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;

/**
 * A bunker on the map. type 0 is the machine-gun bunker, 1 the anti-tank and 2 the heavy-gun
 * bunker (BuildingA, B and C). Only a placed bunker with hit points left fires in the battle.
 */
public class Banker {
    /**
     * Levels run 0, 1 and 2; canUpgrade refuses from level 2 on.
     */
    public static final byte MAX_LEVEL = 2;
    /** Per type: the gold a bunker costs, its hit points, damage, range and ticks between shots. */
    private static final int[] COST = { 1000, 2000, 3000 };
    private static final int[] MAX_HP = { 100, 150, 200 };
    private static final int[] DAMAGE = { 6, 14, 25 };
    private static final int[] RANGE = { 180, 220, 260 };
    private static final int[] RELOAD = { 6, 14, 24 };

    public byte type;
    public int x;
    public int y;
    public boolean placed;
    public boolean hideLevel;
    private byte level;
    private short hp;
    private byte buildState;
    private byte status;
    private boolean selected;
    private int width;
    private int height;
    /** Which way the bunker faces; the save keeps it with the type. */
    public byte kind;
    private int blink;
    /** Ticks until the bunker can fire again. */
    public int reload;
    protected Bitmap image;

    protected Banker(byte type, byte kind, int x, int y) {
        this.type = type;
        this.kind = kind;
        this.x = x;
        this.y = y;
        // Level is still 0 here, so a new bunker starts with its type's base hit points.
        this.hp = (short) getMaxHp();
    }

    public final byte getLevel() { return level; }

    public final void setLevel(byte level) { this.level = level; }

    public final short getHp() { return hp; }

    public final void setHp(short hp) { this.hp = hp; }

    /** Each level adds half the type's hit points. */
    public final int getMaxHp() {
        // Type 1 has 150 hit points at level 0, 225 at level 1 and 300 at level 2.
        return MAX_HP[type] + MAX_HP[type] * level / 2;
    }

    public final boolean isFullHealth() {
        return hp >= getMaxHp();
    }

    public final boolean canUpgrade() {
        return level < MAX_LEVEL;
    }

    /** The gold the bunker of this type costs; upgrades and repairs are priced from it. */
    public final int getCost() {
        return COST[type];
    }

    public final int getUpgradeCost() {
        // Type 2 costs 3000 to upgrade from level 0 and 6000 from level 1.
        return getCost() * (level + 1);
    }

    /** Half the cost for a bunker at no hit points, less for one less damaged. */
    public final int getRepairCost() {
        // Multiplying before dividing keeps integer precision: type 0 at 40 of 100 hit points
        // costs 1000 × 60 / 100 / 2 = 300. At full health the sum is 0 and the floor makes it 1.
        return Math.max(1, getCost() * (getMaxHp() - hp) / getMaxHp() / 2);
    }

    public final int getDamage() {
        // Level 0 gives the base damage, level 1 one and a half times it and level 2 twice: type 1
        // at level 1 does 14 × 3 / 2 = 21.
        return DAMAGE[type] * (level + 2) / 2;
    }

    public final int getRange() {
        return RANGE[type];
    }

    public final int getReloadTime() {
        return RELOAD[type];
    }

    /** 1 while the bunker waits to be built, 0 once it is. An unbuilt bunker hides its level. */
    public final byte getBuildState() { return buildState; }

    public final void setBuildState(byte state) {
        buildState = state;
        // The level is hidden exactly while the state is 1.
        hideLevel = state == 1;
    }

    /** 2 marks a bunker just built: it blinks for a moment. */
    public final void setStatus(byte status) {
        this.status = status;
        if (status == 2) {
            // The blink lasts 20 calls to update().
            blink = 20;
        }
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** True when the last touch lies on the bunker as the map camera shows it. */
    public final boolean isTouched() {
        return GameUtils.isTouched(x - MapCamera.x, y - MapCamera.y, width, height);
    }

    public final void update() {
        // The blink counts down on each call, and status returns to 0 when it reaches 0.
        if (blink > 0 && --blink == 0) {
            status = 0;
        }
        if (reload > 0) {
            reload--;
        }
    }

    /**
     * Draws the bunker where the camera shows it, at alpha (-1 opaque). With showState, a selected
     * bunker gets a frame and every bunker a bar of its hit points.
     */
    public final void draw(Canvas canvas, boolean showState, int alpha) {
        int left = x - MapCamera.x;
        int top = y - MapCamera.y;
        // While blinking the image shows for two ticks and hides for two: blink 17 shows it (17 %
        // 4 = 1) and 19 hides it; at 0 it always shows.
        if (blink % 4 < 2) {
            // The image is centred in the width and height box given by setSize.
            Painter.drawRegion(canvas, image, left + (width - image.getWidth()) / 2, top + (height - image.getHeight()) / 2,
                    0, 0, image.getWidth(), image.getHeight(), 20, alpha);
        }
        if (showState) {
            if (selected) {
                // The selection frame is 2 pixels wider on every side, at alpha 90.
                Painter.fillRect(canvas, 90, 0xffce08, left - 2, top - 2, width + 4, height + 4);
            }
            Painter.fillRect(canvas, 255, 0x400000, left, top + height + 2, width, 4);
            // The green bar scales with hit points, so half of 100 on a 40-pixel bunker is 20
            // wide; negative hit points are drawn as an empty bar.
            Painter.fillRect(canvas, 255, 0x00c000, left, top + height + 2, width * Math.max(0, hp) / getMaxHp(), 4);
        }
    }
}
