/*
 * Creates four guns and three cannons with only the first of each unlocked, gives the first cannon
 * 10 shells, then opens bunker slots through refresh. Gold, experience and slot items change
 * through small methods, and addExp also climbs the rank table. refresh must run again whenever
 * maxStage rises so newly reached slots get a bunker. updateStats must run after a load so the
 * equipped indices point at unlocked weapons. Saving goes through SaveManager.saveBoard.
 */
package com.game.cfph.entity;

import com.game.cfph.building.BuildingA;
import com.game.cfph.building.BuildingB;
import com.game.cfph.building.BuildingC;
import com.game.cfph.element.Unit;
import com.game.cfph.model.GameConfig;
import com.game.cfph.save.SaveManager;
import com.game.cfph.unit.Banker;

import java.util.Vector;

/**
 * The player (GameUtils.hero): experience, gold, levels reached, weapons and bunkers.
 */
public final class Hero {
    /** Bunker slot i opens once maxStage reaches this level; slot 0 is there from the start. */
    public static final short[] BANKER_LEVELS = { 1, 12, 16, 20, 27 };
    /** The bunker type of each slot: 0 machine-gun, 1 anti-tank, 2 heavy-gun. */
    private static final byte[] BANKER_TYPES = { 0, 1, 0, 1, 2 };

    private int exp;
    private short hp;
    public short pixelX;
    public short tileX;
    public short tileY;
    public boolean alive;

    private int gold;
    /** Experience gained counts this many times. */
    public byte expMultiplier = 1;
    /** Air strikes (left slot) and medical kits (middle slot) the battle can use. */
    private int leftSlotCount = 1;
    private int middleSlotCount = 1;

    /** Four guns and three cannons; the equipped ones fire in the battle. */
    public Vector guns = new Vector(4, 1);
    public Vector cannons = new Vector(3, 1);
    /**
     * Indices into guns and cannons; getGun and getCannon read the element at them.
     */
    public byte equippedGun;
    public byte equippedCannon;
    /** Guns 2 and 3 stay unlocked once bought (or, gun 3, once rank 9 is reached). */
    public boolean thirdGunUnlocked;
    public boolean fourthGunUnlocked;
    /**
     * One entry per slot, null until refresh opens it.
     */
    public Banker[] bankers = new Banker[BANKER_LEVELS.length];

    public byte rank;
    /** The highest level reached, 1 to 30. */
    public short maxStage = 1;
    /** The level to play, 1 to 30. */
    public short currentStage = 1;
    public short extraStage = 1;

    public Hero() {
        for (byte i = 0; i < 4; i++) {
            // Each unit's type is its index, which sets its base damage.
            guns.add(new Unit(i));
        }
        for (byte i = 0; i < 3; i++) {
            cannons.add(new Unit(i));
        }
        ((Unit) guns.elementAt(0)).setUnlocked(true);
        Unit cannon = (Unit) cannons.elementAt(0);
        cannon.setUnlocked(true);
        cannon.setShells(10);
        // maxStage is 1 at this point, so only slot 0, whose level is 1, gets a bunker.
        refresh();
    }

    public int getExp() { return exp; }
    public void setExp(int exp) { this.exp = exp; }
    public short getHp() { return hp; }
    public void setHp(short hp) { this.hp = hp; }

    public int getMoney() {
        return gold;
    }

    public void setMoney(int gold) {
        this.gold = gold;
    }

    public boolean hasGold(int amount) {
        return gold >= amount;
    }

    public void addGold(int amount) {
        gold += amount;
    }

    /** Spends gold, at most what is held: a paid bunker build takes what gold there is. */
    public void pay(int amount) {
        // With 300 gold, pay(500) leaves 0 rather than -200.
        gold -= Math.min(amount, gold);
    }

    /** The experience that each rank needs; rank 9 is the highest. */
    private static final int[] RANK_EXP = { 0, 5000, 25000, 80000, 180000, 350000, 600000, 900000, 1300000, 2000000 };

    /** Adds experience, times the multiplier, and raises the rank it reaches. */
    public void addExp(int amount) {
        // With multiplier 2, adding 3000 to 1000 gives 7000, which passes 5000 and lifts the rank
        // from 0 to 1.
        exp += amount * expMultiplier;
        // One call can climb several ranks, and the loop stops at the last index, 9.
        while (rank < RANK_EXP.length - 1 && exp >= RANK_EXP[rank + 1]) {
            rank++;
        }
    }

    public int getLeftSlotCount() {
        return leftSlotCount;
    }

    public int getMiddleSlotCount() {
        return middleSlotCount;
    }

    public void setLeftSlotCount(int count) {
        leftSlotCount = count;
    }

    public void setMiddleSlotCount(int count) {
        middleSlotCount = count;
    }

    public void addLeftSlotItem(int count) {
        leftSlotCount += count;
    }

    public void addMiddleSlotItem(int count) {
        middleSlotCount += count;
    }

    public Unit getGun() {
        return (Unit) guns.elementAt(equippedGun);
    }

    public Unit getCannon() {
        return (Unit) cannons.elementAt(equippedCannon);
    }

    /**
     * Both weapon lists are saved with the whole board, so either method saves both.
     */
    public void saveGuns() {
        SaveManager.saveBoard(this);
    }

    public void saveCannons() {
        SaveManager.saveBoard(this);
    }

    /** Keeps the equipped weapons on unlocked ones after a load. */
    public void updateStats() {
        // getGun and getCannon read the current indices; a locked weapon falls back to weapon 0,
        // which the constructor unlocks.
        if (!getGun().isUnlocked()) {
            equippedGun = 0;
        }
        if (!getCannon().isUnlocked()) {
            equippedCannon = 0;
        }
    }

    /**
     * Opens the bunker slots that maxStage has reached; a new slot waits to be built. A bunker not
     * placed, as a loaded one may be, offers "build" again.
     */
    public void refresh() {
        for (byte i = 0; i < bankers.length; i++) {
            if (bankers[i] != null) {
                // Existing bunkers are kept, but their build state is reset: 0 when placed, 1 when
                // they still need building.
                bankers[i].setBuildState((byte) (bankers[i].placed ? 0 : 1));
            }
            // With maxStage 16, slots 0 to 2 are open; slots 3 and 4 wait for levels 20 and 27.
            if (bankers[i] == null && maxStage >= BANKER_LEVELS[i]) {
                int x = GameConfig.getInstance().bankerX[i];
                int y = GameConfig.getInstance().bankerY[i];
                Banker banker;
                // Slot 2, type 0, for example gets a machine-gun bunker 40 by 40 at (250, 400).
                if (BANKER_TYPES[i] == 0) {
                    banker = new BuildingA((byte) 0, x, y);
                    banker.setSize(GameConfig.getInstance().buildingAWidth, GameConfig.getInstance().buildingAHeight);
                } else if (BANKER_TYPES[i] == 1) {
                    banker = new BuildingB((byte) 0, x, y);
                    banker.setSize(GameConfig.getInstance().buildingBWidth, GameConfig.getInstance().buildingBHeight);
                } else {
                    banker = new BuildingC((byte) 0, x, y);
                    banker.setSize(GameConfig.getInstance().buildingCWidth, GameConfig.getInstance().buildingCHeight);
                }
                // The first bunker comes built; the others are bought with "build".
                banker.placed = i == 0;
                banker.setBuildState((byte) (banker.placed ? 0 : 1));
                bankers[i] = banker;
            }
        }
    }
}
