/*
 * An invisible screen that only opens MyView. When entered it pops itself first and then starts
 * the activity, so the menu beneath is already on top when the player comes back.
 */
package com.game.cfph.screen;

import android.content.Intent;
import android.graphics.Canvas;

import com.game.cfph.CFPActivity;
import com.game.cfph.MyView;

/**
 * "more" on the main menu: opens the offers wall (MyView) and returns to the menu, which stays
 * drawn beneath it.
 */
public final class MoreScreen extends Screen {
	public MoreScreen() {
		// Hidden and drawing nothing, so the menu beneath stays shown.
		layerId = 19;
		visible = false;
	}

	@Override
	public final void draw(Canvas canvas) {
	}

	@Override
	public final void enter() {
		ScreenManager.getInstance().pop();
		CFPActivity.instance.startActivity(new Intent(CFPActivity.instance, MyView.class));
	}

	@Override
	public final void goBack() {
		ScreenManager.getInstance().pop();
	}

	@Override
	public final void onTouchDown() {
	}

	@Override
	public final void onClick() {
	}

	@Override
	public final void onLeave() {
	}
}
