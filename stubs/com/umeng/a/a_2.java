package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics agent (com.umeng.a.a_2). No analytics service is served:
 * what the game reports is kept in memory, in order, where it can be read.
 * <ul>
 * <li>c(context) and a() at start-up: nothing to set up in memory.</li>
 * <li>b(context) (onResume) and a(context) (onPause) record "resume" / "pause" in sessions.</li>
 * <li>a(context, eventId) records eventId in events.</li>
 * </ul>
 */
public final class a_2 {
    public static final List<String> sessions = new ArrayList<String>();
    public static final List<String> events = new ArrayList<String>();

    public static void c(Context context) {
    }

    public static void a() {
    }

    public static void a(Context context) {
        sessions.add("pause");
    }

    public static void b(Context context) {
        sessions.add("resume");
    }

    public static void a(Context context, String eventId) {
        events.add(eventId);
    }
}
