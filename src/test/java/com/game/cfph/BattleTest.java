/*
 * Plays levels end to end through the real activity. Static helpers walk from launch to the main
 * menu, the briefing and the battle, and the other test classes reuse them; each step asserts the
 * screen it expects, so a broken route fails at the step that breaks. Tests then drive taps, tilts
 * and the simulated clock, and read the battle's counters, the hero's gold and items, and which
 * screen is on top. Game state lives in statics such as GameUtils.hero and MapCamera, which tests
 * set directly to skip play or force a case.
 */
package com.game.cfph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.game.cfph.model.GameConfig;
import com.game.cfph.model.MapCamera;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;
import com.game.cfph.screen.BankerActionDialog;
import com.game.cfph.screen.BankerInfoScreen;
import com.game.cfph.screen.GameManager;
import com.game.cfph.screen.LoadingScreen;
import com.game.cfph.screen.MainMenu;
import com.game.cfph.screen.MainMenuScreen2;
import com.game.cfph.screen.MapChooseScreen;
import com.game.cfph.screen.MessageDialog;
import com.game.cfph.screen.MissionBriefingScreen;
import com.game.cfph.screen.PauseScreen;
import com.game.cfph.screen.ResultScreen;
import com.game.cfph.screen.ScreenManager;
import com.game.cfph.screen.ShopScreen;
import com.game.cfph.screen.TowerPlaceScreen;
import com.game.cfph.unit.Banker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import static com.game.cfph.LaunchTest.launch;
import static com.game.cfph.LaunchTest.run;
import static com.game.cfph.LaunchTest.tap;
import static com.game.cfph.LaunchTest.top;
import static com.game.cfph.LaunchTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Levels: briefing, bunkers, the battle, pause and result, as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {

	static CFPActivity toMainMenu() {
		CFPActivity activity = launch();
		// 3500 ms outlasts the splash screen.
		run(3500);
		assertTrue(top() instanceof MainMenuScreen2);
		return activity;
	}

	/** New game, its first stage, map 1 and ok: the loading bar fills and the briefing shows. */
	static CFPActivity toBriefing() {
		CFPActivity activity = toMainMenu();
		tap(activity, "new");
		// The button named "0" picks the first stage.
		tap(activity, "0");
		assertTrue(top() instanceof MapChooseScreen);
		// Past the guided weapon upgrade, which the shop's tests follow.
		SaveManager.tutorialDone = true;
		tap(activity, "map1");
		tap(activity, "ok");
		assertTrue(top() instanceof LoadingScreen);
		// 1500 ms lets the loading bar fill.
		run(1500);
		assertTrue(top() instanceof MissionBriefingScreen);
		return activity;
	}

	static GameManager toBattle(CFPActivity activity) {
		tap(activity, "action");
		assertTrue(top() instanceof GameManager);
		// The battle is reached through its static instance, the same object the top screen runs.
		return GameManager.getInstance();
	}

	/** Runs the battle until an enemy is in view, and returns it. */
	static int[] enemyInView() {
		// 400 steps of 50 ms give the battle up to 20 s of game time to bring an enemy.
		for (int i = 0; i < 400; i++) {
			for (Object o : GameManager.getInstance().enemies) {
				// As the tests read it, an enemy is an int array: index 0 is x and 1 is y in map
				// coordinates, and 2 is its hit points.
				int[] enemy = (int[]) o;
				// An enemy counts as in view when it is more than 30 pixels below the camera's
				// top.
				if (enemy[1] - MapCamera.y > 30) {
					return enemy;
				}
			}
			run(50);
		}
		throw new AssertionError("no enemy came");
	}

	static void tapAt(CFPActivity activity, int x, int y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	static void tapBanker(CFPActivity activity, Banker banker) {
		// Map coordinates become screen coordinates by subtracting the camera; the 5-pixel offset
		// puts the tap inside the bunker rather than on its corner.
		tapAt(activity, banker.x - MapCamera.x + 5, banker.y - MapCamera.y + 5);
	}

	@Test
	public void levelRunsUntilItsEnemiesAreKilledAndContinueStartsTheNext() throws Exception {
		CFPActivity activity = toBriefing();
		GameManager battle = toBattle(activity);
		for (String hud : new String[] { "gear", "fire", "cannon", "talkie", "medical", "" }) {
			assertTrue(hud, battle.hasWidget(hud));
		}
		int[] enemy = enemyInView();
		int y = enemy[1];
		run(500);
		// y grows over 500 ms, so enemies move down the map.
		assertTrue(enemy[1] > y);

		// The first bunker fires at what comes near; level 1 is won without a shot while the base
		// and the bunker are kept whole.
		for (int i = 0; i < 3000 && !(top() instanceof ResultScreen); i++) {
			// The base's and the first bunker's hit points are refilled every step, so the level
			// cannot be lost while the bunker does the killing.
			battle.battle.hp = battle.battle.maxHp;
			GameUtils.hero.bankers[0].setHp((short) GameUtils.hero.bankers[0].getMaxHp());
			run(50);
		}
		assertTrue(top() instanceof ResultScreen);
		assertTrue(top().hasWidget("wcontinue"));
		// The briefing's "消灭25名敌人".
		assertEquals(25, GameConfig.getInstance().enemyCount);
		assertEquals(GameConfig.getInstance().enemyCount, battle.battle.enemiesKilled);
		// Money starts at zero, so it equals the gold earned in battle plus the medal rewards.
		assertEquals(battle.battle.goldEarned + MedalsTest.medalGold(), GameUtils.hero.getMoney());
		// Winning level 1 unlocks stage 2.
		assertEquals(2, GameUtils.hero.maxStage);

		tap(activity, "wcontinue");
		run(1500);
		assertTrue(top() instanceof MissionBriefingScreen);
		assertEquals(2, GameUtils.gameState.levelId);
	}

	@Test
	public void shotsAtTheAimHitAndKillsGiveGold() throws Exception {
		CFPActivity activity = toBriefing();
		GameManager battle = toBattle(activity);
		// Unplacing the bunker stops it firing, so only the player's shots hit.
		GameUtils.hero.bankers[0].placed = false;
		int[] enemy = enemyInView();
		// Tapping the enemy's screen position puts the aim on it.
		tapAt(activity, enemy[0] - MapCamera.x, enemy[1] - MapCamera.y);
		int hp = enemy[2];
		tap(activity, "fire");
		assertEquals(1, battle.battle.shotsFired);
		assertEquals(1, battle.battle.shotsHit);
		// One hit removes exactly the gun's damage.
		assertEquals(hp - GameUtils.hero.getGun().getDamage(), enemy[2]);

		while (battle.battle.enemiesKilled == 0) {
			tapAt(activity, enemy[0] - MapCamera.x, enemy[1] - MapCamera.y);
			tap(activity, "fire");
		}
		assertFalse(battle.enemies.contains(enemy));
		// Every coin came from kills, so money equals goldEarned.
		assertEquals(GameManager.getInstance().battle.goldEarned, GameUtils.hero.getMoney());
		assertTrue(GameUtils.hero.getMoney() > 0);

		// A shot at the map's bottom corner, where no enemy walks, misses.
		tapAt(activity, 150, 310);
		int hits = battle.battle.shotsHit;
		tap(activity, "fire");
		// The miss leaves shotsHit unchanged.
		assertEquals(hits, battle.battle.shotsHit);
	}

	@Test
	public void cannonSpendsShellsAndSaysSoWhenNoneAreLeft() throws Exception {
		CFPActivity activity = toBriefing();
		GameManager battle = toBattle(activity);
		int shells = GameUtils.hero.getCannon().getShells();
		assertTrue(shells > 0);
		tap(activity, "cannon");
		// Each cannon shot uses one shell and counts as one shot fired.
		assertEquals(shells - 1, GameUtils.hero.getCannon().getShells());
		assertEquals(1, battle.battle.shotsFired);

		GameUtils.hero.getCannon().setShells(0);
		tap(activity, "cannon");
		// 50 ms lets the refusal's message come up.
		run(50);
		assertEquals(0, GameUtils.hero.getCannon().getShells());
		// With no shells left the shot is refused and not counted.
		assertEquals(1, battle.battle.shotsFired);
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void airStrikeAndMedicalUseTheirItemsAndOpenTheShopWhenOut() throws Exception {
		CFPActivity activity = toBriefing();
		GameManager battle = toBattle(activity);
		GameUtils.hero.bankers[0].placed = false;
		int[] enemy = enemyInView();
		int hp = enemy[2];
		tap(activity, "talkie");
		// The air strike uses up the left slot's only item.
		assertEquals(0, GameUtils.hero.getLeftSlotCount());
		// The strike takes at least 100 hit points or kills the enemy outright.
		assertTrue(enemy[2] <= hp - 100 || !battle.enemies.contains(enemy));

		battle.battle.hp = 40;
		tap(activity, "medical");
		// Medical heals 50: 40 becomes 90.
		assertEquals(90, battle.battle.hp);
		assertEquals(0, GameUtils.hero.getMiddleSlotCount());
		// Both uses count: the strike and the medical item.
		assertEquals(2, battle.battle.itemsUsed);

		tap(activity, "medical");
		// With no medical item left, the tap opens the shop instead and hp stays at 90.
		assertTrue(top() instanceof ShopScreen);
		assertEquals(90, battle.battle.hp);
	}

	@Test
	public void lossShowsTheDefeatOverlayThenTheLosePanel() throws Exception {
		CFPActivity activity = toBriefing();
		GameManager battle = toBattle(activity);
		GameUtils.hero.bankers[0].placed = false;
		enemyInView();
		// hp is set to 1 so any damage ends the level.
		battle.battle.hp = 1;
		// Up to 1000 steps of 50 ms wait for hp to reach 0.
		for (int i = 0; i < 1000 && battle.battle.hp > 0; i++) {
			run(50);
		}
		// One more step lets the defeat overlay come up.
		run(50);
		// The lose panel shows the hit points left: none, not below.
		assertEquals(0, battle.battle.hp);
		// The defeat overlay is a MainMenu screen.
		assertTrue(top() instanceof MainMenu);
		run(500);
		// After 500 ms, a tap at the screen's centre moves on to the lose panel.
		tapAt(activity, 240, 160);
		assertTrue(top() instanceof ResultScreen);
		assertTrue(top().hasWidget("retreat"));

		tap(activity, "start");
		run(1500);
		assertTrue(top() instanceof MissionBriefingScreen);
		assertEquals(1, GameUtils.gameState.levelId);
		// The retry starts level 1 again with the base at full hp.
		assertEquals(GameManager.getInstance().battle.maxHp, GameManager.getInstance().battle.hp);
	}

	/** The top left of the aim's red cross as drawn. */
	static int[] aimDrawn(CFPActivity activity) {
		// The game view is drawn into a 480x320 bitmap, the game's screen size.
		Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		LaunchTest.gameView(activity).draw(new Canvas(bitmap));
		// The search starts from the far corner so any red pixel lowers both minimums; if no red
		// pixel is drawn, (480, 320) is returned.
		int[] aim = { 480, 320 };
		for (int x = 0; x < 480; x++) {
			for (int y = 0; y < 320; y++) {
				// Only opaque pure red counts as the aim's cross.
				if (bitmap.getPixel(x, y) == 0xffff0000) {
					aim[0] = Math.min(aim[0], x);
					aim[1] = Math.min(aim[1], y);
				}
			}
		}
		return aim;
	}

	static void tilt(SensorManager sensors, float x, float y) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, 0f }).build());
		// 200 ms lets the aim move under the tilt; the second reading, 5, 0, 0, then holds it
		// still, which the next assertions rely on.
		run(200);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { 5f, 0f, 0f }).build());
	}

	@Test
	public void tiltOnEitherAxisMovesTheAimOnThatAxis() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		CFPActivity activity = toBriefing();
		toBattle(activity);
		int[] aim = aimDrawn(activity);
		tilt(sensors, 5f, 3f);
		int[] moved = aimDrawn(activity);
		assertTrue(moved[0] > aim[0]);
		// The y reading of 3 moved the aim right and left its height alone.
		assertEquals(aim[1], moved[1]);
		// With vibrate off (the default) tiltX is 10 - x: a small x tilts down.
		tilt(sensors, 2f, 0f);
		aim = aimDrawn(activity);
		assertEquals(moved[0], aim[0]);
		// x = 2 gives tiltX = 8: the aim moves down and its x holds.
		assertTrue(aim[1] > moved[1]);
	}

	@Test
	public void reachingLevel12ShowsItsNewBunkerPositionAndOkOpensIt() throws Exception {
		CFPActivity activity = toBriefing();
		GameManager battle = toBattle(activity);
		// Marking level 11 as reached and current makes continue go to level 12.
		GameUtils.gameState.levelId = 11;
		GameUtils.hero.maxStage = 11;
		battle.confirmResult();
		tap(activity, "wcontinue");
		run(1500);
		assertEquals(12, GameUtils.gameState.levelId);
		// Level 12 opens with a dialog about the new bunker position.
		assertTrue(top() instanceof MessageDialog);
		tap(activity, "ok");
		assertTrue(top() instanceof TowerPlaceScreen);
		// The placement screen looks at the new position.
		assertEquals(GameUtils.hero.bankers[1].x - 200, MapCamera.x);
	}

	@Test
	public void pauseResumesOrLeavesForTheMainMenu() throws Exception {
		CFPActivity activity = toBriefing();
		GameManager battle = toBattle(activity);
		tap(activity, "gear");
		assertTrue(top() instanceof PauseScreen);
		// Enemies spawned so far: those alive plus those killed.
		int spawned = battle.enemies.size() + battle.battle.enemiesKilled;
		run(3000);
		// Paused for 3 s, no new enemy spawned.
		assertEquals(spawned, battle.enemies.size() + battle.battle.enemiesKilled);
		tap(activity, "resume");
		assertTrue(top() instanceof GameManager);
		run(3000);
		// After resuming, spawning goes on.
		assertTrue(battle.enemies.size() + battle.battle.enemiesKilled > spawned);

		tap(activity, "gear");
		tap(activity, "menu");
		assertTrue(top() instanceof MessageDialog);
		tap(activity, "ok");
		assertTrue(top() instanceof MainMenuScreen2);
		// Leaving for the menu clears the screen stack down to the menu alone.
		assertEquals(1, ScreenManager.getInstance().stack.size());
	}

	@Test
	public void bunkersAreRepairedAndUpgradedForGoldAndKeptWithTheBoard() throws Exception {
		CFPActivity activity = toBriefing();
		tap(activity, "positon");
		assertTrue(top() instanceof TowerPlaceScreen);
		Banker bunker = GameUtils.hero.bankers[0];
		// Damaged to 10 hp so that repair is offered.
		bunker.setHp((short) 10);
		tapBanker(activity, bunker);
		assertTrue(top() instanceof BankerInfoScreen);

		// Too little gold: refused, nothing changes.
		tap(activity, "repair");
		assertTrue(top() instanceof BankerActionDialog);
		tap(activity, "ok");
		assertTrue(top() instanceof BankerActionDialog);
		assertEquals(10, bunker.getHp());
		// The game starts with no gold.
		assertEquals(0, GameUtils.hero.getMoney());

		GameUtils.hero.addGold(5000);
		// The cost is read before the repair, while the bunker is still damaged.
		int repair = bunker.getRepairCost();
		tap(activity, "ok");
		assertTrue(top() instanceof BankerInfoScreen);
		assertTrue(bunker.isFullHealth());
		assertEquals(5000 - repair, GameUtils.hero.getMoney());
		// At full health the repair button is gone.
		assertFalse(top().hasWidget("repair"));

		int upgrade = bunker.getUpgradeCost();
		tap(activity, "up");
		tap(activity, "ok");
		assertEquals(1, bunker.getLevel());
		assertEquals(5000 - repair - upgrade, GameUtils.hero.getMoney());

		// Dragging scrolls the map.
		tap(activity, "back");
		int cameraX = MapCamera.x;
		touch(activity, MotionEvent.ACTION_DOWN, 300, 100);
		touch(activity, MotionEvent.ACTION_MOVE, 270, 100);
		// A 30-pixel drag to the left moves the camera 60 to the right: the map scrolls twice as
		// far as the finger.
		assertEquals(cameraX + 60, MapCamera.x);

		// The board is saved at the level's end and loaded back for the next one.
		tap(activity, "back");
		toBattle(activity);
		GameManager.getInstance().confirmResult();
		tap(activity, "wcontinue");
		run(1500);
		// The bunker is a new object loaded back, yet it keeps level 1 and its placement.
		assertTrue(GameUtils.hero.bankers[0] != bunker);
		assertEquals(1, GameUtils.hero.bankers[0].getLevel());
		assertTrue(GameUtils.hero.bankers[0].placed);
	}

	@Test
	public void buildingABunkerIsAPurchaseThatUnpaidLeavesItUnbuilt() throws Exception {
		CFPActivity activity = toBriefing();
		GameUtils.hero.maxStage = 12;
		// refresh makes the hero take in the raised stage, which brings the second bunker.
		GameUtils.hero.refresh();
		tap(activity, "positon");
		Banker bunker = GameUtils.hero.bankers[1];
		tapBanker(activity, bunker);
		assertTrue(top().hasWidget("build"));
		assertFalse(top().hasWidget("up"));

		tap(activity, "build");
		// With no approved payment the build is refused and the bunker stays unbuilt.
		run(50);
		assertFalse(bunker.placed);
		assertTrue(top() instanceof BankerInfoScreen);

		// The next payment is approved, so the following build goes through.
		com.tonegames.sdk.g.approveNextPayment();
		tap(activity, "build");
		run(50);
		assertTrue(bunker.placed);
		// Build state 0 right after a paid build.
		assertEquals(0, bunker.getBuildState());
		assertTrue(top() instanceof TowerPlaceScreen);
	}
}
