/*
 * Keeps one battle's counters as public fields that other code writes and reads, plus a static
 * package-name check.
 */
package com.game.cfph;

import com.tonegames.cfp_nomal.R;

/**
 * The record of one battle: the base's hit points and what the result panel counts.
 */
public final class BattleScreen {
    public int hp;
    public int maxHp;
    public int goldEarned;
    public int enemiesKilled;
    public int coinsCollected;
    public int shotsFired;
    public int shotsHit;
    public int itemsUsed;

    /**
     * The licence check: true when the running app is not the game's own package, a repackaged
     * copy, which the splash and the loading screen then end.
     */
    public static boolean isReady() {
        // The R class's package is fixed at build time, so a different running package name makes
        // this true; CFPActivity.instance must already be set.
        return !CFPActivity.instance.getPackageName().equals(R.class.getPackage().getName());
    }
}
