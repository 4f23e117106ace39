package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad size (com.google.ads.g): b is the banner, c the takeover
 * rectangle that CFPActivity.setupAds asks for.
 */
public final class g {
    public static final g b = new g(320, 50);
    public static final g c = new g(300, 250);

    public final int width;
    public final int height;

    private g(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
