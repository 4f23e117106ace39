/*
 * Makes bunker type 2 through the base constructor, passing kind and position through, then sets
 * its small image.
 */
package com.game.cfph.building;

import com.game.cfph.save.GameUtils;
import com.game.cfph.unit.Banker;
import com.tonegames.cfp_nomal.R;

/**
 * The heavy-gun bunker.
 */
public final class BuildingC extends Banker {
    public BuildingC(byte kind, int x, int y) {
        super((byte) 2, kind, x, y);
        image = GameUtils.loadBitmap(R.drawable.banker2small);
    }
}
