/*
 * startLoad sets loading and finishLoad clears it; the request is kept.
 */
package com.google.ads;

/**
 * Stand-in for the AdMob SDK's ad loader (com.google.ads.aa), as the project's ab runnable uses
 * it: e is the lock, startLoad hands a request on to be loaded, finishLoad ends the load. No ad
 * service is served, so the loader only keeps what it was handed.
 */
final class aa {
    final Object e = new Object();
    x request;
    d event;
    boolean loading;

    static void startLoad(aa owner, x request, d event) {
        owner.request = request;
        owner.event = event;
        owner.loading = true;
    }

    static void finishLoad(aa owner) {
        owner.loading = false;
    }
}
