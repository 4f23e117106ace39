package com.tonegames.sdk;

/**
 * Stand-in for the platform SDK's callback type (com.tonegames.sdk.l) that g.a(activity,
 * channel, callback) is given at start-up and ActivityCallbackAdapter implements. The stand-in
 * has no platform events to report, and the adapter implements none, so it declares none.
 * Payment answers come through g.PayCallback.
 */
public interface l {
}
