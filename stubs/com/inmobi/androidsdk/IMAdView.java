package com.inmobi.androidsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for the InMobi ad view (com.inmobi.androidsdk.IMAdView), inflated from the layout
 * (R.id.imAdview). a(seconds) sets the refresh interval (-1: no automatic refresh). requestAd()
 * asks for an ad; no ad service is served, so the answer, delivered later on the main looper, is
 * always the listener's onFailed(view).
 */
public class IMAdView extends RelativeLayout {
    /** Told how a request ended. */
    public interface Listener {
        void onLoaded(IMAdView view);

        void onFailed(IMAdView view);
    }

    /**
     * This stub keeps the interval but never reads it, so no request repeats on its own, unlike
     * the InMobi view, which refreshes on that interval.
     */
    private int refreshInterval;
    private Listener listener;

    public IMAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void a(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void requestAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (IMAdView.this.listener != null) {
                    IMAdView.this.listener.onFailed(IMAdView.this);
                }
            }
        });
    }
}
