package com.flurry.android;

import java.util.Map;

/**
 * Stand-in for the Flurry agent's public name (com.flurry.android.FlurryAgent): logEvent is the
 * one analytics call r.a(eventId, params), recorded in r.events.
 */
public final class FlurryAgent {
    public static void logEvent(String eventId, Map params) {
        r.a(eventId, params);
    }
}
