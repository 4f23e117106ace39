/*
 * Returns its adView field.
 */
package com.google.ads.a;

/**
 * Stand-in for the AdMob SDK's ad container (com.google.ads.a.q): k() is the ad view it holds.
 */
public class q {
    v adView;

    public final v k() {
        return this.adView;
    }
}
