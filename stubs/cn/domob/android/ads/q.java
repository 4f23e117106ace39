/*
 * Listener that the interstitial o calls.
 */
package cn.domob.android.ads;

/**
 * Stand-in for the Domob interstitial listener (cn.domob.android.ads.q), as
 * DomobInterstitialListener implements it: a() the interstitial loaded, b() the load failed.
 */
public interface q {
    void a();

    void b();
}
