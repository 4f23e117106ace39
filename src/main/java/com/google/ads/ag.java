/*
 * Runnable that acts only when a.i() is true: it passes a.f to b.a, then calls destroy() on a.f.
 */
package com.google.ads;

import com.google.ads.util.b;

final class ag implements Runnable {

    ag(af owner) {
        a = owner;
    }

    @Override
    public final void run() {
        if (a.i()) {
            b.a(a.f);
            try {
                a.f.destroy();
            } catch (Throwable throwable) {
                com.google.ads.util.d.b((new StringBuilder()).append("Error while destroying adapter (").append(a.f()).append("):").toString(), throwable);
                return;
            }
            com.google.ads.util.d.a("Called destroy() for adapter with class: " + a.f.getClass().getName());
        }
    }

    final af a;
}
