package com.game.cfph.screen;

import com.game.cfph.entity.Hero;
import com.game.cfph.model.SaveRecord;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;

/**
 * "new": makes a slot for a fresh player, saves that player's records under it, and opens the
 * first stage. The menu offers "new" only while no slot exists, so the slot is the first-game one
 * (kind 0).
 */
public final class GameManager_NewGame extends StageScreen {

    public GameManager_NewGame() {
        super((byte) 0);
        SaveRecord record = new SaveRecord();
        record.id = SaveManager.nextSlotId();
        SaveManager.currentSlotKey = String.valueOf(record.id);
        SaveManager.isFirstGameSlot = true;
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
