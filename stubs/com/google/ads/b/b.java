package com.google.ads.b;

/**
 * Stand-in for the AdMob SDK's mediation banner adapter type (com.google.ads.b.b) held in af.f:
 * the project's ag runnable destroys it.
 */
public interface b {
    void destroy();
}
