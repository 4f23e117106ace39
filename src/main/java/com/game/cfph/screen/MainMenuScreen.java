/*
 * Runs a three-mode menu screen: a settings panel with music, sound and vibration switches, a grid
 * of unit label images (archive mode), and a paged help grid. setState is the one switch between
 * modes. It drops the current buttons and grid, builds the ones for the new mode and stores state,
 * which draw, enter, onTouchDown and onClick all branch on. Toggles write straight to the
 * SaveManager flags, which are saved only when the screen is left from the main mode through back.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.sound.SoundManager;
import com.game.cfph.element.Button;
import com.game.cfph.StringTable.ScreenLayout;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.ItemGrid;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

public final class MainMenuScreen extends Screen {
	private Bitmap background;
	private Bitmap overlay;
	/**
	 * Mode codes kept in state; setState and every input and drawing handler switch on them.
	 */
	private final byte STATE_MAIN = 1;
	private final byte STATE_ARCHIVE = 2;
	private final byte STATE_HELP = 3;
	private byte state;
	private int offsetY;
	private int offsetX = 0;
	/**
	 * Chosen by the caller. When false, the main mode has only the back button, so the archive and
	 * help modes cannot be reached.
	 */
	private boolean showUnitButtons;
	/**
	 * Non-null only in archive and help modes. enter, onTouchDown, draw and onClick use it
	 * whenever state is not main, with no null check.
	 */
	private ItemGrid itemGrid;

	public MainMenuScreen(boolean showUnitButtons) {
		offsetY = 0;
		layerId = 8;
		this.showUnitButtons = showUnitButtons;
		setState(STATE_MAIN);
	}

	/**
	 * Old widgets and the old grid are released first, so each mode starts with only its own
	 * buttons.
	 */
	private void setState(byte state) {
		releaseWidgets();
		if (itemGrid != null) {
			itemGrid.release();
			itemGrid = null;
		}
		switch (state) {
		case STATE_MAIN:
			// The seven-slot array is made only here. Archive mode fills slots 5 and 6 of it and
			// draws slot 0, so main mode must run before archive, which the constructor ensures.
			images = new Bitmap[7];
			images[0] = GameUtils.loadBitmap(R.drawable.mene_beijing2);
			images[1] = GameUtils.loadBitmap(R.drawable.setting_content);
			images[2] = GameUtils.loadBitmap(R.drawable.word_help);
			images[3] = GameUtils.loadBitmap(R.drawable.btn_setting);
			images[4] = GameUtils.loadBitmap(R.drawable.btn_setting_2);
			if (showUnitButtons) {
				addWidget(new Button("newsolider",
						R.drawable.btn_newsolider, R.drawable.btn_newsolider_2,
						122, 206));
				addWidget(new Button("enemy", R.drawable.btn_enemy,
						R.drawable.btn_enemy_2, 280, 206));
			}
			addWidget(new Button("back", R.drawable.btn_bfanhui,
					R.drawable.btn_bfanhui_2, 342, 268));
			// Centres the settings panel on a 480x320 layout. A 300x200 panel gives offsetX 90 and
			// offsetY 60, the origin for the toggle icons and their hit boxes.
			offsetX = (480 - images[1].getWidth()) / 2;
			offsetY = (320 - images[1].getHeight()) / 2;
			break;
		case STATE_ARCHIVE:
			images[5] = GameUtils.loadBitmap(R.drawable.archivebg);
			images[6] = GameUtils.loadBitmap(R.drawable.word_enemy);
			addWidget(new Button("back", R.drawable.btn_bfanhui,
					R.drawable.btn_bfanhui_2, 342, 268));
			itemGrid = new ItemGrid(14, 76, 455, 190, true);
			itemGrid.setImages(new int[] { R.drawable.word_solider,
					R.drawable.word_off, R.drawable.word_para,
					R.drawable.word_eng, R.drawable.word_air,
					R.drawable.word_landing, R.drawable.word_jeep,
					R.drawable.word_armove, R.drawable.word_am,
					R.drawable.word_clean, R.drawable.word_main });
			break;
		case STATE_HELP:
			// Full-screen grid with paging, one page per help image.
			itemGrid = new ItemGrid(0, 0, 480, 321, false);
			itemGrid.enablePaging();
			itemGrid.setPageIndicator(210, 300, (byte) 4);
			itemGrid.setImages(new int[] { R.drawable.help_height,
					R.drawable.help_playing, R.drawable.help_weapon,
					R.drawable.help_game });
			addWidget(new Button("back", R.drawable.btn_bfanhui,
					R.drawable.btn_bfanhui_2, 342, 268));
			break;
		}
		this.state = state;
	}

	@Override
	public void release() {
		super.release();
		if (background != null) {
			background.recycle();
			background = null;
		}
		if (overlay != null) {
			overlay.recycle();
			overlay = null;
		}
		if (spriteRects != null) {
			spriteRects = null;
		}
		if (itemGrid != null) {
			itemGrid.release();
			itemGrid = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		ScreenLayout.reset();
		switch (state) {
		case STATE_MAIN:
			Painter.drawImage(canvas, images[0], 240, 160, 3);
			Painter.drawImage(canvas, images[1], offsetX, offsetY, 20);
			Painter.drawImage(canvas, images[2], 240, 0, 17);
			// Each switch is a pair of icons at x +130 and +207. The flag picks which bitmap each
			// icon shows, so the two always show opposite images and swap when the flag changes.
			Painter.drawImage(canvas, !SaveManager.musicOn ? images[3] : images[4],
					offsetX + 130, offsetY + 25, 20);
			Painter.drawImage(canvas, SaveManager.musicOn ? images[3] : images[4],
					offsetX + 207, offsetY + 25, 20);
			Painter.drawImage(canvas, !SaveManager.soundOn ? images[3] : images[4],
					offsetX + 130, offsetY + 60, 20);
			Painter.drawImage(canvas, SaveManager.soundOn ? images[3] : images[4],
					offsetX + 207, offsetY + 60, 20);
			Painter.drawImage(canvas, !SaveManager.vibrateOn ? images[3] : images[4],
					offsetX + 130, offsetY + 93, 20);
			Painter.drawImage(canvas, SaveManager.vibrateOn ? images[3] : images[4],
					offsetX + 207, offsetY + 93, 20);
			break;
		case STATE_HELP:
		case STATE_ARCHIVE:
			if (state == STATE_ARCHIVE) {
				Painter.drawImage(canvas, images[0], 240, 160, 3);
				Painter.drawImage(canvas, images[5], 240, 160, 3);
				Painter.drawImage(canvas, images[6], 240, 0, 17);
			}
			// Help mode draws only the grid, which covers the whole layout itself.
			itemGrid.draw(canvas);
			break;
		}
		drawWidgets(canvas);
	}

	@Override
	public void enter() {
		// Advances the grid in archive and help modes; main mode has nothing to update.
		if (state != STATE_MAIN) {
			itemGrid.update();
		}
	}

	@Override
	public void goBack() {
		SoundManager.getInstance().playSound(R.raw.beatsound);
		switch (state) {
		case STATE_MAIN:
			// Settings and progress are saved before leaving so toggles changed here are kept; in
			// other modes back only returns to the main panel.
			SaveManager.saveSettings();
			SaveManager.saveProgress();
			ScreenManager.getInstance().pop();
			break;
		default:
			setState(STATE_MAIN);
		}
	}

	@Override
	public void onTouchDown() {
		// A touch goes to the grid only if it missed every button, so pressing back does not also
		// press a grid item.
		if (findPressedWidget() == null && state != STATE_MAIN) {
			itemGrid.onTouchDown();
		}
	}

	@Override
	public void onClick() {
		String action = findWidgetAction();
		switch (state) {
		case STATE_ARCHIVE:
			// Touches off the buttons are ignored; the archive grid gets no click.
			if (action == null || !action.equals("back"))
				return;
			setState(STATE_MAIN);
			break;
		case STATE_MAIN:
			// With no button hit, the touch is tested against six boxes of 36 px, each starting 5
			// px left of and above its icon; with offsetX 90 and offsetY 60 the music-on box
			// starts at 215, 80.
			if (action == null) {
				// Settings toggles: left column switches on, right column switches off
				if (GameUtils.isTouched(this.offsetX + 130 - 5, this.offsetY + 25 - 5,
						36, 36)) {
					SaveManager.musicOn = true;
					SoundManager.getInstance().playMusic();
					SoundManager.getInstance().playSound(R.raw.beatsound);
				} else if (GameUtils.isTouched(this.offsetX + 207 - 5, this.offsetY + 25
						- 5, 36, 36)) {
					if (SaveManager.musicOn) {
						// Music is stopped only if it was on; turning it on restarts it at once.
						SoundManager.getInstance().stopMusic();
					}
					SaveManager.musicOn = false;
					SoundManager.getInstance().playSound(R.raw.beatsound);
				} else if (GameUtils.isTouched(this.offsetX + 130 - 5, this.offsetY + 60
						- 5, 36, 36)) {
					SaveManager.soundOn = true;
					SoundManager.getInstance().playSound(R.raw.beatsound);
				} else if (GameUtils.isTouched(this.offsetX + 207 - 5, this.offsetY + 60
						- 5, 36, 36)) {
					SaveManager.soundOn = false;
					SoundManager.getInstance().playSound(R.raw.beatsound);
				} else if (GameUtils.isTouched(this.offsetX + 130 - 5, this.offsetY + 93
						- 5, 36, 36)) {
					SaveManager.vibrateOn = true;
					SoundManager.getInstance().playSound(R.raw.beatsound);
				} else if (GameUtils.isTouched(this.offsetX + 207 - 5, this.offsetY + 93
						- 5, 36, 36)) {
					SaveManager.vibrateOn = false;
					SoundManager.getInstance().playSound(R.raw.beatsound);
				}
				return;
			} else if (action.equals("back")) {
				SaveManager.saveSettings();
				SaveManager.saveProgress();
				ScreenManager.getInstance().pop();
			} else if (action.equals("enemy")) {
				setState(STATE_ARCHIVE);
			} else if (action.equals("newsolider")) {
				setState(STATE_HELP);
			}
			break;
		case STATE_HELP:
			if (action != null) {
				if (action.equals("back")) {
					setState(STATE_MAIN);
				}
			} else {
				// Touches that hit no button are forwarded to the help grid.
				itemGrid.onClick();
			}
			break;
		}
	}

	@Override
	public void onLeave() {
	}

}
