/*
 * Runnable that calls showInterstitial() on the object given to its constructor, catching any
 * Throwable so it does not leave run() and passing it to util.d.b.
 */
package com.google.ads;

final class ah implements Runnable {

    ah(af owner, com.google.ads.b.d ad) {
        b = owner;
        a = ad;
    }

    @Override
    public final void run() {
        try {
            this.a.showInterstitial();
        } catch (Throwable throwable) {
            com.google.ads.util.d.b((new StringBuilder()).append("Error while telling adapter (").append(b.f()).append(") ad to show interstitial: ").toString(), throwable);
        }
    }

    final com.google.ads.b.d a;
    final af b;
}
