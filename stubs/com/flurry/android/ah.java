/*
 * 50 dp at density 1.5 gives 75.
 */
package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry's display helper (com.flurry.android.ah): a(context, dp) turns density
 * independent pixels into pixels for the ad view's layout params in the project's cg.
 */
final class ah {
    static int a(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
