package com.game.cfph;

final class DomobInterstitialListener implements cn.domob.android.ads.q {
	final DomobAdManager manager;
	/** The interstitial this listener was made for: manager.interstitial when it was made. */
	final cn.domob.android.ads.o interstitial;
	
	DomobInterstitialListener(DomobAdManager manager) {
		this.manager = manager;
		this.interstitial = manager.interstitial;
	}
	
	/**
	 * Shows the interstitial that loaded, using the manager's context.
	 */
	@Override
	public final void a() {
		this.interstitial.a(this.manager.context);
	}
	
	/**
	 * requestExit acts only once per activity.
	 */
	@Override
	public final void b() {
		CFPActivity.instance.requestExit();
	}
}
