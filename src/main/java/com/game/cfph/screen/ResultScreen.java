/*
 * Shows the end-of-battle screen for a loss (result 0), a win (result 1) or any other non-zero
 * result, which uses the pass background and the "pcontinue" button. The constructor picks images
 * and buttons by result, computes the HP percentage and builds parameter maps, and it may load a
 * rank panel from GameUtils.rankEntries. draw paints live statistics from GameManager's battle
 * over a fixed panel, plus an optional safeguard tip and rank text. onClick dispatches on the
 * widget action string. The unnamed button and the share buttons swap places: enter adds the share
 * buttons once FadeAnimator has a background, and onClick restores the unnamed button on a later
 * click.
 */
package com.game.cfph.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.CFPActivity;
import com.game.cfph.FadeAnimator;
import com.game.cfph.ShareManager;
import com.game.cfph.WeixinSender;
import com.game.cfph.sound.SoundManager;
import com.game.cfph.element.Button;
import com.game.cfph.StringTable.ScreenLayout;
import com.game.cfph.StringTable.TextResources;
import com.game.cfph.save.GameState;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.Painter;
import com.game.cfph.save.SaveManager;
import com.tonegames.cfp_nomal.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class ResultScreen extends Screen {

	/**
	 * 0 is a loss, 1 a win, and anything else the pass variant; it is fixed in the constructor.
	 */
	private byte		result;
	/**
	 * Wrapped text for the rank pair currently shown; it is replaced on each call to showRankGain.
	 */
	private Vector		rankLines;
	/**
	 * Non-null only for a non-loss when rankEntries exists; draw, onTouchDown and onClick test it
	 * to decide whether the rank view is active.
	 */
	private GameState	rankPanel;
	private int			panelX;
	private int			panelY;
	private int			panelWidth;
	private int			panelHeight;
	/**
	 * Ranges from 0 to 100 while hp stays between 0 and maxHp.
	 */
	private byte		hpPercent;
	private String		safeguardTip;

	public ResultScreen(byte resultType) {
		layerId = 6;
		result = resultType;
		Map params = new HashMap();
		images = new Bitmap[5];
		images[2] = GameUtils.loadBitmap(R.drawable.ui_bankuangjia);
		panelWidth = images[2].getWidth();
		panelHeight = images[2].getHeight();
		panelX = 250;
		// Centres the panel vertically in 320 pixels and then moves it 6 down; for a 260-pixel
		// panel, panelY = 36 and buttonY = 36 + 260 - 15 = 281.
		panelY = (320 - panelHeight) / 2 + 6;
		int buttonY = (panelY + panelHeight) - 15;
		if (result == 0) {
			// The value is lastMode and levelId joined by an underscore, for example "0_3".
			params.put("lost",
					(new StringBuilder(String.valueOf(SaveManager.lastMode)))
							.append("_").append(GameUtils.gameState.levelId).toString());
			SoundManager.getInstance().play(R.raw.lose);
			images[0] = GameUtils.loadBitmap(R.drawable.losebg);
			images[1] = GameUtils.loadBitmap(R.drawable.ui_losekuangjia);
			addWidget(new Button("retreat", R.drawable.btn_loseretreat, R.drawable.btn_loseretreat_2,
								229, buttonY));
			addWidget(new Button("start", R.drawable.btn_banback3, R.drawable.btn_banback3, 358, buttonY));
		} else {
			params.put("win",
					(new StringBuilder(String.valueOf(SaveManager.lastMode)))
							.append("_").append(GameUtils.gameState.levelId).toString());
			// rankEntries holds Byte pairs of medal then grade; the first pair is shown on entry.
			if (GameUtils.rankEntries != null) {
				images[4] = GameUtils.loadBitmap(R.drawable.menu_achrank);
				rankPanel = new GameState();
				rankPanel.load();
				showRankGain(((Byte) GameUtils.rankEntries.elementAt(0)).byteValue(),
						((Byte) GameUtils.rankEntries.elementAt(1)).byteValue());
			}
			SoundManager.getInstance().play(R.raw.win);
			if (result == 1) {
				images[0] = GameUtils.loadBitmap(R.drawable.winbg);
				images[1] = GameUtils.loadBitmap(R.drawable.bankuangjia);
				addWidget(new Button("wcontinue", R.drawable.btn_back,
						R.drawable.btn_back_2,
						panelX + (panelWidth - 112) / 2, buttonY));
			} else {
				images[0] = GameUtils.loadBitmap(R.drawable.passbg);
				images[1] = GameUtils.loadBitmap(R.drawable.tongguan);
				addWidget(new Button("pcontinue", R.drawable.btn_back,
						R.drawable.btn_back_2,
						panelX + (panelWidth - 112) / 2, buttonY));
			}
			addWidget(new Button("", R.drawable.btn_xj_0, R.drawable.btn_xj_1,
					20, 20));
		}
		// The tip appears only on a win or pass when safeguardCount is zero or below.
		if (result != 0 && GameUtils.gameState.safeguardCount <= 0)
			safeguardTip = TextResources.getString(R.string.safeguard);
		images[3] = GameUtils.loadBitmap(R.drawable.number1);
		// Guards against division by zero; for example, hp 45 with maxHp 60 gives 4500 / 60 = 75.
		if (GameManager.getInstance().battle.maxHp <= 0)
			hpPercent = 0;
		else
			hpPercent = (byte) (GameManager.getInstance().battle.hp * 100 / GameManager.getInstance().battle.maxHp);
		SoundManager.getInstance().stopMusic();
		com.flurry.android.r.a("Level", params);
		// Only lastMode 0 non-losses send the gold map.
		if (SaveManager.lastMode == 0 && result != 0) {
			Map map = new HashMap();
			// Gold earned is reported rounded down to a bucket
			int goldLabel;
			// Integer division floors into buckets: 4567 becomes 4500, 45678 becomes 40000, 456789
			// becomes 400000, and anything from 1,000,000 up becomes 1000000. The label then reads
			// "4500+".
			if (GameManager.getInstance().battle.goldEarned < 10000)
				goldLabel = (GameManager.getInstance().battle.goldEarned / 100) * 100;
			else if (GameManager.getInstance().battle.goldEarned < 100000)
				goldLabel = (GameManager.getInstance().battle.goldEarned / 10000) * 10000;
			else if (GameManager.getInstance().battle.goldEarned < 1000000)
				goldLabel = (GameManager.getInstance().battle.goldEarned / 100000) * 100000;
			else
				goldLabel = 1000000;
			map.put("win", (new StringBuilder(String.valueOf(goldLabel)))
					.append("+").toString());
			com.flurry.android.r.a((new StringBuilder(String.valueOf(GameUtils.gameState.levelId)))
					.toString(), map);
		}
	}

	/**
	 * Builds the rank-gain text from the rankgain string, an optional rank label for grades 1 to
	 * 3, the ugold string, and entry grade of the gloryinfo array for medal. Grade 0 or above 3
	 * adds no label. Medal must be 0 to 19 and grade within that array's length, or indexing
	 * throws.
	 */
	private void showRankGain(int medal, int grade) {
		int gloryInfoIds[] = {
			R.array.gloryinfo_0, R.array.gloryinfo_1, R.array.gloryinfo_2, R.array.gloryinfo_3,
			R.array.gloryinfo_4, R.array.gloryinfo_5, R.array.gloryinfo_6, R.array.gloryinfo_7,
			R.array.gloryinfo_8, R.array.gloryinfo_9, R.array.gloryinfo_10, R.array.gloryinfo_11,
			R.array.gloryinfo_12, R.array.gloryinfo_13, R.array.gloryinfo_14, R.array.gloryinfo_15,
			R.array.gloryinfo_16, R.array.gloryinfo_17, R.array.gloryinfo_18, R.array.gloryinfo_19
		};
		StringBuilder sb = new StringBuilder();
		sb.append(TextResources.getString(R.string.rankgain));
		if (grade == 1)
			sb.append(GameUtils.rankLabels[0]);
		else if (grade == 2)
			sb.append(GameUtils.rankLabels[1]);
		else if (grade == 3)
			sb.append(GameUtils.rankLabels[2]);
		sb.append(TextResources.getString(R.string.ugold));
		sb.append(TextResources.getStringArray(gloryInfoIds[medal])[grade]);
		rankLines = GameUtils.wrapText(sb.toString(), 164, "", 16);
	}

	/**
	 * Only for lastMode 0, sends "restart" when retrying and "end" otherwise, keyed by the level
	 * id.
	 */
	private static void reportResult(boolean retry) {
		if (SaveManager.lastMode == 0) {
			Map map = new HashMap();
			map.put("lost", retry ? "restart" : "end");
			com.flurry.android.r.a((new StringBuilder(String.valueOf(GameUtils.gameState.levelId)))
					.toString(), map);
		}
	}

	@Override
	public final void release() {
		// Also drops the rank panel, text lines and tip, so no references to them remain after
		// release.
		super.release();
		if (rankPanel != null) {
			rankPanel.release();
			rankPanel = null;
		}
		rankLines = null;
		safeguardTip = null;
	}

	@Override
	public final void draw(Canvas c) {
		ScreenLayout.reset();
		Painter.drawImage(c, images[0], 240, 160, 3);
		Painter.drawImage(c, images[2], panelX, panelY, 20);
		// Each frame reads the figures again from GameManager's battle rather than from copies
		// taken at construction.
		Painter.drawNumber(c, images[3], GameManager.getInstance().battle.enemiesKilled, panelX + 55, panelY + 70);
		Painter.drawNumber(c, images[3], GameManager.getInstance().battle.coinsCollected, panelX + 150, panelY + 70);
		Painter.drawNumber(c, images[3], GameManager.getInstance().battle.shotsFired, panelX + 120, panelY + 100);
		Painter.drawNumber(c, images[3], GameManager.getInstance().battle.shotsHit, panelX + 120, panelY + 125);
		Painter.drawNumber(c, images[3], hpPercent, panelX + 110, panelY + 158);
		Painter.drawNumber(c, images[3], GameManager.getInstance().battle.itemsUsed, panelX + 60, panelY + 188);
		Painter.drawNumber(c, images[3], GameManager.getInstance().battle.goldEarned, panelX + 60, panelY + 218);
		// The frame is drawn after the numbers, so it is layered above the panel.
		Painter.drawImage(c, images[1], 0, 0, 20);
		if (safeguardTip != null) {
			Painter.setTextSize(18);
			Painter.setColor(0xffce08);
			Painter.fillRect(c, 80, 0, ScreenLayout.layoutWidth, 266, 250, 22);
			Painter.drawString(c, safeguardTip, 20, 266, 20);
			// Restores size 16 after the 18-point tip so later text is unaffected.
			Painter.setTextSize(16);
		}
		if (rankPanel != null) {
			Painter.drawImage(c, images[4], 15, 60, 20);
			rankPanel.draw(c);
			Painter.setColor(0xffce08);
			// Lines are stacked 16 pixels apart from y = 170.
			for (int idx = 0; idx < rankLines.size(); idx++)
				Painter.drawString(c, (String) rankLines.elementAt(idx), 42, 170 + idx * 16, 20);

		}
		drawWidgets(c);
	}

	@Override
	public final void enter() {
		// Runs only while the sina button is absent and FadeAnimator has a background; it swaps
		// the unnamed button for sina, and for weixin when WeChat is installed.
		if (!hasWidget("sina")
				&& FadeAnimator.getInstance().getBackground() != null) {
			removeWidget("");
			addWidget(new Button("sina", R.drawable.sina,
					R.drawable.sina_1, 20, 20));
			if (CFPActivity.wechatInstalled)
				addWidget(new Button("weixin",
						R.drawable.weixin, R.drawable.weixin_1, 70, 20));
		}
	}

	@Override
	public final void onTouchDown() {
		// Touches reach the rank panel only when no widget is pressed.
		if (findPressedWidget() == null && rankPanel != null)
			rankPanel.handleTouch();
	}

	@Override
	public final void onClick() {
		String action = findWidgetAction();
		if (action != null) {
			if (action.equals("wcontinue")) {
				ScreenManager.getInstance().pop();
				GameManager.getInstance().restartBattle();
			} else if (action.equals("pcontinue")) {
				// Opens the next stage only when lastMode has reached currentStage and the stage
				// is below 2. For example, lastMode 1 at stage 1 opens stage 2, while at stage 2
				// the click falls through to nextStageOrMap.
				if (SaveManager.lastMode >= SaveManager.currentStage
						&& SaveManager.currentStage < 2) {
					ScreenManager.getInstance().clear();
					SaveManager.currentStage++;
					SaveManager.updateCurrentSlot();
					ScreenManager.getInstance().push(
							new StageScreen(SaveManager.currentStage));
					SoundManager.getInstance().play(R.raw.m_bg);
					SoundManager.getInstance().stopMusic();
				} else {
					ScreenManager.getInstance().pop();
					GameManager.getInstance().nextStageOrMap();
				}
			} else if (action.equals("start")) {
				ScreenManager.getInstance().pop();
				GameManager.getInstance().startBattle();
				reportResult(true);
			} else if (action.equals("retreat")) {
				ScreenManager.getInstance().clear();
				SoundManager.getInstance().stop();
				ScreenManager.getInstance().push(new MapChooseScreen());
				SoundManager.getInstance().play(R.raw.m_bg);
				SoundManager.getInstance().stopMusic();
				reportResult(false);
			} else {
				// The unnamed button removes itself, sets fade state 1 and returns, which skips
				// the restore check at the end.
				if (action.equals("")) {
					removeWidget("");
					FadeAnimator.getInstance().setState((byte) 1);
					return;
				} else if (action.equals("sina")) {
					// Picks a random text from the fengxiang array and shares it with the faded
					// background image.
					String shareTexts[] = CFPActivity.instance.getResources().getStringArray(R.array.fengxiang);
					ShareManager.getInstance().share((new StringBuilder())
							.append(shareTexts[GameUtils.randomInt(shareTexts.length)])
							.toString(), FadeAnimator.getInstance()
							.getBackground());
					SoundManager.getInstance().stop();
				} else if (action.equals("weixin")) {
					WeixinSender.getInstance().sendShare(CFPActivity.instance,
							FadeAnimator.getInstance().getBackground());
					SoundManager.getInstance().stop();
				}
			}
		} else if (rankPanel != null) {
			// Valid indices run from 0 to pairs - 1; for example, 6 entries make 3 pairs, so
			// indices 0 to 2 are allowed, reading elements 2i and 2i + 1.
			byte pressedRank = rankPanel.getPressedRank();
			if (pressedRank >= 0
					&& pressedRank <= GameUtils.rankEntries.size() / 2 - 1)
				showRankGain(
						((Byte) GameUtils.rankEntries
								.elementAt(pressedRank * 2)).byteValue(),
						((Byte) GameUtils.rankEntries
								.elementAt(pressedRank * 2 + 1))
								.byteValue());
		}
		// After any click that does not return early, including sina and weixin, a missing unnamed
		// button is restored, the share buttons are removed and the background is cleared. The
		// share option therefore lasts for one click.
		if (!hasWidget("")) {
			addWidget(new Button("", R.drawable.btn_xj_0,
					R.drawable.btn_xj_1, 20, 20));
			removeWidget("sina");
			removeWidget("weixin");
			FadeAnimator.getInstance().setBackground(null);
		}
	}

	@Override
	public final void goBack() {
		/* empty */
	}

	@Override
	public final void onLeave() {
		/* empty */
	}
}
