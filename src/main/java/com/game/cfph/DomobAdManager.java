package com.game.cfph;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public final class DomobAdManager {
    private static DomobAdManager instance = null;

    public RelativeLayout adContainer = null;
    private cn.domob.android.ads.l bannerAd = null;
    Context context = null;
    cn.domob.android.ads.o interstitial;
    boolean canShow = true;
    boolean bannerLoaded = false;
    
    private DomobAdManager() {
        instance = this;
    }

    /**
     * Methods touch views, so call them on the UI thread after setContext and after adContainer
     * has been assigned.
     */
    public static DomobAdManager getInstance() {
        if(instance == null) {
            instance = new DomobAdManager();
        }
        return instance;
    }
    
    public final void setContext(Context context) {
    	this.context = context;
    }
    
    public final boolean isReady() {
    	return this.canShow;
    }
    
    /**
     * A new banner is built when none exists or the current one has not loaded; it takes the old
     * one's place in the container, which is shown.
     */
    public final void showBanner() {
    	if(this.bannerAd == null || !this.bannerLoaded) {
    		if(this.bannerAd != null) {
    			this.adContainer.removeView(this.bannerAd);
    		}
    		//创建Banner广告组件
    		this.bannerAd = new cn.domob.android.ads.l(this.context, "YOUR_DOMOB_PUBLISHER_ID", "320x50");
    		
    		this.bannerAd.a("game");
    		this.bannerAd.b("male");
    		this.bannerAd.c("2000-08-08");
    		this.bannerAd.d("123456");
    		
    		//添加广告事件监听器
    		this.bannerAd.a(new DomobBannerListener(this));
    		
    		//将Banner广告视图加入到布局中
    		this.adContainer.addView(this.bannerAd);
    	}
    	// A loaded banner is kept and a new one added; either way the container is shown.
    	this.adContainer.setVisibility(View.VISIBLE);
    }
    
    public final void hideBanner() {
    	this.adContainer.setVisibility(View.GONE);
    }
    
    /**
     * Each call replaces the field with a new interstitial. Its listener shows that interstitial
     * through a(context), even if a later call has replaced the field.
     */
    public final void showInterstitial() {
    	interstitial = new cn.domob.android.ads.o(this.context, "YOUR_DOMOB_PUBLISHER_ID", "300x250");
    	interstitial.a(new DomobInterstitialListener(this));
        interstitial.a();
    }
}
