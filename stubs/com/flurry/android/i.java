/*
 * The getters return fields that start null.
 */
package com.flurry.android;

/**
 * Stand-in for Flurry's ad space (com.flurry.android.i), as the project's cg reads it: b() width
 * and c() height in dp, f() the alignment ("vertical-horizontal", e.g. "b-c"), e() the format
 * (e.g. "takeover").
 */
final class i {
    Integer width;
    Integer height;
    String alignment;
    String format;

    final Integer b() {
        return this.width;
    }

    final Integer c() {
        return this.height;
    }

    final String e() {
        return this.format;
    }

    final String f() {
        return this.alignment;
    }
}
