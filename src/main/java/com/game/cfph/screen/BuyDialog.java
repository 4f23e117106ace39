/*
 * Builds its prompt from the cannon's price and shell count before its own fields are set. That is
 * why describe and price are static and look up the cannon themselves. ok buys one pack when the
 * gold covers it, and any named button then closes the dialog.
 */
package com.game.cfph.screen;

import com.game.cfph.element.Unit;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;

/**
 * Buys a pack of shells for the cannon at index for gold, or
 * refuses when the player's gold is short.
 */
public final class BuyDialog extends MessageDialog {
	private static final int PACK = 10;
	private final Unit cannon;
	private final int price;

	public BuyDialog(byte index) {
		super(describe(index), (byte) 2);
		cannon = (Unit) GameUtils.hero.cannons.elementAt(index);
		price = price(index);
	}

	/** A pack costs 1000 gold for the first cannon, 2000 for the second, 3000 for the third. */
	private static int price(int index) {
		return 1000 * (index + 1);
	}

	private static String describe(byte index) {
		return "购买" + PACK + "发炮弹需要" + price(index) + "金币（现有"
				+ ((Unit) GameUtils.hero.cannons.elementAt(index)).getShells() + "发）";
	}

	@Override
	public final void onClick() {
		String name = findWidgetAction();
		if (name != null) {
			if (name.equals("ok")) {
				if (GameUtils.hero.hasGold(price)) {
					GameUtils.hero.pay(price);
					// Shells grow by PACK. Both the cannons and the player stats are saved, so the
					// gold and the shells stay in step.
					cannon.setShells(cannon.getShells() + PACK);
					GameUtils.hero.saveCannons();
					SaveManager.savePlayerStats(GameUtils.hero);
				} else {
					GameUtils.sendInfo("金币不足!");
				}
			}
			ScreenManager.getInstance().pop();
		}
	}
}
