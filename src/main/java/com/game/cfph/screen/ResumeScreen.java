/*
 * A stage card that lists stages 0 up to the given one through StageScreen's first/last
 * constructor. Unlike the base card, back plays the tap sound and closes it.
 */
package com.game.cfph.screen;

import com.game.cfph.sound.SoundManager;
import com.tonegames.cfp_nomal.R;

/**
 * "continue" on a slot that has passed stages: every stage from the first to the slot's is
 * offered again. Back returns to the menu.
 */
public final class ResumeScreen extends StageScreen {

    public ResumeScreen(byte stage) {
        super((byte) 0, stage);
    }

    @Override
    public void goBack() {
        SoundManager.getInstance().playSound(R.raw.beatsound);
        ScreenManager.getInstance().pop();
    }
}
