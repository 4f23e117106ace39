/*
 * Main game activity. onCreate records itself in the static instance, reads device and package
 * data and adds the game view. It then prepares the tilt listener, runs the umeng, tonegames,
 * InMobi and Domob setup, and posts start messages to the handler, whose cases call back into
 * setupAds and the banner methods. Game state is shared through static GameUtils flags: onPause
 * sets paused and pauses sound, onResume clears it unless the keyguard is up, and
 * onWindowFocusChanged clears it once the keyguard is gone. The takeover lives in iabAd and
 * closeButton, which setupAds(true) sets and closeIab clears together.
 */
package com.game.cfph;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.cfph.save.GameUtils;
import com.game.cfph.sound.SoundManager;
import com.google.ads.g;
import com.inmobi.androidsdk.IMAdView;
import com.tonegames.cfp_nomal.R;
import com.umeng.b.b;

public class CFPActivity extends Activity {
	/**
	 * Set in onCreate and read by static callers such as finishGame and the ad listeners; it is
	 * null before the first onCreate.
	 */
	public static CFPActivity instance = null;
	public static boolean wechatInstalled = false;
	private final String adPublisherId = "YOUR_ADMOB_PUBLISHER_ID";

	private StringTable fruitView;
	private RelativeLayout fruitLayout = null;
	private SensorManager sensorManager = null;
	private Sensor accelerometer = null;
	private SensorEventListener sensorListener = null;
	public boolean exitRequested = false;
	/**
	 * Read from setting 3 in onCreate: a value of 1 or less starts the game without an ad, larger
	 * values post a delayed takeover; requestExit treats 4 as no ad.
	 */
	private byte adMode = 0;
	com.tonegames.sdk.l sdkListener = new ActivityCallbackAdapter(this);
	
	private AdMobBannerView iabAd;
	public AdMobBannerView bannerAd ;
	private LinearLayout bannerLayout = null;
	ImageButton closeButton = null;
	
	public Handler handler = new ActivityMessageHandler(this);
	/**
	 * True from setupAds(true) until closeIab; AdMobBannerView.a shows the takeover only while it
	 * is set.
	 */
	public boolean iabShown = false;

	public String deviceId, deviceInfo;
	private PackageInfo packageInfo = null;
	public String versionName;
	public int versionCode;
	public String packageName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.umeng.a.a_2.c(this);
		com.umeng.a.a_2.a();
		
		instance = this;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		wechatInstalled = isPackageInstalled("com.tencent.mm");

		this.deviceId = GameUtils.getDeviceId(this);
		this.deviceInfo = GameUtils.getMacAddress(this);
		// If the package lookup fails, versionName and packageName stay null and versionCode stays
		// 0.
		try {
			packageInfo = this.getPackageManager().getPackageInfo(
					this.getApplication().getPackageName(), 0);
			this.versionName = packageInfo.versionName;
			this.versionCode = packageInfo.versionCode;
			this.packageName = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		GameUtils.payInfo = this.getResources().getStringArray(R.array.payinfo);
		setContentView(R.layout.park_fruit);
		fruitView = new StringTable(this);
		fruitLayout = (RelativeLayout) findViewById(R.id.fruitLayout);
		fruitLayout.addView(fruitView, 0);
		
		this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Type 1 is Sensor.TYPE_ACCELEROMETER; getDefaultSensor returns null when the device has
		// none.
		this.accelerometer = this.sensorManager.getDefaultSensor(1);
		// onResume, which always follows, registers it.
		this.sensorListener = new TiltSensorListener(this);
		
		b.a();
		b.a(this);
		com.tonegames.sdk.g.a(this, "nomal", this.sdkListener);
		GameUtils.sdkEnabled = true;

		this.bannerLayout = (LinearLayout) this.findViewById(R.id.adLayout_banner);
		this.closeButton = (ImageButton) this.findViewById(R.id.closeiab);
		this.closeButton.setVisibility(View.GONE);
		
		// 初始化InMobi广告
		LevelScreen.getInstance().adView = (IMAdView) findViewById(R.id.imAdview);
		LevelScreen.getInstance().loadAd();
		LevelScreen.getInstance().adView.a(-1);
		LevelScreen.getInstance().adView.setVisibility(View.GONE);
		
		// 初始化多盟广告
		DomobAdManager.getInstance().adContainer = (RelativeLayout) findViewById(R.id.adcontainer);
		DomobAdManager.getInstance().setContext(this);
		// Showing then hiding creates and attaches the Domob banner and leaves its container
		// GONE.
		DomobAdManager.getInstance().showBanner();
		DomobAdManager.getInstance().hideBanner();
		
		BuildManager.getInstance().init(this);
		
		// The first call creates bannerAd, attaches it and hides the banner layout, so later
		// banner messages only show or refresh it.
		this.setupAds(false);
		this.adMode = (byte) GameUtils.readSetting(3);
		
		// These messages run after onCreate returns, in the order sent: the start-path message
		// first, then MESSAGE_START_GAME.
		if (this.adMode <= 1) {
			handler.sendEmptyMessage(ActivityMessageHandler.MESSAGE_START_GAME_WITHOUT_AD);
		} else {
			handler.sendEmptyMessage(ActivityMessageHandler.MESSAGE_SHOW_AD_DELAY);
		}
		
		this.handler.sendEmptyMessage(ActivityMessageHandler.MESSAGE_START_GAME);
		ShareManager.getInstance().init(instance);
	}

