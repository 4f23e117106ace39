package com.google.ads;

import android.webkit.WebView;

import java.util.HashMap;

/**
 * Stand-in for the AdMob SDK's handler of a message from an ad's web view (com.google.ads.ap),
 * which the project's as implements.
 */
interface ap {
    void a(com.google.ads.a.q container, HashMap hashmap, WebView webview);
}
