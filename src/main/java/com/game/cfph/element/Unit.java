/*
 * A plain weapon record with getters and setters. Only damage is derived, and only when
 * updateStats runs, so setLevel or setType alone leaves the old damage.
 */
package com.game.cfph.element;

/**
 * One of the player's weapons: a gun or a cannon. type is its index in its list, level its upgrade
 * level, damage that of one shot, and shells what a cannon has left.
 */
public final class Unit {
    private byte type;
    private byte level;
    private byte col;
    private byte damage;
    private byte mp;
    private boolean unlocked;
    private int shells;

    public Unit(byte type) {
        this.type = type;
        updateStats();
    }

    public byte getType() { return type; }
    public void setType(byte type) { this.type = type; }
    public byte getLevel() { return level; }
    public void setLevel(byte level) { this.level = level; }
    public byte getCol() { return col; }
    public void setCol(byte col) { this.col = col; }
    public byte getDamage() { return damage; }
    public void setDamage(byte damage) { this.damage = damage; }
    public byte getMp() { return mp; }
    public void setMp(byte mp) { this.mp = mp; }
    public boolean isUnlocked() { return unlocked; }
    public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }
    public int getShells() { return shells; }
    public void setShells(int shells) { this.shells = shells; }

    /** The damage of one shot grows with the weapon's type and upgrade level. */
    public void updateStats() {
        // Type 2 at level 3 gives (2 + 1) * 10 + 3 * 5 = 45. The byte cast keeps values only up to
        // 127; type 3 at level 20 gives 140, which is stored as -116.
        damage = (byte) ((type + 1) * 10 + level * 5);
    }
}
