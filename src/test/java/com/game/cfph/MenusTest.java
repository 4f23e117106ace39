/*
 * Relaunches the game with restart, which clears what SaveManager held in memory but keeps the
 * app's files, then taps named widgets or screen positions. It checks the top screen, the files
 * and the drawn frame. Settings, slot lists and player records are written when screens close or
 * slots change, and they must read back after a relaunch. shot renders one 480x320 frame and count
 * counts exact colour matches in it; fields turns a Hero into a string so a save and load round
 * trip fits in one assertion.
 */
package com.game.cfph;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.game.cfph.element.Unit;
import com.game.cfph.entity.Hero;
import com.game.cfph.model.SaveRecord;
import com.game.cfph.save.GameUtils;
import com.game.cfph.save.SaveManager;
import com.game.cfph.screen.*;
import com.game.cfph.unit.Banker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

import static com.game.cfph.BattleTest.tapAt;
import static com.game.cfph.LaunchTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Main menu, settings, save slots and files, achievements, as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/** Starts the game again: the files stay, what the last run held in memory goes. */
	static CFPActivity restart() {
		// Defaults go back into memory before launching, so any other value seen after restart can
		// only have come from the saved files.
		SaveManager.records = null;
		SaveManager.currentSlotKey = null;
		SaveManager.musicOn = SaveManager.soundOn = true;
		SaveManager.vibrateOn = false;
		SaveManager.progressStage = 0;
		CFPActivity a = launch();
		// 3.5 s of game time lets startup reach the main menu that the tests tap next.
		run(3500);
		return a;
	}

	static void drag(CFPActivity a, int x, int y, int toX, int toY) {
		// One move goes straight to the end point, then 500 ms let the page settle.
		touch(a, MotionEvent.ACTION_DOWN, x, y);
		touch(a, MotionEvent.ACTION_MOVE, toX, toY);
		touch(a, MotionEvent.ACTION_UP, toX, toY);
		run(500);
	}

	static Bitmap shot(CFPActivity a) {
		Bitmap shot = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
		gameView(a).draw(new Canvas(shot));
		return shot;
	}

	static int count(Bitmap shot, int color, int x, int y, int w, int h) {
		int n = 0;
		// The bounds are half open, x to x + w - 1 and y to y + h - 1, and must lie inside the
		// bitmap, since getPixel throws outside it.
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++)
				n += shot.getPixel(i, j) == color ? 1 : 0;
		return n;
	}

	@Test
	public void eachMainMenuButtonLeadsToItsScreenAndBackReturns() {
		CFPActivity a = restart();
		tap(a, "help");
		assertTrue(top() instanceof MainMenuScreen);
		tap(a, "back");
		assertTrue(top() instanceof MainMenuScreen2);
		tap(a, "glory");
		assertTrue(top() instanceof AchievementScreen);
		back(a);
		assertTrue(top() instanceof MainMenuScreen2);
		tap(a, "more");
		assertEquals(MyView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(top() instanceof MainMenuScreen2);
		// "rms" closes the menu; its back builds a new one.
		tap(a, "rms");
		assertTrue(top() instanceof HelpManager);
		back(a);
		assertTrue(top() instanceof MainMenuScreen2);
		// Only one screen is stacked, so the closed menu was not kept under the new one.
		assertEquals(1, ScreenManager.getInstance().stack.size());

		tap(a, "new");
		assertTrue(top() instanceof GameManager_NewGame);
		tap(a, "0");
		assertTrue(top() instanceof MapChooseScreen);
		tap(a, "exit");
		// The new slot is at stage 0: "continue" opens the map chooser.
		tap(a, "continue");
		assertTrue(top() instanceof MapChooseScreen);
	}

	@Test
	public void settingsAreSavedOnBackAndReadAtTheNextStartAndHelpPages() {
		CFPActivity a = restart();
		tap(a, "help");
		// The panel (300x180) is centred at (90, 70): right column off, left column on.
		tapAt(a, 307, 105);
		tapAt(a, 307, 140);
		tapAt(a, 230, 173);
		// This is set in memory before back, so the saving done on back writes it along with the
		// toggles.
		SaveManager.progressStage = 2;
		tap(a, "back");

		a = restart();
		// restart set these to on, on and off; the reverse values can only come from the file.
		assertFalse(SaveManager.musicOn);
		assertFalse(SaveManager.soundOn);
		assertTrue(SaveManager.vibrateOn);
		assertEquals(2, SaveManager.progressStage);

		tap(a, "help");
		tap(a, "enemy");
		Bitmap before = shot(a);
		drag(a, 240, 200, 240, 100);
		assertFalse(before.sameAs(shot(a)));
		tap(a, "back");

		// Help: a drag past half a page turns it, a shorter one settles back; the indicator follows.
		tap(a, "newsolider");
		// A 300 px drag left turns to the next page, and the 100 px drag back is too short, so it
		// settles; the indicator is left grey at x 214 and white at x 230.
		drag(a, 450, 150, 150, 150);
		drag(a, 150, 150, 250, 150);
		Bitmap pages = shot(a);
		assertEquals(0xFF808080, pages.getPixel(214, 304));
		assertEquals(0xFFFFFFFF, pages.getPixel(230, 304));
	}

	@Test
	public void newMakesASlotContinueResumesItsStageAndRmsDeletesIt() {
		CFPActivity a = restart();
		tap(a, "new");
		assertEquals(1, SaveManager.records.size());
		SaveRecord slot = (SaveRecord) SaveManager.records.elementAt(0);
		// One list file, wo.r, plus three files named by the slot's id.
		List<String> files = Arrays.asList("wo.r", "wo.r" + slot.id, "wo.p" + slot.id, "wo.w" + slot.id);
		assertTrue(Arrays.asList(a.fileList()).containsAll(files));
		// A stage passed is written to the slot, as the result screen does.
		SaveManager.currentStage = 2;
		SaveManager.updateCurrentSlot();

		a = restart();
		tap(a, "continue");
		assertTrue(top() instanceof ResumeScreen);
		// The resume screen offers stage 2, the stage written above.
		assertTrue(top().hasWidget("2"));
		tap(a, "1");
		assertEquals(1, SaveManager.lastMode);
		assertTrue(top() instanceof MapChooseScreen);

		tap(a, "exit");
		tap(a, "rms");
		tap(a, "delete");
		tap(a, "ok");
		// Deleting the only slot leaves no list in memory and removes all four files.
		assertNull(SaveManager.records);
		assertTrue(Collections.disjoint(Arrays.asList(a.fileList()), files));
		back(a);
		assertTrue(top().hasWidget("new"));
	}

	@Test
	public void theSlotListMakesASecondSlotLoadsEitherAndDeletesBoth() {
		CFPActivity a = restart();
		tap(a, "new");
		tap(a, "0");
		tap(a, "exit");
		tap(a, "rms");
		tap(a, "new");
		assertTrue(top() instanceof GameManager_NewGame);
		tap(a, "0");
		tap(a, "exit");
		SaveRecord first = (SaveRecord) SaveManager.records.elementAt(0);
		SaveRecord second = (SaveRecord) SaveManager.records.elementAt(1);
		// Ids and kinds count up from 0 in the order the slots were made, and the newest slot is
		// current.
		assertEquals(Arrays.asList(0, 0, 1, 1), Arrays.asList(first.id, (int) first.kind, second.id, (int) second.kind));
		assertEquals("1", SaveManager.currentSlotKey);

		tap(a, "rms");
		tapAt(a, 200, 70);
		tap(a, "load");
		assertEquals("0", SaveManager.currentSlotKey);
		tap(a, "continue");
		assertTrue(top() instanceof MapChooseScreen);
		tap(a, "exit");
		tap(a, "rms");
		tap(a, "delete");
		tap(a, "ok");
		// The current slot went: its neighbour is current now.
		assertEquals("1", SaveManager.currentSlotKey);
		tap(a, "delete");
		tap(a, "ok");
		assertFalse(Arrays.asList(a.fileList()).contains("wo.r"));
		back(a);
		assertTrue(top().hasWidget("new"));
	}

	/** What the slot's files keep of the player, weapons and bunkers included. */
	static String fields(Hero h) {
		// Values go in a fixed order, so two heroes give equal strings only when every listed
		// value matches.
		StringBuilder s = new StringBuilder(Arrays.asList(h.getExp(), h.maxStage, h.getHp(), h.rank, h.pixelX,
				h.tileX, h.tileY, h.alive, h.getMoney(), h.getLeftSlotCount(), h.expMultiplier, h.thirdGunUnlocked,
				h.fourthGunUnlocked, h.getMiddleSlotCount(), h.equippedGun, h.equippedCannon).toString());
		List<Object> units = new ArrayList<Object>(h.guns);
		units.addAll(h.cannons);
		for (Object o : units) {
			Unit u = (Unit) o;
			s.append(Arrays.asList(u.getShells(), u.getType(), u.getLevel(), u.getCol(), u.getDamage(), u.getMp(), u.isUnlocked()));
		}
		for (Banker b : h.bankers) {
			// An empty banker slot prints as a dash; a filled one includes its class, so a
			// different Banker subclass also fails the comparison.
			s.append(b == null ? "-" : Arrays.asList(b.getClass(), b.kind, b.x, b.y, b.getLevel(), b.getHp(), b.placed));
		}
		return s.toString();
	}

	@Test
	public void playerRecordAndBoardWithABunkerReadBackAsSaved() {
		tap(restart(), "new");
		Hero hero = GameUtils.hero;
		hero.maxStage = 13; // opens bunker slot 1
		hero.refresh();
		hero.setExp(30000); hero.setHp((short) 70); hero.rank = 2; hero.alive = true;
		hero.pixelX = 5; hero.tileX = 6; hero.tileY = 7;
		hero.setMoney(12345); hero.setLeftSlotCount(3); hero.setMiddleSlotCount(4); hero.expMultiplier = 2;
		hero.thirdGunUnlocked = hero.fourthGunUnlocked = true;
		Unit gun = (Unit) hero.guns.elementAt(2);
		gun.setLevel((byte) 1); gun.setCol((byte) 3); gun.setMp((byte) 9); gun.setUnlocked(true);
		// Recomputed before the snapshot, so whatever it derives from the new level is part of
		// what must read back.
		gun.updateStats();
		Unit cannon = (Unit) hero.cannons.elementAt(1);
		cannon.setUnlocked(true); cannon.setShells(6);
		hero.equippedGun = 2; hero.equippedCannon = 1;
		Banker bunker = hero.bankers[1];
		bunker.kind = 1; bunker.setLevel((byte) 2); bunker.setHp((short) 111); bunker.placed = true;
		String saved = fields(hero);
		// Three separate records are written, then read back in the same order into a fresh Hero.
		SaveManager.saveBasicStats(hero);
		SaveManager.savePlayerStats(hero);
		SaveManager.saveBoard(hero);

		GameUtils.hero = GameUtils.hero = new Hero();
		SaveManager.loadBasicStats();
		SaveManager.loadPlayerStats();
		SaveManager.loadBoard();
		assertEquals(saved, fields(GameUtils.hero));
	}

	@Test
	public void aSlotListFromAnotherDeviceEndsInTheErrorDialog() {
		CFPActivity a = restart();
		// The slot list is written under these values; the activity from the next restart has its
		// own values, so they no longer match.
		a.deviceId = "another device";
		a.deviceInfo = "another signature";
		tap(a, "new");

		a = restart();
		assertTrue(top() instanceof MessageDialog);
		tap(a, "ok");
		assertTrue(a.isFinishing());
	}

	@Test
	public void gloryShowsAnEarnedMedalInColourPagesAndOpensADetail() {
		CFPActivity a = restart();
		SaveManager.extraData[0] = 1;
		// Medal 9's second grade: two stars.
		SaveManager.extraData[9 * 3 + 1] = 1;
		SaveManager.saveGlobals();

		a = restart();
		tap(a, "glory");
		Bitmap glory = shot(a);
		int gold = 0xFFD0A030;
		assertTrue(count(glory, gold, 195, 138, 16, 30) > 0);
		assertTrue(count(glory, gold, 211, 141, 16, 30) > 0);
		assertEquals(0, count(glory, gold, 229, 144, 16, 30));

		// A 90 px drag left turns to page 1, and the indicator at (89, 299) turns white.
		drag(a, 150, 200, 60, 200);
		assertEquals(0xFFFFFFFF, shot(a).getPixel(89, 299));
		// Page 1, first row, second cell: medal 9.
		tapAt(a, 63, 173);
		assertTrue(top() instanceof AchievementDetailScreen);
		Bitmap detail = shot(a);
		int star = 0xFFF0D020;
		assertTrue(count(detail, star, 372, 69, 20, 20) > 0);
		assertEquals(0, count(detail, star, 394, 69, 20, 20));
		tap(a, "back");
		assertTrue(top() instanceof AchievementScreen);

		// The last page holds medals 16 to 19 in its first row; its second row opens nothing.
		drag(a, 150, 200, 60, 200);
		// Page 2's second row would start at 16 + 4 = 20, past the last medal, so the tap opens
		// nothing.
		tapAt(a, 63, 240);
		assertTrue(top() instanceof AchievementScreen);
	}
}
