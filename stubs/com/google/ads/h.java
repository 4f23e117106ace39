package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Stand-in for the AdMob SDK's ad view (com.google.ads.h) that AdMobBannerView extends. No ad
 * service is served, so a load never brings an ad: every a(d) is answered later on the main
 * looper with the listener's b() (failed to receive), the listener read when the answer is
 * delivered.
 */
public class h extends RelativeLayout {
    private c_2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The size and ad unit id are ignored in this stub, so the view stays empty, unlike the AdMob
     * view, which sizes itself from the size it is given.
     */
    public h(Activity activity, g size, String adUnitId) {
        super(activity);
    }

    public final void a(c_2 listener) {
        this.listener = listener;
    }

    public final void a(d request) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (h.this.listener != null) {
                    h.this.listener.b();
                }
            }
        });
    }
}
