/*
 * d() returns the live list.
 */
package com.flurry.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flurry's ad response (com.flurry.android.j): d() lists its ad units (b). No ad is
 * served, so the list stays empty.
 */
final class j {
    private final List<b> units = new ArrayList<b>();

    final List<b> d() {
        return this.units;
    }
}
