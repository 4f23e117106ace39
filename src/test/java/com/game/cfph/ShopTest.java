/*
 * Reaches the shop and the weapon screen from the pause menu or the briefing, and checks gold,
 * slots, weapons and bunkers after each purchase. Paid items go through the billing bridge g:
 * payRequests records each product asked for, and approveNextPayment lets the next request
 * succeed, which an unapproved request does not. continueLevel and BattleTest.toMainMenu relaunch
 * the game and reload the slot, so the tests check what a purchase left in the saved files, not
 * only in memory.
 */
package com.game.cfph;

import com.game.cfph.element.Unit;
import com.game.cfph.entity.Hero;
import com.game.cfph.save.GameUtils;
import com.game.cfph.screen.BuyUGoldScreen;
import com.game.cfph.screen.MissionBriefingScreen;
import com.game.cfph.screen.ShopScreen;
import com.game.cfph.screen.ShopScreen2;
import com.game.cfph.screen.UpgradeDialog;
import com.tonegames.sdk.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.game.cfph.LaunchTest.run;
import static com.game.cfph.LaunchTest.tap;
import static com.game.cfph.LaunchTest.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shop, the weapon screen and the billing bridge, reached from the pause menu and the briefing. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	static CFPActivity toPause(String button) throws InterruptedException {
		// Briefing, then battle, then the gear button for the pause menu, then the given button.
		CFPActivity activity = BattleTest.toBriefing();
		BattleTest.toBattle(activity);
		tap(activity, "gear");
		tap(activity, button);
		return activity;
	}

	@Test
	public void coinItemsFillTheSlotsOrToastAndPaidItemsAskTheBridge() throws Exception {
		CFPActivity activity = toPause("shop");
		assertTrue(top() instanceof ShopScreen);
		Hero hero = GameUtils.hero;
		hero.addGold(30000);
		int gold = hero.getMoney();
		int left = hero.getLeftSlotCount();
		int middle = hero.getMiddleSlotCount();
		tap(activity, "gold4");
		// gold4 gives two left slots for 20000 gold.
		assertEquals(left + 2, hero.getLeftSlotCount());
		assertEquals(gold - 20000, hero.getMoney());

		// What gold4 left is too little for gold3, so gold3 only shows a toast and changes
		// nothing.
		tap(activity, "gold3");
		run(50);
		assertEquals(middle, hero.getMiddleSlotCount());
		assertEquals(gold - 20000, hero.getMoney());
		assertEquals("金币不足!请到商店购买!", ShadowToast.getTextOfLatestToast());

		// A paid item with no balance offers the top-up; the platform's unpaid answer grants nothing.
		tap(activity, "gold0");
		assertTrue(top() instanceof BuyUGoldScreen);
		// Index of the next request, so that earlier requests in the shared list are passed over.
		int asked = g.payRequests.size();
		tap(activity, "ugold0");
		run(50);
		// Tapping ugold0 asks the platform for the product ugold10.
		assertEquals("ugold10", g.payRequests.get(asked));
		assertEquals(0, GameUtils.getMoney());
		assertTrue(top() instanceof BuyUGoldScreen);
		assertEquals(left + 2, hero.getLeftSlotCount());
	}

	@Test
	public void equippedGunOutlivesARelaunchAndUpgradesCostGold() throws Exception {
		CFPActivity activity = BattleTest.toBriefing();
		GameUtils.hero.maxStage = 10; // the second gun comes with stage 10
		BattleTest.toBattle(activity);
		tap(activity, "gear");
		tap(activity, "weapon");
		assertTrue(top() instanceof ShopScreen2);
		// The tabs keep the screen's own buttons, gold among them.
		tap(activity, "artillery");
		tap(activity, "rank");
		tap(activity, "gun");
		assertTrue(top().hasWidget("gold"));
		BattleTest.tapAt(activity, 230, 110); // the second of the four guns
		tap(activity, "zbei");
		assertFalse(top().hasWidget("zbei"));
		assertEquals(1, GameUtils.hero.equippedGun);

		Unit gun = (Unit) GameUtils.hero.guns.elementAt(1);
		// The upgrade price is 300 gold per type step, so type 1 costs 600.
		int cost = 300 * (gun.getType() + 1);
		// This brings the money to exactly one gold short of the price.
		GameUtils.hero.addGold(cost - 1 - GameUtils.hero.getMoney());
		tap(activity, "gunup");
		assertTrue(top() instanceof UpgradeDialog);
		tap(activity, "ok");
		run(50);
		assertEquals(0, gun.getLevel());
		// One gold short: no upgrade, no gold taken, and a toast.
		assertEquals(cost - 1, GameUtils.hero.getMoney());
		assertEquals("金币不足!", ShadowToast.getTextOfLatestToast());

		GameUtils.hero.addGold(1);
		tap(activity, "gunup");
		tap(activity, "ok");
		assertEquals(1, gun.getLevel());
		// The full price buys level 1 and leaves 0 gold.
		assertEquals(0, GameUtils.hero.getMoney());

		// Started again, "continue" loads the slot's board into a fresh player.
		activity = BattleTest.toMainMenu();
		tap(activity, "continue");
		tap(activity, "map1");
		tap(activity, "ok");
		run(1500);
		assertTrue(top() instanceof MissionBriefingScreen);
		// A different object, so the gun was loaded from the files, not kept from memory.
		assertTrue(GameUtils.hero.guns.elementAt(1) != gun);
		assertEquals(1, GameUtils.hero.equippedGun);
		assertEquals(1, GameUtils.hero.getGun().getLevel());
	}

	@Test
	public void anApprovedTopUpAndSpendGrantTheProduct() throws Exception {
		CFPActivity activity = BattleTest.toBriefing();
		tap(activity, "shop");
		Hero hero = GameUtils.hero;
		int gold = hero.getMoney();
		tap(activity, "gold");
		run(50);
		assertTrue(top() instanceof BuyUGoldScreen);
		g.approveNextPayment();
		tap(activity, "ugold0");
		run(50);
		assertTrue(top() instanceof ShopScreen);
		assertEquals(10, GameUtils.getMoney());

		// The tool tab's third item: 10 of the paid currency for 30000 gold; unpaid first.
		tap(activity, "gold2");
		run(50);
		// Unapproved, the spend leaves both balances as they were.
		assertEquals(10, GameUtils.getMoney());
		assertEquals(gold, hero.getMoney());
		g.approveNextPayment();
		tap(activity, "gold2");
		run(50);
		assertEquals(0, GameUtils.getMoney());
		assertEquals(gold + 30000, hero.getMoney());
		assertTrue(top() instanceof ShopScreen);
	}

	/** "continue", map 1 and ok: the briefing, with the player loaded from the slot. */
	static int[] continueLevel(CFPActivity activity) throws InterruptedException {
		tap(activity, "continue");
		tap(activity, "map1");
		tap(activity, "ok");
		run(1500);
		assertTrue(top() instanceof MissionBriefingScreen);
		Hero hero = GameUtils.hero;
		// Equipped gun index, third gun unlocked as 1 or 0, the first gun's level, and gold.
		return new int[] { hero.equippedGun, hero.thirdGunUnlocked ? 1 : 0,
				((Unit) hero.guns.elementAt(0)).getLevel(), hero.getMoney() };
	}

	@Test
	public void anUpgradeAndABoughtGunOutliveLeavingTheLevelAndARelaunch() throws Exception {
		CFPActivity activity = toPause("weapon");
		GameUtils.hero.addGold(5000);
		// kept expects this upgrade to take 300 of the 5000 gold just added.
		tap(activity, "gunup");
		tap(activity, "ok");
		BattleTest.tapAt(activity, 310, 110); // the third gun, sold for a payment
		g.approveNextPayment();
		tap(activity, "buy");
		run(50);
		tap(activity, "ok"); // equip it now: it is ticked
		BattleTest.tapAt(activity, 310, 110);
		assertFalse(top().hasWidget("zbei"));
		tap(activity, "back");
		tap(activity, "menu");
		tap(activity, "ok");
		// Third gun equipped, third gun unlocked, first gun at level 1, and 4700 gold; this is
		// checked after leaving the level and again after a relaunch.
		int[] kept = { 2, 1, 1, 5000 - 300 };
		assertArrayEquals(kept, continueLevel(activity));
		assertArrayEquals(kept, continueLevel(BattleTest.toMainMenu()));
	}

	/**
	 * An approved build must not take gold the hero lacks, and the bunker must still be placed
	 * after a relaunch.
	 */
	@Test
	public void anApprovedBunkerBuildWithNoGoldLeavesNoneAndIsKept() throws Exception {
		CFPActivity activity = BattleTest.toBriefing();
		GameUtils.hero.maxStage = 12;
		GameUtils.hero.refresh();
		tap(activity, "positon");
		BattleTest.tapBanker(activity, GameUtils.hero.bankers[1]);
		g.approveNextPayment();
		tap(activity, "build");
		run(50);
		assertEquals(0, GameUtils.hero.getMoney());
		continueLevel(BattleTest.toMainMenu());
		assertTrue(GameUtils.hero.bankers[1].placed);
		assertEquals(0, GameUtils.hero.getMoney());
	}
}
