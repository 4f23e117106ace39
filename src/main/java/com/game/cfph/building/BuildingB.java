package com.game.cfph.building;

import com.game.cfph.save.GameUtils;
import com.game.cfph.unit.Banker;
import com.tonegames.cfp_nomal.R;

/**
 * The anti-tank bunker.
 */
public final class BuildingB extends Banker {
    public BuildingB(byte direction, int x, int y) {
        super((byte) 1, direction, x, y);
        image = GameUtils.loadBitmap(R.drawable.banker1small);
    }
}
