package com.google.ads.util;

/**
 * Stand-in for the AdMob SDK's assertion helper (com.google.ads.util.b): a(o) logs when o is
 * missing.
 */
public final class b {
    public static void a(Object o) {
        if (o == null) {
            d.b("Assertion failed: object is null");
        }
    }
}
