/*
 * Ad view that adds itself to a LinearLayout, loads an ad and acts as its own callback listener.
 * Callback a() marks it loaded and, while CFPActivity.instance.iabShown is set, calls showIab.
 * Callback b() clears readiness and, for a takeover, asks the activity to exit.
 */
package com.game.cfph;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.ads.d;
import com.google.ads.g;

public final class AdMobBannerView extends com.google.ads.h implements com.google.ads.c_2 {
	private Context context = null;
	private LinearLayout adContainer = null;
	private boolean takeover = false;
	private boolean readyToShow = true;
	/**
	 * Starts true; once b() clears it, later a() calls no longer show the takeover.
	 */
	private boolean pendingShow = true;
	private d adRequest;
	public boolean loaded = false;
	
	public AdMobBannerView(Context context, g size, String id, boolean takeover) {
		super((Activity) context, size, id);
		this.context = context;
		this.takeover = takeover;
	}
	
	@Override
	public final void a() { 
		this.loaded = true;
		
		if(this.pendingShow) {
			if(CFPActivity.instance.iabShown) {
				CFPActivity.instance.showIab();
			}
		}
		this.readyToShow = true;
	}

	/**
	 * The context must be an Activity and containerId must name a LinearLayout in its layout, or
	 * the casts throw.
	 */
	public final void attachToLayout(int containerId) {
		this.adContainer = (LinearLayout) ((Activity) this.context).findViewById(containerId);
		this.adContainer.addView(this);
		
		this.adRequest = new d();
		this.requestAd();
		a(this);
	}

	@Override
	public final void b() {
			this.readyToShow = false;
			this.pendingShow = false;
			if(this.takeover) {
				CFPActivity.instance.requestExit();
			}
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
	
	public final boolean isReady() {
		return this.readyToShow;
	}

	public final boolean isLoaded() {
		return this.loaded;
	}

	public final void requestAd() {
		this.a(this.adRequest);
	}
}
