package com.flurry.android;

/**
 * Stand-in for Flurry's ad configuration (com.flurry.android.br) that the project's cg and c pass
 * to the event logger.
 */
final class br {
}
