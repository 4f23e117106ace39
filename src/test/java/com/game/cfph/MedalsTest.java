package com.game.cfph;

import com.game.cfph.entity.Hero;
import com.game.cfph.model.MapCamera;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;
import com.game.cfph.screen.GameManager;
import com.game.cfph.screen.MainMenu;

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
			gold += SaveManager.extraData[i] == 0 ? 0 : GameManager.MEDAL_GOLD[i % 3];
		}
		return gold;
	}

	@Test
	public void eachMedalsRuleReachesItsThreeGrades() {
		GameManager gm = BattleTest.toBattle(BattleTest.toBriefing());
		int[][] t = GameManager.MEDAL_GRADES;
		for (int g = 0; g < 3; g++) {
			BattleScreen b = gm.battle;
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
			GameUtils.gameState.safeguardCount = t[18][g];
			gm.confirmResult();
			for (int m = 0; m < t.length; m++) {
				assertEquals("medal " + m, 1, SaveManager.extraData[m * 3 + g]);
				assertEquals("medal " + m, 0, g < 2 ? SaveManager.extraData[m * 3 + g + 1] : 0);
				assertEquals((byte) (g + 1), GameUtils.rankEntries.get(m * 2 + 1));
			}
		}
	}

	@Test
	public void killsInALostBattleReachTheKillMedalAndItsGoldIsSaved() {
		CFPActivity a = BattleTest.toBriefing();
		GameManager gm = BattleTest.toBattle(a);
		GameUtils.hero.bankers[0].placed = false;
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
		int gold = gm.battle.goldEarned + medalGold();
		assertEquals(gold, GameUtils.hero.getMoney());

		GameUtils.hero = new Hero();
		SaveManager.loadPlayerStats();
		SaveManager.loadGlobals();
		assertEquals(gold, GameUtils.hero.getMoney());
		assertEquals(1, SaveManager.extraData[2 * 3]);
		assertEquals(100, SaveManager.kills);
	}
}
