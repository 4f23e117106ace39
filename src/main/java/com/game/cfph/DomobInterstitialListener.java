package com.game.cfph;

final class DomobInterstitialListener implements cn.domob.android.ads.q {
	final DomobAdManager manager;
	
	DomobInterstitialListener(DomobAdManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Reads manager.interstitial at callback time and shows it using the manager's context.
	 */
	@Override
	public final void a() {
		this.manager.interstitial.a(this.manager.context);
	}
	
	/**
	 * requestExit acts only once per activity.
	 */
	@Override
	public final void b() {
		CFPActivity.instance.requestExit();
	}
}
