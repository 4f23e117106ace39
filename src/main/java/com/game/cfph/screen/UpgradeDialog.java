/*
 * A type-2 message dialog. Its text comes from the static describe(unit), which can run inside the
 * super call before the unit field is set. Any button closes the dialog; only ok can buy.
 */
package com.game.cfph.screen;

import com.game.cfph.element.Unit;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;

/**
 * Raises one weapon's upgrade level for gold. Ok pays the cost and raises the level, or refuses
 * when the player's gold is short. The guided upgrade (GameUtils.guideStep 1) ends the guide.
 */
public final class UpgradeDialog extends MessageDialog {
	/** The highest upgrade level. */
	private static final byte MAX_LEVEL = 9;
	private final Unit unit;

	public UpgradeDialog(Unit unit) {
		super(describe(unit), (byte) 2);
		this.unit = unit;
	}

	/** The gold that raises the unit one level: 300 for the first gun's first upgrade. */
	static int cost(Unit unit) {
		// Cost grows with both type and level: type 1 at level 2 costs 300 × 2 × 3 = 1800.
		return 300 * (unit.getType() + 1) * (unit.getLevel() + 1);
	}

	private static String describe(Unit unit) {
		// At the top level the text says so, and ok then pays nothing.
		if (unit.getLevel() >= MAX_LEVEL) {
			return "已升到最高级";
		}
		// Level 0 reads as Lv1, so the next level is shown as the level plus 2.
		return "升级到Lv" + (unit.getLevel() + 2) + "需要" + cost(unit) + "金币";
	}

	@Override
	public final void onClick() {
		String name = findWidgetAction();
		if (name != null) {
			// The level is checked again, so ok on a top-level unit just closes the dialog.
			if (name.equals("ok") && unit.getLevel() < MAX_LEVEL) {
				int price = cost(unit);
				if (GameUtils.hero.hasGold(price)) {
					GameUtils.hero.pay(price);
					unit.setLevel((byte) (unit.getLevel() + 1));
					// Stats are recomputed after the level is raised, so they use the new level.
					unit.updateStats();
					// saves the board, which holds the guns and the cannons, and the gold
					GameUtils.hero.saveGuns();
					SaveManager.savePlayerStats(GameUtils.hero);
					if (GameUtils.guideStep == 1) {
						GameUtils.guideStep = 0;
						SaveManager.tutorialDone = true;
						SaveManager.saveFlags();
					}
				} else {
					GameUtils.sendInfo("金币不足!");
				}
			}
			// The dialog closes on any button, including a refused purchase.
			ScreenManager.getInstance().pop();
		}
	}
}
