/*
 * Returns its space field.
 */
package com.flurry.android;

/**
 * Stand-in for Flurry's ad unit (com.flurry.android.b): e() is its ad space (i).
 */
final class b {
    i space;

    final i e() {
        return this.space;
    }
}
