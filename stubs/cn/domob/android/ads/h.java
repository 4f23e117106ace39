/*
 * Callbacks the banner l reports to.
 */
package cn.domob.android.ads;

import android.content.Context;

/**
 * Stand-in for the Domob banner listener (cn.domob.android.ads.h), as DomobBannerListener
 * implements it: a() an ad was received, b() the load failed, c() to e() the ad's screen was
 * shown, closed or left the application, f() the context to show it in.
 */
public interface h {
    void a();

    void b();

    void c();

    void d();

    void e();

    Context f();
}
