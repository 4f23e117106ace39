/*
 * Holds a string, a map and a bp, all final and set once by the constructor.
 */
package com.flurry.android;

import java.util.Map;

final class cn_2 {
    final String a;
    final Map b;
    final bp c;

    cn_2(String adUnitId, Map params, bp request) {
        this.a = adUnitId;
        this.b = params;
        this.c = request;
    }

}
