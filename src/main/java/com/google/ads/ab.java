/*
 * Runnable that calls aa.startLoad with its three constructor arguments, then aa.finishLoad on the
 * owner while holding the lock of owner.e.
 */
package com.google.ads;

final class ab implements Runnable {

    ab(aa owner, x request, d event) {
        c = owner;
        a = request;
        b = event;
    }

    @Override
    public final void run() {
        aa.startLoad(c, a, b);
        synchronized (c.e) {
            aa.finishLoad(c);
        }
    }

    final aa c;
    final x a;
    final d b;
}
