/*
 * The content is one WebView with nothing loaded.
 */
package cn.waps;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Stand-in for the Waps offers wall activity (cn.waps.OffersWebView) that MyView extends. Its
 * page is a web view; no offers service is served, so the page stays empty and back closes it.
 */
public class OffersWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new WebView(this));
    }
}
