/*
 * Runs UI and game actions for messages posted to the activity's handler, choosing by
 * Message.what. Start and unlock codes go to BuildManager, more-game codes to LevelScreen, and
 * banner and interstitial codes to DomobAdManager. The ad, toast, banner and settings codes go to
 * the activity, and codes with no case are ignored. Because the work runs on the handler's thread,
 * callers can post these codes instead of touching views directly.
 */
package com.game.cfph;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class ActivityMessageHandler extends Handler {
	/**
	 * The negative codes drive the start flow chosen in onCreate and requestExit: -1 starts the
	 * game at once, -101 sets up a takeover ad.
	 */
	static final int MESSAGE_START_GAME_WITHOUT_AD = -1;
	static final int MESSAGE_SHOW_AD_DELAY = -101;
	static final int MESSAGE_START_GAME = 1;
	static final int MESSAGE_UNLOCK_GEM = 2;
	static final int MESSAGE_UNLOCK_VEHICLE = 3;
	static final int MESSAGE_LEVELCOMPLETE = 4;
	
	static final int MESSAGE_INIT_MOREGAME = 11;
	static final int MESSAGE_MOREGAME_ENTER = 12;
	static final int MESSAGE_MOREGAME_LEAVE = 13;
	static final int MESSAGE_BANNER_SHOW = 14;
	static final int MESSAGE_BANNER_HIDE = 15;
	static final int MESSAGE_BANNER_PRELOAD = 16;
	static final int MESSAGE_MOREGAME_LOAD = 17;
	static final int MESSAGE_INTERSTITIAL_SHOW = 18;
	
	static final int MESSAGE_SHOW_AD = 101;
	static final int MESSAGE_SHOW_TOAST_TIPS = 102;
	static final int MESSAGE_SHOW_BANNER = 103;
	static final int MESSAGE_HIDE_BANNER = 104;
	static final int MESSAGE_REFRESH_BANNER = 105;
	static final int MESSAGE_SHOW_MESSAGE = 106;
	static final int MESSAGE_SHOW_WIFI_SETTING = 112;
	
	final CFPActivity activity;
	
	ActivityMessageHandler(CFPActivity activity)
	{
		// The no-argument Handler constructor binds to the Looper of the constructing thread, so
		// messages run on that thread.
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch(message.what) {
			case MESSAGE_START_GAME_WITHOUT_AD:
				// closeButton is null after closeIab, so it is checked first.
				if(this.activity.closeButton != null) {
					this.activity.closeButton.setVisibility(View.GONE);
				}
				BuildManager.getInstance().enterGame();
				break;
			case MESSAGE_SHOW_AD_DELAY:
				this.activity.setupAds(true);
				break;
				
			case MESSAGE_START_GAME:
				BuildManager.getInstance().start();
				break;
			case MESSAGE_UNLOCK_GEM:
				// arg1 carries the number passed to unlockGem; unlockVehicle below reads it the
				// same way.
				BuildManager.getInstance().unlockGem(message.arg1);
				break;
			case MESSAGE_UNLOCK_VEHICLE:
				BuildManager.getInstance().unlockVehicle(message.arg1);
				break;
			case MESSAGE_LEVELCOMPLETE:
				BuildManager.getInstance().levelComplete();
				break;
			case MESSAGE_INIT_MOREGAME:
				LevelScreen.getInstance().initMoreGame();
				break;
			case MESSAGE_MOREGAME_ENTER:
				LevelScreen.getInstance().enterMoreGame();
				break;
			case MESSAGE_MOREGAME_LEAVE:
				LevelScreen.getInstance().leaveMoreGame();
				break;
			case MESSAGE_BANNER_SHOW:
				DomobAdManager.getInstance().showBanner();
				break;
			case MESSAGE_BANNER_HIDE:
				DomobAdManager.getInstance().hideBanner();
				break;
			case MESSAGE_BANNER_PRELOAD:
				// Showing then hiding attaches a banner and leaves its container GONE.
				DomobAdManager.getInstance().showBanner();
				DomobAdManager.getInstance().hideBanner();
				break;
			case MESSAGE_MOREGAME_LOAD:
				LevelScreen.getInstance().loadAd();
				break;
			case MESSAGE_INTERSTITIAL_SHOW:
				DomobAdManager.getInstance().showInterstitial();
				break;
			case MESSAGE_SHOW_AD:
				this.activity.setupAds(false);
				break;
			case MESSAGE_SHOW_TOAST_TIPS:
				Toast.makeText(this.activity, "无法识别设备信息,不能进行游戏",
						Toast.LENGTH_LONG).show();
				break;
			case MESSAGE_SHOW_BANNER:
				this.activity.showBannerOrRefresh();
				break;
			case MESSAGE_HIDE_BANNER:
				this.activity.hideBannerLayout();
				break;
			case MESSAGE_REFRESH_BANNER:
				this.activity.refreshBanner();
				break;
			case MESSAGE_SHOW_MESSAGE:
				// The text comes from the message's Bundle under the key "info".
				String msg = message.getData().getString("info");
				Toast.makeText(this.activity, msg,
						Toast.LENGTH_LONG).show();
				break;
			case MESSAGE_SHOW_WIFI_SETTING:
				Intent intent;
				// SDK_INT above 10 (API 11 and later) opens the general settings screen; older
				// versions launch the WirelessSettings component by name.
				if(Build.VERSION.SDK_INT > 10) {
					intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
					intent.setComponent(comp);
					intent.setAction("android.intent.action.VIEW");
				}
				// startActivity throws ActivityNotFoundException if no activity matches the
				// intent.
				this.activity.startActivity(intent);
				break;
		}
	}
}
