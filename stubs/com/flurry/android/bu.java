/*
 * Ignores config, flag and delay; queues on the passed logger.
 */
package com.flurry.android;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flurry's ad event logger (com.flurry.android.bu), as the project's cg calls it:
 * a(config, event, flag, params) records the event with the agent (r.events), a(report, logger,
 * delay) queues a report on that logger; no service is served to send the queue to.
 */
final class bu {
    final List<bp> queued = new ArrayList<bp>();

    final void a(br config, String event, boolean flag, Map params) {
        r.a(event, params);
    }

    final void a(bp report, bu logger, int delay) {
        logger.queued.add(report);
    }
}
