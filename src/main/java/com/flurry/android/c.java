/*
 * Reports ad lifecycle events by passing a fixed event name (filled, unfilled, rendered, clicked
 * or adClosed) with the caller's map to the inherited cg.a(String, Map), and keeps the view given
 * to the constructor in field c.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public abstract class c extends cg {
    public static String a = null;
    public static String b = null;

    public a_2 c;

    c(Context context, bu eventLogger, br adConfig, a_2 adView) {
        super(context, eventLogger, adConfig);
        this.c = adView;
    }

    public final void a(Map params) {
        super.a("filled", params);
    }

    public final void b(Map params) {
        super.a("unfilled", params);
    }

    public final void c(Map params) {
        super.a("rendered", params);
    }

    public final void d(Map params) {
        super.a("clicked", params);
    }

    public final void e(Map params) {
        super.a("adClosed", params);
    }
}
