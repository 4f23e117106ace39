/*
 * Drives the real activity under Robolectric to check the banner views it attaches, the
 * full-screen takeover shown on exit or at start and the ways it closes, the analytics sessions
 * and events recorded, and the result panel's share intent. Each test reaches its screen with the
 * LaunchTest and BattleTest helpers. Time only moves when the main looper is advanced, so posted
 * ad callbacks arrive only when run or runOneTask is called. The analytics recorders are static
 * lists, so they are cleared before the test that reads them.
 */
package com.game.cfph;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.cfph.save.GameUtils;
import com.game.cfph.screen.GameManager;
import com.game.cfph.screen.MainMenuScreen2;
import com.game.cfph.screen.MessageDialog;
import com.game.cfph.screen.MissionBriefingScreen;
import com.game.cfph.screen.ResultScreen;
import com.tonegames.cfp_nomal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.game.cfph.LaunchTest.back;
import static com.game.cfph.LaunchTest.run;
import static com.game.cfph.LaunchTest.tap;
import static com.game.cfph.LaunchTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ads, analytics and sharing as the activity and the screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndSharingTest {

	/** The exit asks for the takeover; it is set up, and the ad service's answer is not in yet. */
	private static AdMobBannerView takeover(CFPActivity activity) {
		activity.requestExit();
		// runOneTask executes only the posted request, so the takeover view exists but no later ad
		// callback has fired yet.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// The takeover is the layout's first child; a later request adds another child, which a
		// later test counts.
		return (AdMobBannerView) ((ViewGroup) activity.findViewById(R.id.adLayout_iab)).getChildAt(0);
	}

	@Test
	public void adsAreAttachedTheTakeoverClosesAndTheLevelIsReported() throws Exception {
		// These session and event lists are static and outlive a test, so they are emptied before
		// the launch records into them.
		com.flurry.android.r.sessions.clear();
		com.flurry.android.r.events.clear();
		com.umeng.a.a_2.sessions.clear();
		com.umeng.a.a_2.events.clear();
		CFPActivity activity = BattleTest.toBriefing();
		assertEquals("start", com.flurry.android.r.sessions.get(0));
		assertEquals("resume", com.umeng.a.a_2.sessions.get(0));
		assertEquals("Login", com.flurry.android.r.events.get(0).name);
		assertTrue(com.umeng.a.a_2.events.contains("Login"));

		ViewGroup banner = (ViewGroup) activity.findViewById(R.id.adLayout_banner);
		assertTrue(banner.getChildAt(0) instanceof AdMobBannerView);
		// The banner view is attached, but its layout stays hidden.
		assertEquals(View.GONE, banner.getVisibility());
		assertTrue(((ViewGroup) activity.findViewById(R.id.adcontainer)).getChildCount() > 0);

		AdMobBannerView iab = takeover(activity);
		View close = activity.findViewById(R.id.closeiab);
		// The close button shows only once the takeover is told an ad arrived.
		assertEquals(View.GONE, close.getVisibility());
		// The ad service tells the takeover an ad came (the stand-in itself never brings one).
		iab.a();
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertEquals(View.GONE, iab.getVisibility());
		assertEquals(View.GONE, close.getVisibility());
		// The stand-in's failure still arrives: the exit was asked for once, so nothing follows.
		run(100);
		// Still one child: the failure that came after the close did not ask for a second
		// takeover.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adLayout_iab)).getChildCount());
	}

	@Test
	public void backClosesAShownTakeoverBeforeItReachesTheGame() {
		CFPActivity activity = LaunchTest.launch();
		run(3500);
		AdMobBannerView iab = takeover(activity);
		iab.a();
		GameUtils.backPressed = false;
		back(activity);
		// The first back press only hides the takeover; the menu stays on top.
		assertEquals(View.GONE, iab.getVisibility());
		assertTrue(top() instanceof MainMenuScreen2);

		// With the takeover gone, the next back press reaches the game, which opens its exit
		// dialog.
		back(activity);
		assertTrue(top() instanceof MessageDialog);
	}

	@Test
	public void aStartTakeoverClosedWithBackThenFailingAsksForTheExitTakeover() {
		CFPActivity activity = LaunchTest.launch();
		run(3500);
		// The start's takeover (setting 3 above 1): it loads, and back closes it.
		activity.handler.sendEmptyMessage(ActivityMessageHandler.MESSAGE_SHOW_AD_DELAY);
		shadowOf(Looper.getMainLooper()).runOneTask();
		ViewGroup iabLayout = (ViewGroup) activity.findViewById(R.id.adLayout_iab);
		((AdMobBannerView) iabLayout.getChildAt(0)).a();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, iabLayout.getChildAt(0).getVisibility());
		// Its failure, come after the close, asks for the exit; that takeover has a close button.
		run(100);
		// Two children: the start takeover, then the exit takeover added after it.
		assertEquals(2, iabLayout.getChildCount());
		activity.findViewById(R.id.closeiab).performClick();
		assertEquals(View.GONE, iabLayout.getChildAt(1).getVisibility());
	}

	@Test
	public void theResultPanelsCameraKeepsAShotThatSinaShares() throws Exception {
		// Clearing the kept background first means the later non-null check can only pass if a new
		// shot was taken.
		FadeAnimator.getInstance().setBackground(null);
		CFPActivity activity = BattleTest.toBriefing();
		GameManager battle = BattleTest.toBattle(activity);
		// The battle's camera first: its shot stays for the result panel, where sina alone sits at (20,20).
		tap(activity, "");
		// The frame is drawn into an off-screen 480x320 bitmap, the game's screen size.
		LaunchTest.gameView(activity).draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
		battle.confirmResult();
		run(100);
		assertTrue(top() instanceof ResultScreen);
		// On the result panel the camera button is not there at first.
		assertFalse(top().hasWidget(""));
		tap(activity, "sina");
		// Even with no new shot, sina starts an activity.
		assertNotNull(shadowOf(activity).getNextStartedActivity());

		// Tapping the empty-named button again, now on the result panel.
		tap(activity, "");
		// The game view's next frame, as the display would draw it.
		LaunchTest.gameView(activity).draw(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888)));
		run(100);
		assertNotNull(FadeAnimator.getInstance().getBackground());
		assertTrue(top().hasWidget("sina"));

		tap(activity, "sina");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text is one of the fengxiang strings.
		assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.fengxiang))
				.contains(send.getStringExtra(Intent.EXTRA_TEXT)));
		Uri image = (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The image is read back from its file; its width equals the game's screen width, so the
		// whole screen was saved.
		assertEquals(GameUtils.screenWidth, BitmapFactory.decodeFile(image.getPath()).getWidth());
		// After the shot, the camera button is back on the panel.
		assertTrue(top().hasWidget(""));
	}

	@Test
	public void fromLevelTwoTheBriefingRotatesTheAdsThroughTheActivity() throws Exception {
		CFPActivity activity = BattleTest.toBriefing();
		// confirmResult brings up the result panel without playing the level, so wcontinue leads
		// to level 2.
		BattleTest.toBattle(activity).confirmResult();
		tap(activity, "wcontinue");
		// 1500 ms covers the loading screen.
		run(1500);
		assertTrue(top() instanceof MissionBriefingScreen);
		assertEquals(2, GameUtils.gameState.levelId);

		ViewGroup domob = (ViewGroup) activity.findViewById(R.id.adcontainer);
		View banner = domob.getChildAt(0);
		// The last refresh time before the wait, so a later value shows a refresh happened.
		long asked = LevelScreen.getInstance().lastRefreshTime;
		// The game's clock starts near 0 here, so the first step waits until 9 s; every ad fails,
		// so each step is tried again at once: Domob preloads a banner in the failed one's place,
		// InMobi asks again.
		run(9000);
		// Still one child: the new banner replaced the failed one instead of being added beside
		// it.
		assertEquals(1, domob.getChildCount());
		assertNotSame(banner, domob.getChildAt(0));
		assertTrue(LevelScreen.getInstance().lastRefreshTime > asked);
		// The InMobi view stays hidden because no ad ever arrived.
		assertEquals(View.GONE, LevelScreen.getInstance().adView.getVisibility());
	}
}
