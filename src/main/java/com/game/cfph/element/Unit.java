package com.game.cfph.element;

/**
 * One of the player's weapons: a gun or a cannon. type is its index in its list, row its upgrade
 * level, hp the damage of one shot, and a cannon's id counts the shells it has left.
 */
public final class Unit {
    private byte type;
    private byte row;
    private byte col;
    private byte hp;
    private byte mp;
    private boolean unlocked;
    private int id;

    public Unit(byte type) {
        this.type = type;
        updateStats();
    }

    public byte getType() { return type; }
    public void setType(byte type) { this.type = type; }
    public byte getRow() { return row; }
    public void setRow(byte row) { this.row = row; }
    public byte getCol() { return col; }
    public void setCol(byte col) { this.col = col; }
    public byte getHp() { return hp; }
    public void setHp(byte hp) { this.hp = hp; }
    public byte getMp() { return mp; }
    public void setMp(byte mp) { this.mp = mp; }
    public boolean isUnlocked() { return unlocked; }
    public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    /** The damage of one shot grows with the weapon's type and upgrade level. */
    public void updateStats() {
        hp = (byte) ((type + 1) * 10 + row * 5);
    }
}
