/*
 * Abstract task type.
 */
package com.flurry.android;

/**
 * Stand-in for Flurry's background task type (com.flurry.android.as) that the project's cj
 * extends: a() is the task's work.
 */
abstract class as {
    public abstract void a();
}
