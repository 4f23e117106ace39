/*
 * A plain data holder with public fields and no behaviour; the code that reads and writes the slot
 * list fills it.
 */
package com.game.cfph.model;

/**
 * One entry of the save-slot list (wo.r): the slot's id (the key of its wo.r, wo.p and wo.w
 * files), its kind (0 for the first-game slot), when it was last saved, its stage and the hero's
 * tileX and tileY at that time.
 */
public final class SaveRecord {
    public int id;
    public byte kind;
    public String date;
    public byte stage;
    public short tileX;
    public short tileY;
}
