/*
 * Drives the game into a battle through the BattleTest and LaunchTest helpers, sets the battle's
 * counters and the saved totals in SaveManager, then lets GameManager.confirmResult settle the
 * battle. Grades are read back from SaveManager.extraData, which holds three flags per medal in
 * grade order, and from GameUtils.rankEntries. All of this state is static and shared, so each
 * test reaches a fresh briefing and battle before changing it.
 */
package com.game.cfph;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.cfph.entity.Hero;
import com.game.cfph.model.MapCamera;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;
import com.game.cfph.screen.GameManager;
import com.game.cfph.screen.MainMenu;
import com.game.cfph.screen.MissionBriefingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.game.cfph.BattleTest.tapAt;
import static com.game.cfph.LaunchTest.run;
import static com.game.cfph.LaunchTest.tap;
import static com.game.cfph.LaunchTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Medals: each rule of the table reaches its grades at a battle's end, and a grade gives its gold. */
@RunWith(RobolectricTestRunner.class)
public class MedalsTest {

	/** The gold of every grade reached, from a game that had none. */
	static int medalGold() {
		int gold = 0;
		for (int i = 0; i < SaveManager.extraData.length; i++) {
			// Flag i belongs to medal i / 3 at grade i % 3, so each set flag adds its grade's
			// gold; flags 6 and 7 set give MEDAL_GOLD[0] + MEDAL_GOLD[1].
			gold += SaveManager.extraData[i] == 0 ? 0 : GameManager.MEDAL_GOLD[i % 3];
		}
		return gold;
	}

	/**
	 * Each pass sets every counter to exactly grade g's threshold, with one row of MEDAL_GRADES
	 * per medal. Passes run without a reset, so the flags of earlier grades stay set.
	 */
	@Test
	public void eachMedalsRuleReachesItsThreeGrades() {
		CFPActivity a = BattleTest.toBriefing();
		GameManager gm = BattleTest.toBattle(a);
		int[][] t = GameManager.MEDAL_GRADES;
		GameUtils.hero.maxStage = 30;
		GameUtils.hero.refresh();
		for (int g = 0; g < 3; g++) {
			BattleScreen b = gm.battle;
			// With 100 shots, the hits of row 1 are also that many percent; the saved shot totals
			// below subtract these, so the sums after the battle land on rows 6 and 7.
			b.shotsFired = 100;
			b.shotsHit = t[1][g];
			b.enemiesKilled = t[3][g];
			b.hp = t[4][g];
			b.maxHp = 100;
			b.goldEarned = t[15][g];
			b.coinsCollected = t[16][g];
			b.itemsUsed = 0;
			// A win adds itself to the wins and the streak, and the battle to the totals.
			SaveManager.wins = t[19][g] - t[12][g] - 1;
			// Each saved total is its threshold minus what this battle adds, so confirmResult
			// brings it exactly to the threshold; the wins line makes wins plus losses after the
			// win equal row 19.
			SaveManager.kills = (short) (t[2][g] - t[3][g]);
			SaveManager.bunkersBuilt = t[5][g];
			SaveManager.shotsFired = t[6][g] - 100;
			SaveManager.shotsHit = t[7][g] - t[1][g];
			SaveManager.tanks = (short) (t[8][g] - t[16][g]);
			SaveManager.goldEarned = t[9][g] - t[15][g];
			SaveManager.winStreak = (short) (t[11][g] - 1);
			SaveManager.losses = t[12][g];
			SaveManager.purchases = t[13][g];
			SaveManager.itemsUsed = t[14][g];
			GameUtils.gameState.levelId = (short) t[17][g];
			for (int i = 0; i < GameUtils.hero.bankers.length; i++) {
				GameUtils.hero.bankers[i].placed = i < t[18][g];
			}
			gm.confirmResult();
			for (int m = 0; m < t.length; m++) {
				assertEquals("medal " + m, 1, SaveManager.extraData[m * 3 + g]);
				// Grade g + 1 must still be unset; at g = 2 there is no next grade, so the check
				// compares 0 with 0.
				assertEquals("medal " + m, 0, g < 2 ? SaveManager.extraData[m * 3 + g + 1] : 0);
				// rankEntries holds two entries per medal, and the second is the grade reached,
				// counted from 1.
				assertEquals((byte) (g + 1), GameUtils.rankEntries.get(m * 2 + 1));
			}
		}
		// The win panel shows all twenty inside its medal box, above the text and clear of the numbers.
		Bitmap frame = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		LaunchTest.gameView(a).draw(new Canvas(frame));
		int medalPixels = 0;
		for (int x = 0; x < 480; x++) {
			for (int y = 0; y < 320; y++) {
				// Every pixel of the medal colour must fall inside the box, and there must be over
				// 2000 of them.
				if (frame.getPixel(x, y) == 0xffc09030) {
					assertTrue(x + "," + y, x > 15 && x < 235 && y > 60 && y < 170);
					medalPixels++;
				}
			}
		}
		assertTrue(medalPixels > 20 * 100);
	}

