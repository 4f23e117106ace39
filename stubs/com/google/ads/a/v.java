/*
 * b(path) only stores path.
 */
package com.google.ads.a;

/**
 * Stand-in for the AdMob SDK's ad view state (com.google.ads.a.v): b(path) keeps the click path
 * the project's ar reports.
 */
public class v {
    public String clickPath;

    public final void b(String path) {
        this.clickPath = path;
    }
}
