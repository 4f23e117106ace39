package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * Stand-in for the AdMob SDK's click message handler (com.google.ads.au) that the project's ar
 * extends: it logs the clicked URL "u"; no ad service is served to report the click to.
 */
class au implements ap {
    @Override
    public void a(com.google.ads.a.q container, HashMap hashmap, WebView webview) {
        com.google.ads.util.d.a("Ad click: " + hashmap.get("u"));
    }
}