	/**
	 * A bunker paid for in level 12's briefing must still stand at the next win: the board then
	 * counts two bunkers, and medal 18's first grade is set.
	 */
	@Test
	public void bunkersBuiltInTheBriefingStandAtTheWinForTheBunkerMedal() {
		CFPActivity a = BattleTest.toBriefing();
		GameManager gm = BattleTest.toBattle(a);
		GameUtils.gameState.levelId = 11;
		GameUtils.hero.maxStage = 11;
		gm.confirmResult();
		tap(a, "wcontinue");
		run(1500);
		// Level 12's new position: ok opens it, and the bunker is built there.
		tap(a, "ok");
		BattleTest.tapBanker(a, GameUtils.hero.bankers[1]);
		com.tonegames.sdk.g.approveNextPayment();
		tap(a, "build");
		run(50);
		tap(a, "back");
		assertTrue(top() instanceof MissionBriefingScreen);
		BattleTest.toBattle(a);
		run(1000);
		gm.confirmResult();
		assertEquals(2, GameUtils.gameState.safeguardCount);
		assertEquals(1, SaveManager.extraData[18 * 3]);
	}

	@Test
	public void killsInALostBattleReachTheKillMedalAndItsGoldIsSaved() {
		CFPActivity a = BattleTest.toBriefing();
		GameManager gm = BattleTest.toBattle(a);
		GameUtils.hero.bankers[0].placed = false;
		// 99 saved kills plus one kill in battle make the 100 that is read back after the reload.
		SaveManager.kills = 99;
		int[] enemy = BattleTest.enemyInView();
		while (gm.battle.enemiesKilled == 0) {
			tapAt(a, enemy[0] - MapCamera.x, enemy[1] - MapCamera.y);
			tap(a, "fire");
		}
		for (int i = 0; i < 2000 && !(top() instanceof MainMenu); i++) {
			run(50);
		}
		assertTrue(top() instanceof MainMenu);
		// Kill medal (2) and lost battles (12), first grades.
		assertEquals(1, SaveManager.extraData[2 * 3]);
		assertEquals(1, SaveManager.extraData[12 * 3]);
		// The money must be exactly the battle's gold plus all medal gold, so the hero had none
		// before.
		int gold = gm.battle.goldEarned + medalGold();
		assertEquals(gold, GameUtils.hero.getMoney());

		// A new Hero reloaded from the files shows that the gold, the medal flag and the kill
		// total were saved.
		GameUtils.hero = new Hero();
		SaveManager.loadPlayerStats();
		SaveManager.loadGlobals();
		assertEquals(gold, GameUtils.hero.getMoney());
		assertEquals(1, SaveManager.extraData[2 * 3]);
		assertEquals(100, SaveManager.kills);
	}
}
