package com.umeng.b;

import android.content.Context;

/**
 * Stand-in for the Umeng update agent (com.umeng.b.b): a() at start-up has nothing to set up,
 * a(context) asks for an update check, counted in checks. No update service is served, so no
 * update is ever found or offered.
 */
public final class b {
    public static int checks = 0;

    public static void a() {
    }

    public static void a(Context context) {
        checks++;
    }
}
