package com.google.ads.b;

/**
 * Stand-in for the AdMob SDK's mediation interstitial adapter type (com.google.ads.b.d) held by
 * the project's ah runnable.
 */
public interface d {
}
