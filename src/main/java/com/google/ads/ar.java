/*
 * Handles a click message by reading its URL from key "u", handing a short path to the container's
 * k() view for admob.com hosts, then deferring to the superclass handler.
 */
package com.google.ads;

import android.net.Uri;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;

public final class ar extends au {

    public ar() {
    }

    @Override
    public final void a(com.google.ads.a.q container, HashMap hashmap, WebView webview) {
        String url = (String) hashmap.get("u");
        // Without "u" the method returns early, so super.a is not called.
        if (url == null) {
            com.google.ads.util.d.e("Could not get URL from click gmsg.");
            return;
        }
        com.google.ads.a.v adView = container.k();
        if (adView != null) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // The host test is case-insensitive via Locale.US and needs a dot before admob.com, so
            // a bare "admob.com" host does not match.
            if (host != null && host.toLowerCase(Locale.US).endsWith(".admob.com")) {
                String path = uri.getPath();
                if (path != null) {
                    // Path "/x/aa/bb/cc" splits into "", "x", "aa", "bb", "cc", giving "aa/bb";
                    // "/x/aa" yields only three parts, so null is passed.
                    String parts[] = path.split("/");
                    if (parts.length >= 4)
                        path = (new StringBuilder()).append(parts[2]).append("/").append(parts[3]).toString();
                    else
                        path = null;
                } else {
                    path = null;
                }
                adView.b(path);
            }
        }
        super.a(container, hashmap, webview);
    }
}
