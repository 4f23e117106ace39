package com.google.ads;

/**
 * Stand-in for the AdMob SDK's internal request record (com.google.ads.x) that the project's ab
 * runnable passes to aa.
 */
final class x {
}
