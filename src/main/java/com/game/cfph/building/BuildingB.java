/*
 * Makes bunker type 1 through the base constructor, passing kind and position through, then sets
 * its small image.
 */
package com.game.cfph.building;

import com.game.cfph.save.GameUtils;
import com.game.cfph.unit.Banker;
import com.tonegames.cfp_nomal.R;

/**
 * The anti-tank bunker.
 */
public final class BuildingB extends Banker {
    public BuildingB(byte kind, int x, int y) {
        super((byte) 1, kind, x, y);
        image = GameUtils.loadBitmap(R.drawable.banker1small);
    }
}
