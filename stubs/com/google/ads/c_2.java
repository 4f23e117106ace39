package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad listener (com.google.ads.c_2), as AdMobBannerView implements
 * it: a() an ad was received, b() the load failed, c() to e() the ad's screen was shown, closed or
 * left the application.
 */
public interface c_2 {
    void a();

    void b();

    void c();

    void d();

    void e();
}
