/*
 * Shows the hero's bankers over the scrolling map. It lets the player drag to scroll and tap a
 * banker to open its BankerInfoScreen. The constructor picks a rank image, adds a back button,
 * selects the banker at the given index and moves the camera to it. draw shifts the canvas by
 * -offsetX, paints the map, bankers, money, rank image and buttons, then shifts back.
 * selectedIndex ties together the constructor, goBack and onClick, which each set or clear that
 * banker's selection.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.StringTable.ScreenLayout;
import com.game.cfph.element.Button;
import com.game.cfph.model.MapCamera;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.tonegames.cfp_nomal.R;

public final class TowerPlaceScreen extends Screen {
	
    /**
     * Index into hero.bankers. It stays 0 if the constructor's index held no banker.
     */
    private byte selectedIndex;

		
    public TowerPlaceScreen(byte index) {
        layerId = 11;
        images = new Bitmap[1];
        // hero.rank must be 0 to 9 to pick one of the ten images.
        images[0] = GameUtils.loadBitmap(new int[] {
								R.drawable.ui_junxian1, R.drawable.ui_junxian2, R.drawable.ui_junxian3
        , R.drawable.ui_junxian4, R.drawable.ui_junxian5, R.drawable.ui_junxian6
        , R.drawable.ui_junxian7, R.drawable.ui_junxian8, R.drawable.ui_junxian9
        , R.drawable.ui_junxian10}[(GameUtils.hero.rank)]);

        // With a screenWidth of 480, the back button sits at x 350.
        addWidget(new Button("back", R.drawable.btn_bfanhui, R.drawable.btn_bfanhui_2, GameUtils.screenWidth - 100 - 20-10, 257,ScreenLayout.offsetX));
        if (GameUtils.hero.bankers[index] != null) {
            selectedIndex = index;
            GameUtils.hero.bankers[index].setSelected(true);
			// For example, screenWidth 480 and a banker at (500, 300) give a camera position of
			// (300, 160).
			MapCamera.x = (GameUtils.hero.bankers[index].x - GameUtils.screenWidth / 2) + 40;
			MapCamera.y = (GameUtils.hero.bankers[index].y - 160) + 20;
        }
    }

    @Override
    public final void draw(Canvas g) {
			// This shift is undone by the translate at the end of draw, so the two must stay
			// paired.
			g.translate(-ScreenLayout.offsetX, 0);
        GameManager.getInstance().camera.draw(g);
        for (byte i = 0; i < GameUtils.hero.bankers.length; i++) {
            if (GameUtils.hero.bankers[i] != null) {
                // BankerInfoScreen.onLeave is what sets placed, which moves a banker from 150 to
                // -1 here.
                GameUtils.hero.bankers[i].draw(g, true, GameUtils.hero.bankers[i].placed
                        ? -1 : 150);
            }
        }
        Painter.drawMoney(g, GameUtils.hero.getMoney(), GameUtils.screenWidth / 2 + 70);
    		Painter.drawImage(g, images[0], GameUtils.screenWidth - 50, 15, 20);
        drawWidgets(g);
        g.translate(ScreenLayout.offsetX, 0);
    }

    @Override
    public final void enter() {
        // The camera updates first, then every non-null banker.
        GameManager.getInstance().camera.update();
        for (byte i= 0;i < GameUtils.hero.bankers.length; i++) {
            if (GameUtils.hero.bankers[i] != null) {
							GameUtils.hero.bankers[i].update();
            }
        }
    }

    @Override
    public final void goBack() {
        // The pop comes before deselecting, and the selection is cleared only if the array and
        // that slot are non-null.
        ScreenManager.getInstance().pop();
        SoundManager.getInstance().playSound(R.raw.beatsound);
        if (GameUtils.hero.bankers != null  && GameUtils.hero.bankers[selectedIndex] != null) {
            GameUtils.hero.bankers[selectedIndex].setSelected(false);
        }
    }

	@Override
	public final void onTouchDown() {
		// dragging outside the buttons scrolls the map
		if(findPressedWidget()==null){
        // The drag since the last recorded touch is doubled and reversed. A 10 px drag right
        // scrolls the camera 20 px left. The stored position then moves forward so the next move
        // is measured from here.
        int touchDeltaX = GameUtils.touchX - GameUtils.lastTouchX;
        int touchDeltaY = GameUtils.touchY - GameUtils.lastTouchY;
			GameManager.getInstance().camera.scroll((-touchDeltaX) * 2, (-touchDeltaY) * 2);
            GameUtils.lastTouchX = GameUtils.touchX;
        GameUtils.lastTouchY = GameUtils.touchY;
		}
	}

	@Override
	public final void onClick() {
        String action = findWidgetAction();
        if (action != null) {
            if (action.equals("back")) {
                ScreenManager.getInstance().pop();
                if (GameUtils.hero.bankers != null&& GameUtils.hero.bankers[selectedIndex] != null) {
                    GameUtils.hero.bankers[selectedIndex].setSelected(false);
                }
            }
        } else if (GameUtils.hero.bankers != null && GameUtils.hero.bankers[selectedIndex] != null) {
            byte i;
            for (i = 0; i < GameUtils.hero.bankers.length; i++) {
                if (GameUtils.hero.bankers[i] != null
                        && GameUtils.hero.bankers[i].isTouched()) {
					SoundManager.getInstance().playSound(R.raw.beatsound);
                    // Selection moves to the tapped banker so exactly one stays highlighted.
                    if (selectedIndex != i) {
                        GameUtils.hero.bankers[selectedIndex].setSelected(false);
                        selectedIndex = i;
                        GameUtils.hero.bankers[selectedIndex].setSelected(true);
                    }
                    // setBanker runs before the push because the dialog's layout and drawing need
                    // the banker.
                    BankerInfoScreen bankerInfoScreen = new BankerInfoScreen();
                    bankerInfoScreen.setBanker(GameUtils.hero.bankers[i]);
					ScreenManager.getInstance().push(bankerInfoScreen);
                }
            }
        }
	}

    @Override
    public final void onLeave() {
    }
}
