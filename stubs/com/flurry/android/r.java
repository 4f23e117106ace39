package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent (com.flurry.android.r, which also takes the game's
 * FlurryAgent.logEvent calls). No analytics service is served: sessions and events are kept in memory, in the
 * order they came, where they can be read.
 * <ul>
 * <li>a(context, apiKey) starts a session, a(context) ends it: "start" / "end" in sessions.</li>
 * <li>a(eventId) and a(eventId, params) record an Event in events.</li>
 * </ul>
 */
public final class r {
    public static final List<String> sessions = new ArrayList<String>();
    public static final List<Event> events = new ArrayList<Event>();

    /** One recorded event: its id and its parameters (null when none were given). */
    public static final class Event {
        public final String name;
        public final Map params;

        Event(String name, Map params) {
            this.name = name;
            this.params = params;
        }
    }

    public static void a(Context context, String apiKey) {
        sessions.add("start");
    }

    public static void a(Context context) {
        sessions.add("end");
    }

    public static void a(String eventId) {
        a(eventId, null);
    }

    public static void a(String eventId, Map params) {
        events.add(new Event(eventId, params));
    }

    /** Sends the agent's reports; nothing is sent anywhere, the records stay in the lists above. */
    static void sendReports(r agent) {
    }
}
