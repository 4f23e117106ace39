/*
 * Each a() posts its own failure callback, so two loads bring two b() calls.
 */
package cn.domob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Domob interstitial (cn.domob.android.ads.o). a() loads it; no ad service is
 * served, so the answer, delivered later on the main looper, is always the listener's b()
 * (failed). a(context) shows the loaded ad: as none ever loads, there is nothing to show.
 */
public class o {
    private q listener;

    public o(Context context, String publisherId, String size) {
    }

    public final void a(q listener) {
        this.listener = listener;
    }

    public final void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (o.this.listener != null) {
                    o.this.listener.b();
                }
            }
        });
    }

    /** Nothing is ever loaded, so there is no ad to show. */
    public final void a(Context context) {
    }
}