	/**
	 * With takeover true, every call builds a new takeover view that replaces iabAd, and
	 * adShowTime is set to -1. With false, the first call builds the hidden banner and stamps
	 * adShowTime with the current time; later calls go to showBannerOrRefresh.
	 */
	void setupAds(boolean takeover) {
		if(takeover) {
			this.iabAd = new AdMobBannerView(this, g.c, adPublisherId, true);
			this.iabAd.attachToLayout(R.id.adLayout_iab);
			// closeIab drops the close button, so a takeover after it looks the button up again.
			this.closeButton = (ImageButton) this.findViewById(R.id.closeiab);
			this.closeButton.setOnClickListener(new CloseClickListener(this));
			GameUtils.adShowTime = -1L;
			this.iabShown = true;
		} else if(this.bannerAd == null) {
			this.bannerAd = new AdMobBannerView(this, g.b, adPublisherId, false);
			this.bannerAd.attachToLayout(R.id.adLayout_banner);
			GameUtils.adShowTime = System.currentTimeMillis();
			this.hideBannerLayout();
		} else {
			this.showBannerOrRefresh();
		}
	}
	
	public static final boolean isKeyguardLocked(Context context) {
		KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
	 
	/**
	 * Does nothing without bannerAd; an unloaded banner gets a new request but stays hidden, a
	 * loaded one has its layout made visible.
	 */
	final void showBannerOrRefresh() {
		if(this.bannerAd != null) {
			if(!this.bannerAd.loaded) {
				this.refreshBanner();
			} else {
				this.bannerLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public final void requestExit() {
		// Only the first call posts anything: adMode 4 starts the game without an ad, any other
		// mode posts a takeover setup.
		if(!this.exitRequested) {
			this.exitRequested = true;
			
			if(this.adMode == 4) {
				this.handler.sendEmptyMessage(ActivityMessageHandler.MESSAGE_START_GAME_WITHOUT_AD);				
			} else {
				this.handler.sendEmptyMessage(ActivityMessageHandler.MESSAGE_SHOW_AD_DELAY);	
			}
		}
	}

	final void hideBannerLayout() {
		if(this.bannerAd != null) {
			this.bannerLayout.setVisibility(View.GONE);
		}
	}
	
	final void refreshBanner() {
		if(this.bannerAd != null) {
			this.bannerAd.requestAd();
		}
	}

	public final void showIab() {
		// closeButton is non-null whenever iabAd is, since setupAds(true) sets both and closeIab
		// clears both.
		if(this.iabAd != null) {
			this.closeButton.setVisibility(View.VISIBLE);
			this.iabAd.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Afterwards iabAd and closeButton are null, so showIab does nothing, other readers of
	 * closeButton must check for null, and the next takeover looks the button up again.
	 */
	final void closeIab() {
		if(this.iabAd != null) {
			this.iabAd.setVisibility(View.GONE);
			this.closeButton.setVisibility(View.GONE);
			this.iabAd = null;
			this.closeButton = null;
			this.iabShown = false;
		}
	}
	
	private boolean isPackageInstalled(String packageName) {
		PackageInfo info = null;
		try {
			info = this.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info != null;
	}

	public static void finishGame() {
		// Requires instance to be set; sensor orientation is requested before the activity
		// finishes.
		instance.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		instance.finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();

		// The back key is always consumed. On key down it closes a visible takeover and otherwise
		// sets GameUtils.backPressed. Other keys take the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if(this.closeButton != null && this.closeButton.getVisibility() == View.VISIBLE) {
					closeIab();
				} else {
					GameUtils.backPressed = true;
				}
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		com.tonegames.sdk.g.a();
		
		BuildManager.getInstance().release();
		// Killing the process after release means static fields such as instance and the
		// singletons start fresh on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void onPause() {
		super.onPause();
		
		com.umeng.a.a_2.a(this);
		// The tilt is not read while paused; onResume registers the listener again.
		this.sensorManager.unregisterListener(this.sensorListener);
		GameUtils.paused = true;
		SoundManager.getInstance().pause();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		com.umeng.a.a_2.b(this);
		this.sensorManager.registerListener(this.sensorListener, this.accelerometer,
				SensorManager.SENSOR_DELAY_GAME);
		// start is called on every resume, including the first after onCreate.
		BuildManager.getInstance().start();
		// While locked, only screenLocked is set. The paused state and sound stay as onPause left
		// them until onWindowFocusChanged sees the keyguard gone.
		if (CFPActivity.isKeyguardLocked(this)) {
			GameUtils.screenLocked = true;
		} else {
			GameUtils.screenLocked = false;
			GameUtils.paused = false;
			SoundManager.getInstance().resume();
		}
	}

	/** The window gets the focus back when the keyguard goes: the game resumes then. */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && GameUtils.screenLocked && !CFPActivity.isKeyguardLocked(this)) {
			GameUtils.screenLocked = false;
			GameUtils.paused = false;
			SoundManager.getInstance().resume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with r.a(this) in onStop, giving one call per start/stop cycle.
		com.flurry.android.r.a(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	public void onStop() {
		super.onStop();
		com.flurry.android.r.a(this);
	}
}
