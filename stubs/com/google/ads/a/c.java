/*
 * a() calls WebView.destroy().
 */
package com.google.ads.a;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the AdMob SDK's ad web view (com.google.ads.a.c): a() closes it, as the project's
 * as calls it.
 */
public class c extends WebView {
    public c(Context context) {
        super(context);
    }

    public final void a() {
        destroy();
    }
}
