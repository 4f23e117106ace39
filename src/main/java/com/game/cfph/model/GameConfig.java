/*
 * Fixed map, player and bunker geometry sits in final fields, while load overwrites the four wave
 * values from the player's current level. load must therefore run after GameUtils.hero is set and
 * before a battle reads the waves.
 */
package com.game.cfph.model;

import com.game.cfph.save.GameUtils;

/**
 * Sizes of the map and the bunkers, and the enemy waves of the level being loaded.
 */
public final class GameConfig {
    private static GameConfig instance = null;

    public final int mapWidth = 960;
    public final int mapHeight = 640;
    /** Where the player stands, at the bottom middle of the map. */
    public final int playerX = 480;
    public final int playerY = 600;
    public final int buildingAWidth = 40;
    public final int buildingAHeight = 40;
    public final int buildingBWidth = 48;
    public final int buildingBHeight = 44;
    public final int buildingCWidth = 56;
    public final int buildingCHeight = 48;
    /** The map positions of the five bunker slots. */
    public final int[] bankerX = { 380, 560, 250, 690, 470 };
    public final int[] bankerY = { 470, 470, 400, 400, 360 };

    /** Enemies in the level, the ticks between two of them, and their strength. */
    public int enemyCount;
    public int spawnDelay;
    public int enemyHp;
    public int enemyDamage;

    public GameConfig() {
        instance = this;
    }

    /** The constructor stores itself in instance, so the first call creates the config. */
    public static GameConfig getInstance() {
        // Any direct new GameConfig() also replaces the shared instance.
        return instance == null ? new GameConfig() : instance;
    }

    /** Sets the waves for the player's current level: later levels send more and stronger enemies. */
    public void load() {
        int level = GameUtils.hero.currentStage;
        // Level 10 gives 70 enemies, a delay of 30 ticks, 60 hit points and 5 damage.
        enemyCount = 20 + level * 5;
        // The delay bottoms out at 10 from level 30 on.
        spawnDelay = Math.max(10, 40 - level);
        enemyHp = 20 + level * 4;
        enemyDamage = 2 + level / 3;
    }
}
