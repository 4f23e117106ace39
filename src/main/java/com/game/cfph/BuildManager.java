/*
 * Keeps the game view and the one order being paid for, and turns a paid answer into currency and
 * items. init must run after the activity has laid out the view and before start, and enterGame
 * builds a ScreenManager and pushes the splash. An order is set up by prepare then purchase, by
 * unlockGem or by unlockVehicle. Each records a code, an amount and the current screen in static
 * fields that onPayResult reads later, so only one order is tracked at a time. release stops the
 * loop and sound and drops the singleton.
 */
package com.game.cfph;

import android.view.ViewGroup;

import com.game.cfph.entity.Hero;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;
import com.game.cfph.screen.BuyUGoldScreen;
import com.game.cfph.screen.Screen;
import com.game.cfph.screen.ScreenManager;
import com.game.cfph.screen.SplashScreen;
import com.game.cfph.sound.SoundManager;
import com.tonegames.cfp_nomal.R;
import com.tonegames.sdk.g;

/**
 * Runs the game: it finds the game view that the activity laid out, enters the game with the
 * splash screen and starts and stops the view's loop.
 */
public final class BuildManager implements g.PayCallback {
	/**
	 * Created lazily by getInstance and cleared by release.
	 */
	private static BuildManager instance = null;

	private CFPActivity activity;
	private StringTable gameView;

	/**
	 * True while the payment asked for pays for a product: GameUtils.sendStatus sets it for a
	 * spend of the paid currency, prepare for a product bought outright; a top-up clears it.
	 */
	public static boolean statusNegative;
	/** The pay code of the prepared order, the paid currency it moves and the screen to tell. */
	private static String payCode;
	private static int payAmount;
	private static Screen payer;

	public static BuildManager getInstance() {
		if (instance == null) {
			instance = new BuildManager();
		}
		return instance;
	}

	/** The activity adds the game view first in fruitLayout before it calls this. */
	public final void init(CFPActivity activity) {
		this.activity = activity;
		// If the first child is not this view type the cast throws; an empty layout leaves
		// gameView null, and start would then fail.
		this.gameView = (StringTable) ((ViewGroup) activity.findViewById(R.id.fruitLayout)).getChildAt(0);
	}

	public final void enterGame() {
		new ScreenManager();
		ScreenManager.getInstance().push(new SplashScreen());
	}

	public final void start() {
		this.gameView.start();
	}

	/** Readies the order for the product GameUtils.buyItemIndex, bought outright (GameUtils.shopItems). */
	public static void prepare() {
		// shopItems holds three entries per product, the first being its pay code: for
		// buyItemIndex 4 the code is at index 12.
		payCode = GameUtils.shopItems[GameUtils.buyItemIndex * 3];
		// No paid currency moves, so onPayResult subtracts 0 and only grants the product.
		payAmount = 0;
		// The screen on top now is the one onPayResult later tells through onLeave.
		payer = ScreenManager.getInstance().current;
		statusNegative = true;
	}

	/** Asks the platform to bill the prepared order; onPayResult gets the answer. */
	public static void purchase() {
		g.pay(payCode, getInstance());
	}

	/**
	 * Spends amount of the paid currency on the product GameUtils.buyItemIndex (its pay code in
	 * GameUtils.payInfo). When the balance is short the top-up is offered instead.
	 */
	public final void unlockGem(int amount) {
		// A short balance pushes the top-up screen and leaves the earlier order fields as they
		// were.
		if (GameUtils.money < amount) {
			ScreenManager.getInstance().push(new BuyUGoldScreen());
			return;
		}
		// statusNegative is not set here; it must already be true, set by GameUtils.sendStatus,
		// for onPayResult to subtract the amount rather than add it.
		payCode = GameUtils.payInfo[GameUtils.buyItemIndex * 3];
		payAmount = amount;
		payer = ScreenManager.getInstance().current;
		g.pay(payCode, this);
	}

	/** Tops the paid currency up by amount; the platform bills it under the code "ugold" + amount. */
	public final void unlockVehicle(int amount) {
		// Cleared so the answer adds the amount: a top-up of 60 is billed as ugold60 and raises
		// money by 60.
		statusNegative = false;
		payCode = "ugold" + amount;
		payAmount = amount;
		payer = ScreenManager.getInstance().current;
		g.pay(payCode, this);
	}

	/** The shops' gold button: the top-up screen. */
	public final void levelComplete() {
		ScreenManager.getInstance().push(new BuyUGoldScreen());
	}

	/** Reads the balance of the paid currency that the paid answers have left. */
	public final void refresh() {
		// Mode 0 opens the app-private preferences file; a missing key reads as 0.
		GameUtils.money = this.activity.getSharedPreferences("settings", 0).getInt("money", 0);
	}

	/**
	 * The platform's answer. Paid, a top-up raises the balance; a spend lowers it and, like a
	 * product bought outright, gives what the product holds. Then the screen that asked is told
	 * through its onLeave, which grants the rest (a weapon, a bunker). Unpaid, nothing changes.
	 */
	@Override
	public final void onPayResult(String code, boolean paid) {
		if (paid) {
			SaveManager.purchases++;
			if (statusNegative) {
				// A spend of 50 with money 120 leaves 70; a prepared purchase subtracts its
				// payAmount of 0.
				GameUtils.money -= payAmount;
				grant(GameUtils.hero, GameUtils.buyItemIndex);
			} else {
				GameUtils.money += payAmount;
			}
			// commit writes synchronously, so a later refresh reads the new balance.
			this.activity.getSharedPreferences("settings", 0).edit().putInt("money", GameUtils.money).commit();
			// payer was recorded when the order was made, so the screen told is the one that
			// asked, even if another is on top now.
			payer.onLeave();
			// What the purchase changed, and the count of purchases, are kept at once, as a battle's end
			// keeps them.
			SaveManager.savePlayerStats(GameUtils.hero);
			SaveManager.saveBoard(GameUtils.hero);
			SaveManager.saveGlobals();
		}
		// Reset after every answer, paid or not, so the next answer counts as a top-up unless
		// sendStatus or prepare sets the flag again.
		statusNegative = false;
	}

	/** What the products of GameUtils.buyItemIndex hold; the shops show the same counts. */
	private static void grant(Hero hero, int item) {
		// Indices without a case grant nothing here. Index 4, for example, adds 4 air strikes, 6
		// medical kits and 180000 gold.
		switch (item) {
		case 1:
			// Each purchase adds one more multiple: going from 1 to 2, experience counts twice.
			hero.expMultiplier++;
			break;
		case 3:
			hero.addGold(30000);
			break;
		case 4:
			hero.addLeftSlotItem(4);
			hero.addMiddleSlotItem(6);
			hero.addGold(180000);
			break;
		case 5:
			hero.addLeftSlotItem(10);
			hero.addMiddleSlotItem(15);
			hero.addGold(400000);
			break;
		case 10:
			hero.addLeftSlotItem(2);
			break;
		case 11:
			hero.addMiddleSlotItem(3);
			break;
		}
	}

	public final void release() {
		// Removes the pending tick from the main looper, then stops sound; clearing instance means
		// the next getInstance makes a manager that needs init again.
		this.gameView.stop();
		SoundManager.getInstance().stop();
		instance = null;
	}
}
