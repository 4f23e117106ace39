/*
 * Keeps one ad view and a ready flag that the listener callbacks set. loadAd clears the flag and
 * stamps the request time, onLoaded sets it and onFailed clears it. adView must be assigned before
 * loadAd, enterMoreGame or leaveMoreGame, which use it directly.
 */
package com.game.cfph;

import android.view.View;

import com.inmobi.androidsdk.IMAdView;

/**
 * Holds the InMobi more-game view. CFPActivity sets adView and loads it; the briefing and pause
 * rotation reach the rest through ActivityMessageHandler on the main thread.
 */
public final class LevelScreen implements IMAdView.Listener {
	private static LevelScreen instance = null;

	public IMAdView adView = null;
	/**
	 * When the last request went out; -1 turns off the 60 s re-request in the briefing and pause
	 * screens.
	 */
	public long lastRefreshTime = -1L;
	/**
	 * False from each request until onLoaded; isReady reports it.
	 */
	private boolean ready = false;

	private LevelScreen() {
		instance = this;
	}

	public static LevelScreen getInstance() {
		if (instance == null) {
			instance = new LevelScreen();
		}
		return instance;
	}

	/**
	 * Asks for a new ad; the view is ready again only once one has been received.
	 */
	public final void loadAd() {
		this.ready = false;
		this.lastRefreshTime = System.currentTimeMillis();
		// The listener is set before the request so that the answer reaches onLoaded or onFailed.
		this.adView.setListener(this);
		this.adView.requestAd();
	}

	public final void initMoreGame() {
		this.loadAd();
	}

	public final void enterMoreGame() {
		this.adView.setVisibility(View.VISIBLE);
	}

	public final void leaveMoreGame() {
		this.adView.setVisibility(View.GONE);
	}

	public final boolean isReady() {
		return this.ready;
	}

	@Override
	public final void onLoaded(IMAdView view) {
		this.ready = true;
	}

	@Override
	public final void onFailed(IMAdView view) {
		this.ready = false;
	}
}
