package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad loader (com.google.ads.aa), as the project's ab runnable uses
 * it: e is the lock, access$400 hands a request on to be loaded, access$600 ends the load. No ad
 * service is served, so the loader only keeps what it was handed.
 */
final class aa {
    final Object e = new Object();
    x request;
    d event;
    boolean loading;

    static void access$400(aa owner, x request, d event) {
        owner.request = request;
        owner.event = event;
        owner.loading = true;
    }

    static void access$600(aa owner) {
        owner.loading = false;
    }
}
