package com.google.ads.b;

/**
 * Stand-in for the AdMob SDK's mediation interstitial adapter type (com.google.ads.b.d) held by
 * the project's ah runnable, which tells it to show its interstitial.
 */
public interface d {
    void showInterstitial();
}
