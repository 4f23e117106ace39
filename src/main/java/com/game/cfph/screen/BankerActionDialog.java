/*
 * A dialog for one bunker that fixes its price when it is built and shows the action's image with
 * the gold icon and that price. On ok it takes the gold, applies the action, saves and closes.
 * After closing, it rebuilds the buttons of the bunker info screen it was opened over, so that
 * screen reflects the new level and hit points.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.element.Button;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.unit.Banker;
import com.tonegames.cfp_nomal.R;

import java.util.Vector;

/**
 * Asks to upgrade (action 1) or repair (action 2) a bunker for gold and shows the price. ok pays
 * and does it; with too little gold it refuses and nothing changes.
 */
public final class BankerActionDialog extends MessageDialog {
    private final byte action;
    private Banker banker;
    private final int cost;

    public BankerActionDialog(byte action, Banker banker) {
        layerId = 17;
        this.action = action;
        this.banker = banker;
        // Read once here, so the price shown and the price charged are the same value.
        cost = action == 1 ? banker.getUpgradeCost() : banker.getRepairCost();
        layoutButtons();
    }

    @Override
    public final void layoutButtons() {
        images = new Bitmap[2];
        images[0] = GameUtils.loadBitmap(R.drawable.ui_kuangjia1);
        images[1] = GameUtils.loadBitmap(action == 1 ? R.drawable.btn_upgrade : R.drawable.btn_weixiu);
        // The buttons below are placed from the origin and size that centerOnBitmap sets, so it
        // must run first.
        centerOnBitmap();
        lines = new Vector();
        addWidget(new Button("ok", R.drawable.btn_sure, R.drawable.btn_sure_2, originX + 45, originY + height - 38));
        addWidget(new Button("back", R.drawable.btn_cancel, R.drawable.btn_cancel_2, originX + width - 125, originY + height - 38));
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Painter.drawImage(canvas, images[1], originX + 20, originY + 30, 20);
        Painter.drawImage(canvas, GameUtils.goldImage, originX + 150, originY + 35, 20);
        Painter.drawNumber(canvas, cost, originX + 150 + GameUtils.goldImage.getWidth() + 4, originY + 40);
    }

    @Override
    public final void release() {
        super.release();
        banker = null;
    }

    @Override
    public final void goBack() {
        SoundManager.getInstance().playSound(R.raw.beatsound);
        ScreenManager.getInstance().pop();
    }

    @Override
    public final void onClick() {
        String name = findWidgetAction();
        if (name == null) {
            return;
        }
        if (name.equals("back")) {
            ScreenManager.getInstance().pop();
        } else if (name.equals("ok")) {
            // With too little gold only a sound plays, and the dialog stays open.
            if (!GameUtils.hero.hasGold(cost)) {
                SoundManager.getInstance().playSound(R.raw.loseclick);
                return;
            }
            GameUtils.hero.pay(cost);
            if (action == 1) {
                banker.setLevel((byte) (banker.getLevel() + 1));
                BankerInfoScreen.startFlash();
            }
            // Both actions end at full hit points, so an upgrade also repairs the bunker.
            banker.setHp((short) banker.getMaxHp());
            SaveManager.savePlayerStats(GameUtils.hero);
            SaveManager.saveBoard(GameUtils.hero);
            SoundManager.getInstance().playSound(R.raw.change);
            // Popped before current is read, so current is the screen that was below this dialog.
            ScreenManager.getInstance().pop();
            // The info dialog below offers again only what still applies.
            Screen info = ScreenManager.getInstance().current;
            if (info instanceof BankerInfoScreen) {
                // The old buttons are released first, so layoutButtons does not add a second set
                // over them.
                info.releaseWidgets();
                ((BankerInfoScreen) info).layoutButtons();
            }
        }
    }
}
