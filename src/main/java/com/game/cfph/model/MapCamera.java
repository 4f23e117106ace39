/*
 * x and y are static and shared by every instance: scroll moves them, update clamps them and draw
 * offsets the ground by them.
 */
package com.game.cfph.model;

import android.graphics.Canvas;

import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;

/**
 * The view on the battle map: x and y are the map point at the screen's top left corner.
 */
public final class MapCamera {
    public static int x;
    public static int y;

    /** Keeps the view inside the map. */
    public void update() {
        GameConfig config = GameConfig.getInstance();
        // On the 960 wide map with a 480 wide screen, x stays between 0 and 480.
        x = Math.max(0, Math.min(x, config.mapWidth - GameUtils.screenWidth));
        y = Math.max(0, Math.min(y, config.mapHeight - GameUtils.screenHeight));
    }

    public void scroll(int dx, int dy) {
        x += dx;
        y += dy;
        update();
    }

    /** The ground, with a darker band for the road the enemies take to the player. */
    public void draw(Canvas canvas) {
        GameConfig config = GameConfig.getInstance();
        Painter.fillRect(canvas, 255, 0x6b7d3a, -x, -y, config.mapWidth, config.mapHeight);
        // The band is 120 wide and centred on playerX.
        Painter.fillRect(canvas, 255, 0x8a7a52, config.playerX - 60 - x, -y, 120, config.mapHeight);
    }
}
