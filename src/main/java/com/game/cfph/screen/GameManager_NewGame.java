/*
 * Starts a new game on a stage card that offers only the first stage, since the base
 * StageScreen(byte) is called with index 0. The constructor makes the slot, the hero and its saved
 * records before the card is ever drawn.
 */
package com.game.cfph.screen;

import com.game.cfph.entity.Hero;
import com.game.cfph.model.SaveRecord;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;

/**
 * "new" (the menu's, while no slot exists, and the slot list's): makes a slot for a fresh player,
 * saves that player's records under it, and opens the first stage. Only a slot made while none
 * exists is the first-game one (kind 0); the others are kind 1.
 */
public final class GameManager_NewGame extends StageScreen {

    public GameManager_NewGame() {
        super((byte) 0);
        SaveRecord record = new SaveRecord();
        record.id = SaveManager.nextSlotId();
        // The slot key is set before any save call below, so the records written next go under the
        // new slot.
        SaveManager.currentSlotKey = String.valueOf(record.id);
        // Kind is read before addSlot, while records still tells whether any slot existed before
        // this one.
        record.kind = (byte) (SaveManager.records == null ? 0 : 1);
        SaveManager.isFirstGameSlot = record.kind == 0;
        SaveManager.currentStage = 0;
        GameUtils.hero = new Hero();
        SaveManager.addSlot(record);
        SaveManager.saveBasicStats(GameUtils.hero);
        SaveManager.savePlayerStats(GameUtils.hero);
        SaveManager.saveBoard(GameUtils.hero);
        // The slot's records now exist, so the levels load them as after "continue".
        GameUtils.continueSelected = true;
    }
}
