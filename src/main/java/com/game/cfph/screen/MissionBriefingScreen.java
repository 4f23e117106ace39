/*
 * Shows the briefing before a level: a framed panel of wrapped description, objective and notice
 * text for the chosen level with four buttons. Over several calls to enter, the panel slides down
 * from above the screen and bounces into place. After level 1, the same enter call also sends
 * empty messages to the activity handler in a fixed three-step rotation and on two 60-second
 * timers. While the tutorial guide is at step 1, a duplicate weapon button and a tip panel are
 * drawn above a second full-screen fill, and only that button takes touches until it is pressed.
 * Buttons push the shop, tower placement or second shop screen, or pop back.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.CFPActivity;
import com.game.cfph.DomobAdManager;
import com.game.cfph.LevelScreen;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.element.Button;
import com.game.cfph.StringTable.TextResources;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.InfoBox;
import com.game.cfph.save.Painter;
import com.tonegames.cfp_nomal.R;

import java.util.Vector;

public final class MissionBriefingScreen extends Screen {
	/**
	 * Static, so the rotation position in enter carries over between briefing screens; it cycles
	 * 0, 1, 2.
	 */
	public static byte cycleIndex = 0;
	private final int fontSize;
	private final int lineHeight;
	/**
	 * Vertical shift for the whole panel. The constructor starts it at -frameY - frameHeight - 60;
	 * a 240 px tall frame gives frameY 40 and an offset of -340, putting the frame bottom 60 px
	 * above the screen top.
	 */
	private int scrollOffset;
	private final int frameX;
	private final int frameY;
	/**
	 * 0 to 4 are slide steps, -1 means finished; it starts at 0 by default.
	 */
	private byte animPhase;
	private Vector objectiveLines;
	private Vector descriptionLines;
	private Vector noticeLines;
	/**
	 * Set only while the guide is at step 1 and cleared once pressed; while non-null it replaces
	 * the normal widgets for input and is drawn above them.
	 */
	private Button highlightButton;
	private InfoBox tipPanel;
	private Bitmap menuBitmap = null;
	private int objectiveY;
	private int noticeY;
	private int descriptionY;
	/**
	 * Zero makes the first rotation step in enter fire at once.
	 */
	private long lastHintTime = 0;
	private int frameWidth;
	private int frameHeight;

	public MissionBriefingScreen(int levelId) {
		layerId = 7;
		visible = false;
		fontSize = 18;
		// Four pixels of leading, so lineHeight is 22.
		lineHeight = fontSize + 4;
		menuBitmap = GameUtils.loadBitmap(R.drawable.menukuang2);
		frameWidth = menuBitmap.getWidth();
		frameHeight = menuBitmap.getHeight();
		frameX = (480 - frameWidth) / 2;
		frameY = (320 - frameHeight) / 2;

		// Add action buttons
		addWidget(new Button("weapon", R.drawable.btn_weapon,
				R.drawable.btn_weapon_2, frameX + 20, frameY + 178));

		// Highlighted weapon button with a tip while the guide is at step 1
		if (GameUtils.guideStep == 1) {
			// Placed exactly over the normal weapon button, so it lines up with it when redrawn
			// above the fill.
			highlightButton = new Button("weapon", R.drawable.btn_weapon,
					R.drawable.btn_weapon_2, frameX + 20, frameY + 178);
			tipPanel = new InfoBox(R.string.winfo0, (byte) 2, frameX + 40,
					frameY + 178 - 20);
		}

		addWidget(new Button("positon", R.drawable.btn_buzhi,
				R.drawable.btn_buzhi_2, frameX + (frameWidth - 77) / 2, frameY
						+ 178));
		addWidget(new Button("shop", R.drawable.btn_sshop,
				R.drawable.btn_sshop_2, frameX + 201, frameY + 178));
		addWidget(new Button("action", R.drawable.btn_action,
				R.drawable.btn_action_2, frameX + frameWidth - 80, frameY
						+ frameHeight));

		// Start off-screen above, then slide down
		scrollOffset = -frameY - frameHeight - 60;

		// Load level briefing text
		int textArrayId = new int[] { R.array.levelsinfo_1, R.array.levelsinfo_2,
				R.array.levelsinfo_3, R.array.levelsinfo_4,
				R.array.levelsinfo_5, R.array.levelsinfo_6,
				R.array.levelsinfo_7, R.array.levelsinfo_8,
				R.array.levelsinfo_9, R.array.levelsinfo_10,
				R.array.levelsinfo_11, R.array.levelsinfo_12,
				R.array.levelsinfo_13, R.array.levelsinfo_14,
				R.array.levelsinfo_15, R.array.levelsinfo_16,
				R.array.levelsinfo_17, R.array.levelsinfo_18,
				R.array.levelsinfo_19, R.array.levelsinfo_20,
				R.array.levelsinfo_21, R.array.levelsinfo_22,
				R.array.levelsinfo_23, R.array.levelsinfo_24,
				R.array.levelsinfo_25, R.array.levelsinfo_26,
				R.array.levelsinfo_27, R.array.levelsinfo_28,
				R.array.levelsinfo_29, R.array.levelsinfo_30 }[levelId - 1];

		// levelId must be 1 to 30 to index the array above. A line whose first three characters
		// match one of these labels, or that starts with the English prefix, is an objective or
		// notice; any other line is description.
		String objectiveLabel = TextResources.getString(R.string.mubiao);
		String noticeLabel = TextResources.getString(R.string.tishi);

		for (String line : TextResources.getStringArray(textArrayId)) {
			// Every line needs at least three characters or substring throws.
			String prefix = line.substring(0, 3);
			if (prefix.equals(objectiveLabel) || line.startsWith("PROJECT:")) {
				objectiveLines = GameUtils.wrapText(line, frameWidth - 40, "",
						fontSize);
				if (descriptionLines != null) {
					// Blocks stack in array order; three description lines give objectiveY =
					// frameY + 20 + 3 × 22 = frameY + 86.
					objectiveY = descriptionY
							+ descriptionLines.size() * lineHeight;
				} else {
					objectiveY = frameY + 20;
				}
			} else if (prefix.equals(noticeLabel) || line.startsWith("NOTICE:")) {
				noticeLines = GameUtils.wrapText(line, frameWidth - 40, "",
						fontSize);
				if (objectiveLines != null) {
					noticeY = objectiveY + objectiveLines.size() * lineHeight;
				} else {
					// With no objective, the notice follows the description, so descriptionLines
					// must already be set by an earlier line.
					noticeY = descriptionY
							+ descriptionLines.size() * lineHeight;
				}
			} else {
				// Wrap width is the frame width minus 40, matching the 20 px margin on each side
				// used in draw.
				descriptionLines = GameUtils.wrapText(line, frameWidth - 40, "",
						fontSize);
				descriptionY = frameY + 20;
			}
		}
	}

	/**
	 * The same three messages are sent on release, goBack and onLeave.
	 */
	private static void refreshHandlerMessages() {
		CFPActivity.instance.handler.sendEmptyMessage(104);
		CFPActivity.instance.handler.sendEmptyMessage(13);
		CFPActivity.instance.handler.sendEmptyMessage(15);
	}

	@Override
	public void release() {
		super.release();
		refreshHandlerMessages();
		if (menuBitmap != null) {
			menuBitmap.recycle();
			menuBitmap = null;
		}
		if (descriptionLines != null) {
			descriptionLines.removeAllElements();
			descriptionLines = null;
		}
		if (objectiveLines != null) {
			objectiveLines.removeAllElements();
			objectiveLines = null;
		}
		if (noticeLines != null) {
			noticeLines.removeAllElements();
			noticeLines = null;
		}
		if (tipPanel != null) {
			tipPanel.release();
			tipPanel = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		Painter.fillRect(canvas, 80, 0, 0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
		canvas.save();
		// Frame, text and buttons all shift by scrollOffset, so they move together during the
		// slide.
		canvas.translate(0, scrollOffset);
		Painter.drawImage(canvas, menuBitmap, frameX, frameY, 20);
		Painter.setTextSize(fontSize);
		Painter.setColor(10377472);
		int i;
		int size;
		if (descriptionLines != null) {
			size = descriptionLines.size();
			for (i = 0; i < size; i++) {
				Painter.drawString(canvas, (String) descriptionLines.elementAt(i), frameX
						+ 20, descriptionY + lineHeight * i, 20);
			}
		}
		if (objectiveLines != null) {
			size = objectiveLines.size();
			for (i = 0; i < size; i++) {
				Painter.drawString(canvas, (String) objectiveLines.elementAt(i), frameX
						+ 20, objectiveY + lineHeight * i, 20);
			}
		}
		if (noticeLines != null) {
			size = noticeLines.size();
			for (i = 0; i < size; i++) {
				Painter.drawString(canvas, (String) noticeLines.elementAt(i), frameX
						+ 20, noticeY + lineHeight * i, 20);
			}
		}
		Painter.setTextSize(16);
		drawWidgets(canvas);
		canvas.restore();
		if (highlightButton != null) {
			// A second full-screen fill covers the panel and its buttons. Then only the
			// highlighted button is redrawn, shifted by the same offset so it sits over the one
			// beneath.
			Painter.fillRect(canvas, 150, 0, 0, 0, GameUtils.screenWidth, GameUtils.screenHeight);
			canvas.save();
			canvas.translate(0, scrollOffset);
			highlightButton.draw(canvas);
			canvas.restore();
			// The tip appears only once the slide has finished, and is drawn without the offset.
			if (animPhase == -1 && tipPanel != null) {
				tipPanel.draw(canvas);
			}
		}
	}

	@Override
	public void enter() {
		// Slide-in animation
		if (animPhase != -1) {
			// Per call: down 40 to 0, up 20 to -60, down 20 to 0, up 5 to -10, down 10 to 0. Each
			// clamp stops overshoot; from -340 the panel reaches 0 on the ninth call.
			if (animPhase == 0) {
				scrollOffset += 40;
				if (scrollOffset >= 0) {
					scrollOffset = 0;
					animPhase = 1;
				}
			} else if (animPhase == 1) {
				scrollOffset -= 20;
				if (scrollOffset <= -60) {
					scrollOffset = -60;
					animPhase = 2;
				}
			} else if (animPhase == 2) {
				scrollOffset += 20;
				if (scrollOffset >= 0) {
					scrollOffset = 0;
					animPhase = 3;
				}
			} else if (animPhase == 3) {
				scrollOffset -= 5;
				if (scrollOffset <= -10) {
					scrollOffset = -10;
					animPhase = 4;
				}
			} else {
				scrollOffset += 10;
				if (scrollOffset >= 0) {
					scrollOffset = 0;
					animPhase = -1;
				}
			}
		} else if (tipPanel != null) {
			tipPanel.update();
		}

		// Rotate the handler messages periodically
		if (GameUtils.gameState.levelId > 1) {
			// Every 9 s the next rotation step runs. When its readiness check fails, lastHintTime
			// is reset to 0 and the index still advances, so the following call runs the next step
			// straight away.
			if (System.currentTimeMillis() - lastHintTime >= 9000L) {
				lastHintTime = System.currentTimeMillis();
				switch (cycleIndex) {
				case 0:
					CFPActivity.instance.handler.sendEmptyMessage(13);
					if (DomobAdManager.getInstance().isReady()) {
						CFPActivity.instance.handler.sendEmptyMessage(14);
					} else {
						CFPActivity.instance.handler.sendEmptyMessage(16);
						lastHintTime = 0;
					}
					break;
				case 1:
					CFPActivity.instance.handler.sendEmptyMessage(15);
					if (CFPActivity.instance.bannerAd == null
							|| CFPActivity.instance.bannerAd.isLoaded()) {
						CFPActivity.instance.handler.sendEmptyMessage(101);
					} else {
						CFPActivity.instance.handler.sendEmptyMessage(105);
						lastHintTime = 0;
					}
					break;
				case 2:
					CFPActivity.instance.handler.sendEmptyMessage(104);
					if (LevelScreen.getInstance().isReady()) {
						CFPActivity.instance.handler.sendEmptyMessage(12);
					} else {
						CFPActivity.instance.handler.sendEmptyMessage(11);
						lastHintTime = 0;
					}
					break;
				}
				cycleIndex++;
				if (cycleIndex > 2) {
					cycleIndex = 0;
				}
			}
			// -1 turns this timer off; otherwise message 105 is sent once per 60 s and the
			// timestamp restarts.
			if (GameUtils.adShowTime != -1) {
				if (System.currentTimeMillis() - GameUtils.adShowTime >= 60000L) {
					GameUtils.adShowTime = System.currentTimeMillis();
					CFPActivity.instance.handler.sendEmptyMessage(105);
				}
			}
			// Same 60 s pattern, driven by the LevelScreen timestamp.
			if (LevelScreen.getInstance().lastRefreshTime != -1) {
				if (System.currentTimeMillis() - LevelScreen.getInstance().lastRefreshTime >= 60000L) {
					LevelScreen.getInstance().lastRefreshTime = System.currentTimeMillis();
					CFPActivity.instance.handler.sendEmptyMessage(11);
				}
			}
		}
	}

	@Override
	public void goBack() {
		SoundManager.getInstance().playSound(R.raw.beatsound);
		ScreenManager.getInstance().pop();
		refreshHandlerMessages();
	}

	@Override
	public void onTouchDown() {
		// While the highlight exists only it is tested, so the other buttons cannot be pressed.
		if (highlightButton != null) {
			highlightButton.checkTouch();
		} else {
			findPressedWidget();
		}
	}

	@Override
	public void onClick() {
		if (highlightButton != null) {
			String hlAction = highlightButton.getClickedName();
			if (hlAction != null) {
				// Clearing both ends the guide highlight for this screen; tipPanel is non-null
				// here because both are created together.
				highlightButton = null;
				tipPanel.release();
				tipPanel = null;
				ScreenManager.getInstance().push(
						new ShopScreen2());
			}
		} else {
			String action = findWidgetAction();
			if (action != null) {
				if (action.equals("weapon")) {
					ScreenManager.getInstance().push(
							new ShopScreen2());
				} else if (action.equals("positon")) {
					ScreenManager.getInstance().push(
							new TowerPlaceScreen((byte) 0));
				} else if (action.equals("shop")) {
					ScreenManager.getInstance().push(
							new ShopScreen());
				} else if (action.equals("action")) {
					// Closes the briefing, returning to the screen below it on the stack.
					ScreenManager.getInstance().pop();
				}
			}
		}
	}

	@Override
	public void onLeave() {
		refreshHandlerMessages();
	}
}
