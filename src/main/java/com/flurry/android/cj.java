package com.flurry.android;

import android.content.Context;

final class cj extends as {
    private ae a;

    cj(ae ads) {
        this.a = ads;
    }

    /**
     * Calls r.access$800 with the agent held by the ae instance.
     */
    @Override
    public final void a() {
        final r agent = this.a.b;
        final Context context = this.a.a;

        r.access$800(agent);
    }
}
