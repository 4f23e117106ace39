/*
 * The constructor only stores its six arguments, unchecked.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Flurry's ad event report (com.flurry.android.bp) that the project's cg queues:
 * the event, its parameters, the context, the ad response, the configuration and the ad index.
 */
final class bp {
    final String a;
    final Map b;
    final Context c;
    final j d;
    final br e;
    final int f;

    bp(String event, Map params, Context context, j response, br config, int index) {
        this.a = event;
        this.b = params;
        this.c = context;
        this.d = response;
        this.e = config;
        this.f = index;
    }
}
