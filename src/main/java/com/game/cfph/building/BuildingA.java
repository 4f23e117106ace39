/*
 * Makes bunker type 0 through the base constructor, passing kind and position through, then sets
 * its small image.
 */
package com.game.cfph.building;

import com.game.cfph.save.GameUtils;
import com.game.cfph.unit.Banker;
import com.tonegames.cfp_nomal.R;

/**
 * The machine-gun bunker.
 */
public final class BuildingA extends Banker {
    public BuildingA(byte kind, int x, int y) {
        super((byte) 0, kind, x, y);
        image = GameUtils.loadBitmap(R.drawable.banker0small);
    }
}
