/*
 * Fields only, no behaviour.
 */
package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry's ad context record (com.flurry.android.ae) read by the project's cj: a the
 * context, b the agent.
 */
final class ae {
    Context a;
    r b;
}
