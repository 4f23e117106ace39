/*
 * Calls a() on the WebView when it is a com.google.ads.a.c; any other WebView is left alone and a
 * message goes to util.d.b.
 */
package com.google.ads;

import android.webkit.WebView;

import com.google.ads.a.c;

import java.util.HashMap;

public final class as implements ap {

    public as() {
    }

    @Override
    final public void a(com.google.ads.a.q container, HashMap hashmap, WebView webview) {
        if (webview instanceof c)
            ((c) webview).a();
        else
            com.google.ads.util.d.b("Trying to close WebView that isn't an AdWebView");
    }
}
