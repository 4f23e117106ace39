package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad request (com.google.ads.d): AdMobBannerView builds one and
 * hands it to h.a(d) on every load.
 */
public final class d {
    public d() {
    }
}
