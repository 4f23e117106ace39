/*
 * Lays out one ShopItemButton per entry in amounts, each named ugold plus its index. The buttons
 * are stacked down the middle of the frame, with each amount drawn from the yellow digit strip. A
 * press sends that amount on; this screen stays open until the platform answers through onLeave.
 * It draws the current paid balance at its top right.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.BuildManager;
import com.game.cfph.element.Button;
import com.game.cfph.element.ShopItemButton;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.tonegames.cfp_nomal.R;

/**
 * Tops up the paid currency: each button asks the billing bridge for that amount
 * (GameUtils.changeMoney with a positive amount). When the platform reports the payment, the
 * bridge calls onLeave, which returns to the shop.
 */
public final class BuyUGoldScreen extends MessageDialog {
	private static final short[] amounts = { 10, 50, 100 };

	public BuyUGoldScreen() {
		layerId = 15;
		BuildManager.getInstance().refresh();
		layoutButtons();
	}

	@Override
	public final void layoutButtons() {
		images = new Bitmap[4];
		images[0] = GameUtils.loadBitmap(R.drawable.menukuang2);
		images[1] = GameUtils.loadBitmap(R.drawable.btnup_ucoin);
		images[2] = GameUtils.loadBitmap(R.drawable.btnup_ucoin_2);
		images[3] = GameUtils.loadBitmap(R.drawable.yellow_shop);
		centerOnBitmap();
		int buttonX = originX + (width - images[1].getWidth()) / 2;
		for (byte i = 0; i < amounts.length; i++) {
			ShopItemButton button = new ShopItemButton("ugold" + i, images[1], images[2], buttonX,
					originY + 50 + i * (images[1].getHeight() + 6));
			button.setPrice(amounts[i]);
			button.setDigits(images[3]);
			addWidget(button);
		}
		addWidget(new Button("back", R.drawable.btn_cancel, R.drawable.btn_cancel_2, (originX + width) - 95, (originY + height) - 35));
		lines = GameUtils.wrapText("\u8bf7\u9009\u62e9\u5145\u503c\u6570\u989d", width - 40, "", fontSize);
		textX = originX + 20;
		textY = originY + 20;
	}

	@Override
	public final void draw(Canvas canvas) {
		super.draw(canvas);
		Painter.drawValue(canvas, GameUtils.getMoney(), originX + width - 60, originY + 20);
	}

	@Override
	public final void onClick() {
		String name = findWidgetAction();
		if (name != null) {
			if (name.equals("back")) {
				ScreenManager.getInstance().pop();
			} else {
				// The index is the character after the five letters of ugold. For example, ugold1
				// gives index 1, so 50 is requested.
				GameUtils.changeMoney(amounts[name.charAt(5) - '0']);
			}
		}
	}

	@Override
	public final void onLeave() {
		ScreenManager.getInstance().pop();
	}
}
