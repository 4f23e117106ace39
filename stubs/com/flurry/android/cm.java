/*
 * A bare View subclass.
 */
package com.flurry.android;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for Flurry's ad content view (com.flurry.android.cm) that the project's cg lays out.
 */
class cm extends View {
    cm(Context context) {
        super(context);
    }
}
