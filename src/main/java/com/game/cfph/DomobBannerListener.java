/*
 * Listener for the Domob banner that writes load state into DomobAdManager: callback a() sets
 * bannerLoaded and canShow, b() clears both, so the next showBanner builds a fresh banner.
 */
package com.game.cfph;

import android.content.Context;

final class DomobBannerListener implements cn.domob.android.ads.h {
	final DomobAdManager manager;

	DomobBannerListener(DomobAdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void a() {
		this.manager.bannerLoaded = true;
		this.manager.canShow = true;
	}

	@Override
	public final void b() {
		this.manager.canShow = false;
		this.manager.bannerLoaded = false;
	}
	
	@Override
	public final void c() {
	}
	
	@Override
	public final void d() {
	}
	
	@Override
	public final void e() {
		
	}
	
	@Override
	public final Context f() {
		return this.manager.context;
	}
}
