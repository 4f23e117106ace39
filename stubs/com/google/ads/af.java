package com.google.ads;

/**
 * Stand-in for the AdMob SDK's mediation adapter holder (com.google.ads.af), as the project's ag
 * and ah runnables use it: f is the adapter, i() whether one is held, f() its class name.
 */
final class af {
    com.google.ads.b.b f;

    final boolean i() {
        return this.f != null;
    }

    final String f() {
        return this.f == null ? null : this.f.getClass().getName();
    }
}
