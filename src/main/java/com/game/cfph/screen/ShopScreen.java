/*
 * Shop screen with three tabs, modes 0, 1 and 2, each building its own row of price buttons named
 * gold0 to gold4. The constructor loads all artwork, centres the background on a 480 by 320 layout
 * and opens on mode 1. onTouchDown either switches tabs or lets buttons check the touch. onClick
 * then reads the clicked button, charges through GameUtils.changeMoney or hero.pay, and records
 * the choice in selection and GameUtils.buyItemIndex. onLeave reads those same two values to
 * unlock bought guns and to log analytics events.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.BuildManager;
import com.game.cfph.CFPActivity;
import com.game.cfph.element.Button;
import com.game.cfph.element.ShopItemButton;
import com.game.cfph.element.Unit;
import com.game.cfph.StringTable.ScreenLayout;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.game.cfph.sound.SoundManager;
import com.tonegames.cfp_nomal.R;

import java.util.HashMap;
import java.util.Map;

public final class ShopScreen extends Screen {
	private Bitmap[] buttonImages;
	/**
	 * Rows are modes and columns are the gold0, gold1 and gold2 buttons; onClick charges
	 * prices[mode][i].
	 */
	private short[][] prices;
	private byte mode;
	private byte zeroModeSelection;
	private byte oneModeSelection;
	private byte twoModeSelection;
	/**
	 * Index of the last chosen button. onLeave uses it to pick the gun to unlock and to index the
	 * three-entry buy_type array, so it must stay within 0 to 2.
	 */
	private byte selection;
	private boolean reloadPending;
	private boolean weapon0Owned;
	private boolean weapon1Owned;
	/**
	 * 0 draws no banner, 1 draws the bought image at 360,225, and any other value draws the
	 * continue image at 328,225; buildModeItems sets 2 only for mode 2.
	 */
	private byte bannerState;
	private int bgWidth;
	private int bgHeight;
	private int offsetX;
	private int offsetY;

	public ShopScreen()
	{
		layerId = 11;
		buttonImages = null;
		prices = null;
		mode = 1;
		// There are five slots but only four are loaded; release skips the null one.
		buttonImages = new Bitmap[5];
		buttonImages[0] = GameUtils.loadBitmap(R.drawable.btnup_ucoin_2);
		buttonImages[1] = GameUtils.loadBitmap(R.drawable.btnup_ucoin);
		buttonImages[2] = GameUtils.loadBitmap(R.drawable.btn_coin);
		buttonImages[3] = GameUtils.loadBitmap(R.drawable.btn_coin_2);
		prices = new short[][] { {50, 90, 10}, {10, 10, 10}, {30, 30, 0} };
		// Index 19 is left unloaded; recycleImages in Screen skips null slots.
		images = new Bitmap[24];
		images[0] = GameUtils.loadBitmap(R.drawable.shopbg);
		images[1] = GameUtils.loadBitmap(R.drawable.yellow_shop);
		images[2] = GameUtils.loadBitmap(R.drawable.choose1);
		images[3] = GameUtils.loadBitmap(R.drawable.bnt_gift);
		images[4] = GameUtils.loadBitmap(R.drawable.bnt_gift_2);
		images[5] = GameUtils.loadBitmap(R.drawable.bnt_tool);
		images[6] = GameUtils.loadBitmap(R.drawable.bnt_tool_2);
		images[7] = GameUtils.loadBitmap(R.drawable.bnt_weapon);
		images[8] = GameUtils.loadBitmap(R.drawable.bnt_weapon_2);
		images[9] = GameUtils.loadBitmap(R.drawable.btn_exp);
		images[10] = GameUtils.loadBitmap(R.drawable.btn_exp_2);
		images[11] = GameUtils.loadBitmap(R.drawable.gifthead);
		images[12] = GameUtils.loadBitmap(R.drawable.pic_gift);
		images[13] = GameUtils.loadBitmap(R.drawable.stagehead);
		images[14] = GameUtils.loadBitmap(R.drawable.pic_stage);
		images[15] = GameUtils.loadBitmap(R.drawable.gunhead);
		images[16] = GameUtils.loadBitmap(R.drawable.pic_gun);
		images[17] = GameUtils.loadBitmap(R.drawable.exphead);
		images[18] = GameUtils.loadBitmap(R.drawable.pic_exp);
		images[20] = GameUtils.loadBitmap(R.drawable.continue1);
		images[21] = GameUtils.loadBitmap(R.drawable.bought);
		images[22] = GameUtils.loadBitmap(R.drawable.smartx);
		images[23] = GameUtils.loadBitmap(R.drawable.rednum);
		bgWidth = images[0].getWidth();
		bgHeight = images[0].getHeight();
		// Centres the background: for example, a 400 px wide image gives offsetX = (480 - 400) / 2
		// = 40.
		offsetX = (480 - bgWidth) / 2;
		offsetY = (320 - bgHeight) / 2;
		addWidget(new Button("btn_back", R.drawable.btn_sfanhui, R.drawable.btn_sfanhui_2, 390, 277));
		addWidget(new Button("gold", R.drawable.btn_bs, R.drawable.btn_bs_1, 340, 0));
		buildModeItems();
		BuildManager.getInstance().refresh();
	}

	/**
	 * Amounts of 100 or more shift the coin icon 10 px right, while the digits start 14 px after
	 * x. For example, 4 coins at x 78 put the icon at 78 and the digits at 92.
	 */
	private void drawCoinCost(Canvas canvas, int coins, int x, int y) {
		if (coins >= 100) {
			Painter.drawRegion(canvas, images[22], x + 10, y, 154, 0, 14, 14, 20, -1);
		} else {
			Painter.drawRegion(canvas, images[22], x, y, 154, 0, 14, 14, 20, -1);
		}
		Painter.drawNumber(canvas, images[22], coins, x + 14, y, 14, 10);
	}

	private void buildModeItems() {
		// The previous tab's buttons are removed first so the new set is not added on top of them;
		// names that are not present are simply not found.
		removeWidget("");
		removeWidget("");
		removeWidget("");
		removeWidget("gold0");
		removeWidget("gold1");
		removeWidget("gold2");
		removeWidget("gold3");
		removeWidget("gold4");
		weapon0Owned = false;
		weapon1Owned = false;
		bannerState = 0;
		switch(mode)
		{
		case 0:
			selection = zeroModeSelection;
			ShopItemButton gold0a = new ShopItemButton("gold0", buttonImages[0], buttonImages[1], 17, 240);
			gold0a.setPrice(prices[mode][0]);
			gold0a.setDigits(images[1]);
			addWidget(gold0a);
			ShopItemButton gold1a = new ShopItemButton("gold1", buttonImages[0], buttonImages[1], 172, 240);
			gold1a.setPrice(prices[mode][1]);
			gold1a.setDigits(images[1]);
			addWidget(gold1a);
			// The third button is offered only while expMultiplier is below 10; onLeave removes it
			// once that value is reached.
			if (GameUtils.hero.expMultiplier < 10) {
				ShopItemButton gold2a = new ShopItemButton("gold2", buttonImages[0], buttonImages[1], 326, 240);
				gold2a.setPrice(prices[mode][2]);
				gold2a.setDigits(images[1]);
				addWidget(gold2a);
			} 
			break;
		case 1:
			selection = oneModeSelection;
			ShopItemButton gold2b = new ShopItemButton("gold2", buttonImages[0], buttonImages[1], 326, 240);
			gold2b.setPrice(prices[mode][2]);
			gold2b.setDigits(images[1]);
			addWidget(gold2b);
			ShopItemButton gold1b = new ShopItemButton("gold1", buttonImages[0], buttonImages[1], 172, 240);
			gold1b.setPrice(prices[mode][1]);
			gold1b.setDigits(images[1]);
			addWidget(gold1b);
			ShopItemButton gold0b = new ShopItemButton("gold0", buttonImages[0], buttonImages[1], 17, 240);
			gold0b.setPrice(prices[mode][0]);
			gold0b.setDigits(images[1]);
			addWidget(gold0b);
			// gold3 and gold4 cost a fixed 20000 of hero gold, not an entry in prices; their
			// digits switch to images[23] when hasGold(20000) fails.
			ShopItemButton gold3 = new ShopItemButton("gold3", buttonImages[2], buttonImages[3], 172, 276);
			gold3.setPrice(20000);
			if (GameUtils.hero.hasGold(20000)) {
				gold3.setDigits(images[1]);
			} else {
				gold3.setDigits(images[23]);
			}
			addWidget(gold3);
			ShopItemButton gold4 = new ShopItemButton("gold4", buttonImages[2], buttonImages[3], 17, 276);
			gold4.setPrice(20000);
			if (GameUtils.hero.hasGold(20000)) {
				gold4.setDigits(images[1]);
			} else {
				gold4.setDigits(images[23]);
			}
			addWidget(gold4);
			break;
		case 2:
			selection = twoModeSelection;
			// An owned gun gets no buy button; its weapon flag makes draw show the bought image
			// over that slot instead.
			if (GameUtils.hero.thirdGunUnlocked) {
				weapon0Owned = true;
			} else {
				ShopItemButton gold0c = new ShopItemButton("gold0", buttonImages[0], buttonImages[1], 17, 240);
				gold0c.setPrice(prices[mode][0]);
				gold0c.setDigits(images[1]);
				addWidget(gold0c);
			}
			if (GameUtils.hero.fourthGunUnlocked) {
				weapon1Owned = true;
			} else {
				ShopItemButton gold1c = new ShopItemButton("gold1", buttonImages[0], buttonImages[1], 172, 240);
				gold1c.setPrice(prices[mode][1]);
				gold1c.setDigits(images[1]);
				addWidget(gold1c);
			}
			bannerState = 2;
			break;
		default:
			break;
		}
	}

	@Override
	public final void release()
	{
		super.release();
		for (int i = 0; i < buttonImages.length; i++)
		{
			if (buttonImages[i] != null)
			{
				buttonImages[i].recycle();
			}
		}
		buttonImages = null;
	}

	@Override
	public final void draw(Canvas canvas)
	{
		ScreenLayout.reset();
		Painter.drawImage(canvas, images[0], offsetX, offsetY, 20);
		Painter.drawValue(canvas, GameUtils.getMoney(), 230, 30);
		if (mode == 1) {
			Painter.drawValue(canvas, GameUtils.hero.getMiddleSlotCount(), 260, 210);
			Painter.drawValue(canvas, GameUtils.hero.getLeftSlotCount(), 100, 210);
			Painter.drawNumber(canvas, images[22], 30000, 360, 210, 14, 10);
		} else
			if (mode == 0) {
				drawCoinCost(canvas, 4, 78, 128);
				drawCoinCost(canvas, 6, 78, 178);
				drawCoinCost(canvas, 10, 234, 128);
				drawCoinCost(canvas, 15, 234, 178);
				Painter.drawNumber(canvas, images[22], 180000, 50, 218, 14, 10);
				Painter.drawNumber(canvas, images[22], 400000, 205, 218, 14, 10);
				Painter.drawValue(canvas, GameUtils.hero.expMultiplier, 431, 214);
			} 
		if (weapon0Owned) {
			Painter.drawImage(canvas, images[21], 26, 227, 20);
		}
		if (weapon1Owned) {
			Painter.drawImage(canvas, images[21], 180, 227, 20);
		}
		if (bannerState != 0) {
			if (bannerState == 1) {
				Painter.drawImage(canvas, images[21], 360, 225, 20);
			} else {
				Painter.drawImage(canvas, images[20], 328, 225, 20);
			}
		}
		// Header and picture images sit in pairs from index 11: mode 0 uses 11 and 12, mode 1 uses
		// 13 and 14, and mode 2 uses header 15 with picture 16 drawn lower, at y 128.
		Painter.drawImage(canvas, images[mode * 2 + 11], 0, 75, 20);
		if (mode == 2) {
			Painter.drawImage(canvas, images[16], 0, 128, 20);
		} else {
			Painter.drawImage(canvas, images[mode * 2 + 12], 0, 108, 20);
		}
		// All three tab images (3, 5, 7) are drawn 60 px apart, then the selected tab is overdrawn
		// with image mode*2+4; mode 1 gives image 6 at x 75.
		for (byte i = 0; i < 3; i++) {
			Painter.drawImage(canvas, images[i * 2 + 3], i * 60 + 15, 11, 20);
		}
		Painter.drawImage(canvas, images[mode * 2 + 4], mode * 60 + 15, 11, 20);
		// Buttons are drawn last so they sit above the background and the numbers.
		drawWidgets(canvas);
	}

	@Override
	public final void enter()
	{
	}

	@Override
	public final void goBack()
	{
		SoundManager.getInstance().play(R.raw.beatsound);
		ScreenManager.getInstance().pop();
	}

	@Override
	public final void onTouchDown()
	{
		if (GameUtils.isTouchInRect(15, 11, 176, 57)) {
			// the top tabs (gift, tool, weapon) are 60 px wide each
			byte tappedMode = (byte) ((GameUtils.touchX - ScreenLayout.offsetX - 15) / 60);
			if ((tappedMode <= 2) && (tappedMode != mode)) {
				SoundManager.getInstance().play(R.raw.beatsound);
				// Makes the next onClick rebuild the tab and skip button handling, so the tap that
				// switched tabs triggers no purchase.
				reloadPending = true;
				mode = tappedMode;
				buildModeItems();
			}
		} else {
			findPressedWidget();
		}
	}

	@Override
	public final void onClick()
	{
		if (reloadPending) {
			reloadPending = false;
			buildModeItems();
		} else {
			String widget = findWidgetAction();
			if (widget != null) {
				if (widget.equals("btn_BuyUGold")) {
					ScreenManager.getInstance().push(new BuyUGoldScreen());
				} else if (widget.equals("btn_back")) {
					ScreenManager.getInstance().pop();
				} else if (widget.equals("gold")) {
					CFPActivity.instance.handler.sendEmptyMessage(4);
				} else if (widget.equals("gold3")) {
					// Charges only when hasGold passes. Otherwise a toast is posted through
					// runOnUiThread, because Android UI work must run on the main thread.
					// selection is set in both cases.
					if (GameUtils.hero.hasGold(20000)) {
						GameUtils.hero.pay(20000);
						GameUtils.hero.addMiddleSlotItem(3);
						SaveManager.savePlayerStats(GameUtils.hero);
					} else {
						CFPActivity.instance.runOnUiThread(new GoldShortageToast(this));
					}
					selection = (byte)1;
				} else if (widget.equals("gold4")) {
					if (GameUtils.hero.hasGold(20000)) {
						GameUtils.hero.pay(20000);
						GameUtils.hero.addLeftSlotItem(2);
						SaveManager.savePlayerStats(GameUtils.hero);
					} else {
						CFPActivity.instance.runOnUiThread(new GoldShortageToast(this));
					}
					selection = (byte)2;
				} else {
					// Any name other than gold0, gold1 or gold2 that reaches this branch falls
					// back to index 0.
					byte i = (byte)0;
					if (widget.equals("gold0")) {
						i = (byte)0;
					} else if (widget.equals("gold1")) {
						i = (byte)1;
					} else if (widget.equals("gold2")) {
						i = (byte)2;
					} 
					selection = i;
					if (mode == 0) {
						if (i == 0) {
							com.game.cfph.save.GameUtils.buyItemIndex = 4;
						} else
							if (i == 1) {
								com.game.cfph.save.GameUtils.buyItemIndex = 5;
							} else {
								com.game.cfph.save.GameUtils.buyItemIndex = 1;
							} 
						// Example: in mode 0, gold1 sets buyItemIndex 5 and calls
						// changeMoney(-90), the price at prices[0][1].
						com.game.cfph.save.GameUtils.changeMoney(-prices[mode][i]);
					} else
						if (mode == 1) {
							if (i == 0) {
								com.game.cfph.save.GameUtils.buyItemIndex = 10;
							} else if (i == 1) {
								com.game.cfph.save.GameUtils.buyItemIndex = 11;
							} else {
								com.game.cfph.save.GameUtils.buyItemIndex = 3;
							}
							com.game.cfph.save.GameUtils.changeMoney(-prices[mode][i]);
						} else if (mode == 2) {
							// Both guns share buyItemIndex 9, so onLeave relies on selection to
							// tell which gun was bought.
							com.game.cfph.save.GameUtils.buyItemIndex = 9;
							com.game.cfph.save.GameUtils.changeMoney(-prices[mode][i]);
						} 
				}
			} 
		}
	}

	@Override
	public final void onLeave() {
		// buy_name is indexed by GameUtils.buyItemIndex, so the resource array needs an entry at
		// every index onClick can set.
		String[] buy_name = CFPActivity.instance.getResources().getStringArray(R.array.buy_name);
		String[] buy_type = {"", "", ""};
		Map<String, String> buyMap = new HashMap<String, String>();
		if (mode == 0) {
			if (GameUtils.hero.expMultiplier >= 10) {
				removeWidget("gold2");
			}
			buyMap.put("", buy_name[GameUtils.buyItemIndex]);
		} else if (mode == 2) {
			// selection 0 unlocks the gun at index 2 and selection 1 the gun at index 3. Each also
			// removes its buy button, marks the slot owned and pushes a MessageDialog.
			if (selection == 0) {
				((Unit)GameUtils.hero.guns.elementAt(2)).setUnlocked(true);
				GameUtils.hero.thirdGunUnlocked = true;
				removeWidget("gold0");
				weapon0Owned = true;
				ScreenManager.getInstance().push(new MessageDialog(R.string.buyweaponinfo, (byte)22));
				GameUtils.selectionType = 0;
				GameUtils.selectedValue = 2;
			} else if (selection == 1) {
				((Unit)GameUtils.hero.guns.elementAt(3)).setUnlocked(true);
				GameUtils.hero.fourthGunUnlocked = true;
				removeWidget("gold1");
				weapon1Owned = true;
				ScreenManager.getInstance().push(new MessageDialog(R.string.buyweaponinfo, (byte)22));
				GameUtils.selectionType = 0;
				GameUtils.selectedValue = 3;
			}
			buyMap.put("", buy_name[GameUtils.buyItemIndex] + "_" + buy_type[selection]);
			buyMap.put("level", SaveManager.lastMode + "_" + GameUtils.hero.currentStage);
			com.flurry.android.r.a("Buy", buyMap);
		}
		Map<String, String> gameMap = new HashMap<String, String>();
		// In mode 0 the key is the item name alone; other modes append an underscore and the
		// buy_type entry for selection.
		gameMap.put(buy_name[GameUtils.buyItemIndex] + (mode == 0 ? "" : "_" + buy_type[selection]), "");
		com.flurry.android.r.a("Buy State", gameMap);
	}
}
