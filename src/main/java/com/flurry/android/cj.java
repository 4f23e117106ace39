package com.flurry.android;

final class cj extends as {
    private ae a;

    cj(ae ads) {
        this.a = ads;
    }

    /**
     * Calls r.sendReports with the agent held by the ae instance.
     */
    @Override
    public final void a() {
        r.sendReports(this.a.b);
    }
}
