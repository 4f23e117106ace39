/*
 * Runs a shop screen with three tabs, for guns, cannons and rank, that share five fixed buttons
 * and rebuild everything else on each tab switch. rebuildTab frees the previous tab's bitmaps and
 * item list, applies stage- and rank-based unlocks to the hero's weapons, and fills the list, the
 * panel text and the action buttons. updateGunPanel and updateCannonPanel then swap the buy, equip
 * and upgrade buttons to match the selected item. onClick routes button names to tab switches,
 * dialogs, equipping or a purchase, and onLeave grants the bought item and hands the purchase
 * details on. During guide step 1 a standalone upgrade button and info box take over touch and
 * drawing until that button is clicked.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.BuildManager;
import com.game.cfph.CFPActivity;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.element.Button;
import com.game.cfph.element.SelectableItem;
import com.game.cfph.element.Unit;
import com.game.cfph.StringTable.ScreenLayout;
import com.game.cfph.StringTable.TextResources;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.InfoBox;
import com.game.cfph.save.ItemList;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class ShopScreen2 extends Screen
{
	/**
	 * Current tab: 0 is guns, 1 is cannons and 2 is rank. rebuildTab, draw, enter and onLeave all
	 * branch on it.
	 */
	private byte tab;
	private Vector lines;
	/**
	 * Per-tab bitmaps owned by this screen and recycled on each rebuild. Index 0 stays unused and
	 * index 1 is the panel frame; on the rank tab, indices 2 to 4 hold the threshold label, the
	 * rank icon and the star.
	 */
	private Bitmap[] bitmaps;
	private ItemList itemList;
	/**
	 * Index of the item chosen in itemList. rebuildTab resets it to 0, and it indexes guns,
	 * cannons, itemNames and the info arrays.
	 */
	private byte selected;
	/**
	 * Guide-only upgrade button that is kept out of the widget list. While it is non-null, it
	 * receives every touch and is drawn over a dimmed screen.
	 */
	private Button upb;
	private InfoBox infoBox;
	/**
	 * Experience needed for the next rank, or -1 at rank 9. It stays 0 until the rank tab is first
	 * built.
	 */
	private int bonusThreshold;
	/**
	 * X position that centres the threshold digits in a 104-pixel box starting at x 106, counting
	 * 16 pixels per digit.
	 */
	private int thresholdX;

	public ShopScreen2()
	{
		layerId = 9;
		tab = 0;
		// Bitmaps shared by all tabs. rebuildTab recycles only the bitmaps array, so these survive
		// tab switches.
		images = new Bitmap[8];
		images[0] = GameUtils.loadBitmap(R.drawable.ui_kuangjia6);
		images[1] = GameUtils.loadBitmap(R.drawable.ui_exp);
		images[2] = GameUtils.loadBitmap(R.drawable.choose);
		images[3] = GameUtils.loadBitmap(R.drawable.noactive);
		images[4] = GameUtils.loadBitmap(R.drawable.rimclicked);
		images[5] = GameUtils.loadBitmap(R.drawable.gou);
		images[6] = GameUtils.loadBitmap(R.drawable.ui_gold);
		images[7] = GameUtils.loadBitmap(R.drawable.rankrim1);
		// These five buttons must stay first in the widget list, because removeExtraButtons keeps
		// exactly indices 0 to 4.
		addWidget(new Button("gun", R.drawable.btn_guns, R.drawable.btn_guns_2, 20, 64));
		addWidget(new Button("artillery", R.drawable.btn_artillery, R.drawable.btn_artillery_2, 19, 132));
		addWidget(new Button("rank", R.drawable.btn_rank, R.drawable.btn_rank_2, 20, 200));
		addWidget(new Button("back", R.drawable.btn_bfanhui, R.drawable.btn_bfanhui_2, 360, 268));
		addWidget(new Button("gold", R.drawable.btn_bs, R.drawable.btn_bs_1, 340, 0));
		// tab is 0 here, so the screen opens on the gun list with the first gun selected.
		rebuildTab();
	}

	/**
	 * Locked items show only "buy". Unlocked items show "zbei" (unless already equipped) and
	 * "gunup". Removing before adding and the hasWidget checks keep at most one of each. Callers
	 * pass selected as index.
	 */
	private void updateGunPanel(byte index)
	{
		String info = TextResources.getStringArray(R.array.guninfo)[index];
		if(!itemList.isUnlocked(index))
		{
			removeWidget("zbei");
			removeWidget("gunup");
			removeWidget("buy");
			addWidget(new Button("buy", R.drawable.btn_shop_buy, R.drawable.btn_shop_buy_2, 158, 277));
		}
		else
		{
			removeWidget("buy");
			if(!itemList.isEquipped(selected))
			{
				if(!hasWidget("zbei"))
				{
					addWidget(new Button("zbei", R.drawable.btn_zhuangbei, R.drawable.btn_zhuangbei_2, 198, 277));
				}
			}
			else removeWidget("zbei");
			if(!hasWidget("gunup"))
			{
				addWidget(new Button("gunup", R.drawable.btn_upgrade, R.drawable.btn_upgrade_2, 279, 277));
			}
		}
		// Rewraps the description to the panel frame's width minus 40 pixels, so bitmaps[1] must
		// already be loaded, as rebuildTab does before calling this.
		lines = GameUtils.wrapText(info, bitmaps[1].getWidth() - 40, "", 16);
	}

	/**
	 * Follows the same rules as updateGunPanel, for cannons. It adds an extra "btn_goumai" button
	 * that only unlocked cannons show, and its remove and hasWidget steps keep at most one of each
	 * button.
	 */
	private void updateCannonPanel(byte index)
	{
		String info = TextResources.getStringArray(R.array.cannoninfo)[index];
		if(!itemList.isUnlocked(index))
		{
			removeWidget("zbei");
			removeWidget("btn_goumai");
			removeWidget("cannonup");
			removeWidget("buy");
			addWidget(new Button("buy", R.drawable.btn_shop_buy, R.drawable.btn_shop_buy_2, 158, 277));
		}
		else
		{
			removeWidget("buy");
			if(!itemList.isEquipped(selected))
			{
				if(!hasWidget("zbei"))
				{
					addWidget(new Button("zbei", R.drawable.btn_zhuangbei, R.drawable.btn_zhuangbei_2, 198, 277));
				}
			}
			else removeWidget("zbei");
			if(!hasWidget("btn_goumai"))
			{
				addWidget(new Button("btn_goumai", R.drawable.btn_goumai, R.drawable.btn_goumai_2, 117, 277));
			}
			if(!hasWidget("cannonup"))
			{
				addWidget(new Button("cannonup", R.drawable.btn_upgrade, R.drawable.btn_upgrade_2, 279, 277));
			}
		}
		lines = GameUtils.wrapText(info, bitmaps[1].getWidth() - 40, "", 16);
	}

	/**
	 * Recycles every non-null entry and then nulls the array, so a second call does nothing.
	 */
	private void recycleBitmaps()
	{
		if(bitmaps != null)
		{
			int count = bitmaps.length;
			for(int i = 0; i < count; i++)
			{
				Bitmap bitmap = bitmaps[i];
				if(bitmap != null)
				{
					bitmap.recycle();
				}
			}
			bitmaps = null;
		}
	}

	/**
	 * Resets the screen to the current tab. It only adds widgets, so the tab switches in onClick
	 * call removeExtraButtons before it.
	 */
	private void rebuildTab()
	{
		recycleBitmaps();
		selected = 0;
		if(itemList != null)
		{
			itemList.release();
			itemList = null;
		}
		// The choice frame's width, minus a per-tab offset, is passed to every addItem call.
		int choiceWidth = images[2].getWidth();
		switch(tab)
		{
		default:
			break;
		case 0:
			bitmaps = new Bitmap[2];
			bitmaps[1] = GameUtils.loadBitmap(R.drawable.ui_kuangjia2);
			itemList = new ItemList(350);
			// Gun 1 unlocks once a stage is in progress or stage 10 has been reached. Gun 3
			// unlocks at rank 9 or once its flag is set, and setting the flag here keeps it
			// unlocked on later builds.
			if(SaveManager.currentStage > 0 || GameUtils.hero.maxStage >= 10)
			{
				((Unit)GameUtils.hero.guns.elementAt(1)).setUnlocked(true);
			}
			if(GameUtils.hero.rank >= 9 || GameUtils.hero.fourthGunUnlocked)
			{
				((Unit)GameUtils.hero.guns.elementAt(3)).setUnlocked(true);
				GameUtils.hero.fourthGunUnlocked = true;
			}
			int gunIcons[] = {
				R.drawable.upgunb1, R.drawable.upgunb2, R.drawable.upgunb3, R.drawable.upgunb4
			};
			for(byte index = 0; index < 4; index++)
			{
				boolean unlocked = ((Unit)GameUtils.hero.guns.elementAt(index)).isUnlocked();
				// Locked items get the noactive frame instead of the choose frame. The icon bitmap
				// is loaded again for each item on every rebuild.
				SelectableItem item = new SelectableItem(unlocked, images[7], unlocked ? images[2] : images[3], GameUtils.loadBitmap(gunIcons[index]), images[4], images[5]);
				if(GameUtils.hero.equippedGun == index)
				{
					item.setEquipped(true);
				}
				if(index == 0)
				{
					item.setSelected(true);
				}
				itemList.addItem(item, choiceWidth - 10);
			}
			if(GameUtils.guideStep == 1)
			{
				// guide step: the upgrade button is shown on its own over a dimmed screen
				upb = new Button("gunup", R.drawable.btn_upgrade, R.drawable.btn_upgrade_2, 279, 277);
				infoBox = new InfoBox(R.string.winfo1, (byte)2, 299, 257);
				// In the guide step, the hero gets 300 gold whenever hasGold(300) reports false.
				if(!GameUtils.hero.hasGold(300))
				{
					GameUtils.hero.addGold(300);
				}
			} else
			{
				addWidget(new Button("gunup", R.drawable.btn_upgrade, R.drawable.btn_upgrade_2, 279, 277));
			}
			updateGunPanel(selected);
			return;

		case 1:
			bitmaps = new Bitmap[2];
			bitmaps[1] = GameUtils.loadBitmap(R.drawable.ui_kuangjia2);
			itemList = new ItemList(370);
			// Cannon 1 unlocks at stage 14 and cannon 2 at stage 26; both also unlock whenever a
			// stage is in progress.
			if(SaveManager.currentStage > 0 || GameUtils.hero.maxStage >= 14)
			{
				((Unit)GameUtils.hero.cannons.elementAt(1)).setUnlocked(true);
			}
			if(SaveManager.currentStage > 0 || GameUtils.hero.maxStage >= 26)
			{
				((Unit)GameUtils.hero.cannons.elementAt(2)).setUnlocked(true);
			}
			int cannonIcons[] = {
				R.drawable.upcannon0, R.drawable.upcannon1, R.drawable.upcannon2
			};
			for(byte index = 0; index < 3; index++)
			{
				boolean unlocked = ((Unit)GameUtils.hero.cannons.elementAt(index)).isUnlocked();
				SelectableItem item = new SelectableItem(unlocked, images[7], unlocked ? images[2] : images[3], GameUtils.loadBitmap(cannonIcons[index]), images[4], images[5]);
				if(GameUtils.hero.equippedCannon == index)
				{
					item.setEquipped(true);
				}
				if(index == 0)
				{
					item.setSelected(true);
				}
				itemList.addItem(item, choiceWidth - 2);
			}

			// These two buttons are added before updateCannonPanel, which removes them again when
			// cannon 0 is locked.
			addWidget(new Button("btn_goumai", R.drawable.btn_goumai, R.drawable.btn_goumai_2, 117, 277));
			addWidget(new Button("cannonup", R.drawable.btn_upgrade, R.drawable.btn_upgrade_2, 279, 277));
			updateCannonPanel(selected);
			return;

		case 2:
			bitmaps = new Bitmap[5];
			bitmaps[1] = GameUtils.loadBitmap(R.drawable.rankrim);
			// bonusThreshold still holds the value from the previous rank-tab build here, or 0 on
			// the first build, because it is recomputed further down.
			if(bonusThreshold != -1)
			{
				bitmaps[2] = GameUtils.loadBitmap(R.drawable.wordnedd);
			}
			byte rank = GameUtils.hero.rank;
			int rankIcons[] = {
				R.drawable.ui_bjunxian1, R.drawable.ui_bjunxian2, R.drawable.ui_bjunxian3, R.drawable.ui_bjunxian4, R.drawable.ui_bjunxian5, R.drawable.ui_bjunxian6, R.drawable.ui_bjunxian7, R.drawable.ui_bjunxian8, R.drawable.ui_bjunxian9, R.drawable.ui_bjunxian10
			};
			// rank indexes rankIcons directly, so it must lie between 0 and 9.
			bitmaps[3] = GameUtils.loadBitmap(rankIcons[rank]);
			bitmaps[4] = GameUtils.loadBitmap(R.drawable.star);
			// The double-experience button appears only while the multiplier is below 10, and
			// onLeave removes it once that limit is reached.
			if(GameUtils.hero.expMultiplier < 10)
			{
				addWidget(new Button("two", R.drawable.double1_2, R.drawable.double1, 100, 214));
			}
			String rankInfo[] = TextResources.getStringArray(R.array.rankinfo);
			lines = new Vector(rankInfo.length, 1);
			int count = rankInfo.length;
			for(int n = 0; n < count; n++)
			{
				lines.add(rankInfo[n]);
			}

			// threshold for each rank; -1 once the highest rank is reached
			int rankThresholds[] = new int[10];
			rankThresholds[1] = 5000;
			rankThresholds[2] = 25000;
			rankThresholds[3] = 80000;
			rankThresholds[4] = 180000;
			rankThresholds[5] = 350000;
			rankThresholds[6] = 600000;
			rankThresholds[7] = 900000;
			rankThresholds[8] = 1300000;
			rankThresholds[9] = 2000000;
			// Example: rank 3 gives rankThresholds[4], which is 180000, and rank 9 gives -1, which
			// hides the threshold in draw. Index 0 is never read, because the lookup is always
			// rank + 1.
			bonusThreshold = GameUtils.hero.rank < 9 ? rankThresholds[GameUtils.hero.rank + 1] : -1;
			// Example: 180000 has 6 digits, so (104 - 96) / 2 + 106 = 110; 5000 has 4 digits, so
			// (104 - 64) / 2 + 106 = 126.
			thresholdX = (104 - String.valueOf(bonusThreshold).length() * 16) / 2 + 106;
			// replace the "tmd" placeholder in the first line with the current rank
			String first = (String)lines.elementAt(0);
			int pos = first.indexOf("tmd");
			// pos + 3 skips the three placeholder characters, so the first rankinfo entry must
			// contain "tmd".
			StringBuffer buffer = (new StringBuffer()).append(first.substring(0, pos)).append(GameUtils.hero.rank).append(first.substring(pos + 3));
			lines.removeElementAt(0);
			lines.add(0, buffer.toString());
			return;
		}
	}

	// drops every widget after the first five (the tabs, back and gold)
	private void removeExtraButtons()
	{
		// Example: with eight widgets, index 5 is removed three times, leaving the five
		// constructor buttons. Because i counts down from the starting size, the removals don't
		// disturb the loop bound.
		for(int i = widgets.size(); 5 < i; i--)
		{
			widgets.removeElementAt(5);
		}

	}

	@Override
	public final void release()
	{
		// Frees the same resources that rebuildTab frees, plus the guide button and box. Each
		// field is nulled, so a repeated call skips it.
		super.release();
		recycleBitmaps();
		lines = null;
		if(itemList != null)
		{
			itemList.release();
			itemList = null;
		}
		if(upb != null)
		{
			upb.release();
			upb = null;
		}
		if(infoBox != null)
		{
			infoBox.release();
			infoBox = null;
		}
	}

	@Override
	public final void draw(Canvas g)
	{
		// Draw order: the frame, the experience and gold counters, the item list, the tab panel,
		// the widgets, and last the guide overlay, so the overlay covers everything else.
		ScreenLayout.reset();
		Painter.drawImage(g, images[0], 240, 160, 3);
		Painter.drawImage(g, images[1], 20, 24, 20);
		Painter.drawImage(g, images[6], 140, 27, 20);
		Painter.drawNumber(g, GameUtils.hero.getMoney(), 170, 30);
		Painter.drawNumber(g, GameUtils.hero.getExp(), 42, 30);
		if(itemList != null)
		{
			itemList.draw(g);
		}
		Painter.setColor(0xcc8204);
		if(tab == 2)
		{
		    Painter.setTextSize(20);
			// Draws the fixed label followed by the experience multiplier, cast to int.
			Painter.drawString(g, "\u5F53\u524D\u7ECF\u9A8C\u500D\u6570\uFF1A" + (int)GameUtils.hero.expMultiplier, 20, 278, 20);
			Painter.setTextSize(16);
			Painter.drawImage(g, bitmaps[1], 240, 65, 20);
			Painter.drawImage(g, images[2], 106, 32, 20);
			Painter.drawImage(g, bitmaps[3], 106, 64, 20);
			if(bonusThreshold != -1)
			{
				Painter.drawImage(g, bitmaps[2], 106, 177, 20);
				Painter.drawNumber(g, bonusThreshold, thresholdX, 205);
			}
			Painter.drawString(g, (String)lines.elementAt(0), 260, 76, 20);
			Painter.setColor(0x999999);
			// The remaining rank lines start at y 94 and step down by 18. One star is drawn per
			// rank beside them; for example, rank 3 draws stars at y 98, 116 and 134.
			int i = lines.size();
            for(byte j=1; j<i; j++){
            	Painter.drawString(g, (String)lines.elementAt(j), 260, 94 + 18 * (j - 1), 20);
            }
			for(byte j = 1; j < GameUtils.hero.rank + 1; j++)
			{
				Painter.drawImage(g, bitmaps[4], 229, 98 + (j - 1) * 18, 20);
			}

		} else
		{
			Painter.drawImage(g, bitmaps[1], 92, 172, 20);
			int i = lines.size();
			// Description lines start at y 185 and step down by 18 pixels inside the frame drawn
			// at y 172.
			for(byte j = 0; j < i; j++)
			{
				Painter.drawString(g, (String)lines.elementAt(j), 115, 185 + 18 * j, 20);
			}

		}
		drawWidgets(g);
		if(upb != null)
		{
			// Dims the whole screen with a translucent black rectangle before drawing the guide
			// button and box on top.
			Painter.fillRect(g, 150, 0, 0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
			upb.draw(g);
			infoBox.draw(g);
		}
	}

	@Override
	public final void enter()
	{
		// The guide box is shown on every entry while the guide step is 1 and the box still
		// exists.
		if(GameUtils.guideStep == 1 && infoBox != null)
		{
			infoBox.show();
		}
		// Dialog 22 equips a bought weapon after onLeave rebuilt the list: tick it here.
		byte equipped = tab == 0 ? GameUtils.hero.equippedGun : GameUtils.hero.equippedCannon;
		if(itemList != null && !itemList.isEquipped(equipped))
		{
			itemList.setEquipped(equipped);
			if(tab == 0) updateGunPanel(selected); else updateCannonPanel(selected);
		}
	}

	@Override
	public final void goBack()
	{
		SoundManager.getInstance().playSound(R.raw.beatsound);
		ScreenManager.getInstance().pop();
	}

	@Override
	public final void onTouchDown()
	{
		// While the guide button exists, it is the only touch target, and the list and widgets are
		// skipped.
		if(upb != null)
		{
			upb.checkTouch();
			return;
		}
		if(findPressedWidget() == null)
		{
			// The list receives only touches that no widget took, and none on the rank tab, where
			// no list exists.
			if(tab != 2)
			{
				itemList.onTouchDown();
			}
		}
	}

	@Override
	public final void onClick()
	{
		if(upb != null)
		{
			// Any click on the guide button ends the guide overlay and opens UpgradeDialog for the
			// selected gun, which rebuildTab had set to 0.
			if(upb.getClickedName() != null)
			{
				upb.release();
				upb = null;
				infoBox.release();
				infoBox = null;
				ScreenManager.getInstance().push(new UpgradeDialog((Unit)GameUtils.hero.guns.elementAt(selected)));
			}
			return;
		}
		String s = findWidgetAction();
		if(s != null)
		{
			if(s.equals("gun"))
			{
				// A tab button does nothing when its tab is already active. Otherwise the extra
				// buttons are removed before the tab changes, so rebuildTab starts from the five
				// fixed widgets.
				if(tab != 0)
				{
					removeExtraButtons();
					tab = 0;
					rebuildTab();
				}
			} else
			if(s.equals("artillery"))
			{
				if(tab != 1)
				{
					removeExtraButtons();
					tab = 1;
					rebuildTab();
				}
			} else
			if(s.equals("rank"))
			{
				if(tab != 2)
				{
					removeExtraButtons();
					tab = 2;
					rebuildTab();
				}
			} else
			if(s.equals("gunup"))
			{
				ScreenManager.getInstance().push(new UpgradeDialog((Unit)GameUtils.hero.guns.elementAt(selected)));
			} else
			if(s.equals("cannonup"))
			{
				ScreenManager.getInstance().push(new UpgradeDialog((Unit)GameUtils.hero.cannons.elementAt(selected)));
			} else
			if(s.equals("btn_goumai"))
			{
				// BuyDialog receives only the item index, not the tab.
				ScreenManager.getInstance().push(new BuyDialog(selected));
			} else
			if(s.equals("gold"))
			{
				CFPActivity.instance.handler.sendEmptyMessage(4);
			} else
			if(s.equals("zbei"))
			{
				// Equipping sets the list tick, stores the index in the hero field for the current
				// tab and saves it, then hides the equip button because the item is now equipped.
				itemList.setEquipped(selected);
				if(tab == 0)
				{
					GameUtils.hero.equippedGun = selected;
					GameUtils.hero.saveGuns();
				} else
				{
					GameUtils.hero.equippedCannon = selected;
					GameUtils.hero.saveCannons();
				}
				removeWidget("zbei");
			} else
			if(s.equals("back"))
			{
				ScreenManager.getInstance().pop();
			} else
			if(s.equals("two"))
			{
				// buyItemIndex is read back in onLeave to pick the buy_name entry that is logged.
				GameUtils.buyItemIndex = 1;
				BuildManager.prepare();
				BuildManager.purchase();
			} else
			if(s.equals("buy"))
			{
				// Index 9 marks a locked-weapon purchase, and onLeave turns it into a buy_name
				// entry.
				GameUtils.buyItemIndex = 9;
				BuildManager.prepare();
				BuildManager.purchase();
			}
		} else
		{
			if(itemList != null)
			{
				// -1 means no item was hit. Any other index becomes the selection and refreshes
				// the panel for the current tab.
				byte clicked = itemList.getClickedIndex();
				if(clicked != -1)
				{
					selected = clicked;
					if(tab == 0)
					{
						updateGunPanel(selected);
					} else
					{
						updateCannonPanel(selected);
					}
				}
			}
		}
	}

	/**
	 * Grants the item for the current tab and logs the purchase. Both events use
	 * buyNames[buyItemIndex], so buyItemIndex must index buy_name. selected must fit itemNames: 0 to 3 for
	 * guns, 0 to 2 for cannons.
	 */
	@Override
	public final void onLeave()
	{
		String buyNames[] = CFPActivity.instance.getResources().getStringArray(R.array.buy_name);
		// The row is chosen by tab and the column by selected. The rank tab reads only buyNames.
		String itemNames[][] = {
			{
				"\u8f7b\u673a\u67aa", "\u91cd\u673a\u67aa", "\u52a0\u7279\u6797\u673a\u67aa", "\u53cc\u8054\u673a\u67aa"
			}, {
				"\u8feb\u673a\u70ae", "\u53cd\u5766\u514b\u70ae", "\u9ad8\u5c04\u70ae"
			}, {
				"\u7ecf\u9a8c\u52a0\u500d"
			}
		};
		Map map = new HashMap();
		if(tab == 0)
		{
			// The "ok" value joins the buy name and the item name with an underscore.
			map.put("ok", (new StringBuilder(String.valueOf(buyNames[GameUtils.buyItemIndex]))).append("_").append(itemNames[0][selected]).toString());
			((Unit)GameUtils.hero.guns.elementAt(selected)).setUnlocked(true);
			// Guns 2 and 3 also set hero flags, and gun 3's flag makes rebuildTab unlock it again
			// on later builds.
			if(selected == 2)
			{
				GameUtils.hero.thirdGunUnlocked = true;
			}
			else if(selected == 3)
			{
				GameUtils.hero.fourthGunUnlocked = true;
			}
			// Dialog 22 equips the bought weapon, and enter then ticks it in the rebuilt list.
			ScreenManager.getInstance().push(new MessageDialog(R.string.buyweaponinfo, (byte)22));
			GameUtils.selectionType = 0;
			GameUtils.selectedValue = selected;
			// selectedValue and the "ok" log value are taken from selected before this call, because
			// rebuildTab resets selected to 0.
			rebuildTab();
		} else
		if(tab == 1)
		{
			map.put("ok", (new StringBuilder(String.valueOf(buyNames[GameUtils.buyItemIndex]))).append("_").append(itemNames[1][selected]).toString());
			((Unit)GameUtils.hero.cannons.elementAt(selected)).setUnlocked(true);
			ScreenManager.getInstance().push(new MessageDialog(R.string.buyweaponinfo, (byte)22));
			GameUtils.selectionType = 1;
			GameUtils.selectedValue = selected;
			rebuildTab();
		} else
		{
			// The rank tab unlocks nothing here. It only removes the double button once the
			// multiplier reaches 10.
			map.put("ok", buyNames[GameUtils.buyItemIndex]);
			if(GameUtils.hero.expMultiplier >= 10)
			{
				removeWidget("two");
			}
		}
		// Example: mode 1 and stage 5 give "Lv1_5".
		map.put("level", (new StringBuilder("Lv")).append((int)SaveManager.lastMode).append("_").append((int)GameUtils.hero.currentStage).toString());
		// Hands the map to com.flurry.android.r.a under "Buy", then a second map under "Buy State"
		// that maps the buy name to "ok".
		com.flurry.android.r.a("Buy", map);
		Map map1 = new HashMap();
		map1.put(buyNames[GameUtils.buyItemIndex], "ok");
		com.flurry.android.r.a("Buy State", map1);
	}

}
