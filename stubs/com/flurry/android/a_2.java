package com.flurry.android;

/**
 * Stand-in for Flurry's ad banner holder (com.flurry.android.a_2) that the project's c keeps in
 * its field c.
 */
public final class a_2 {
}
