/*
 * Four int codes that getState() returns to pick when an interstitial helper runs its queued
 * action; InterstitialHelperBaseTest shows each one at work.
 */
package com.mivorio.dev230101.app331208;

/** When InterstitialHelperBase runs the action it was given. */
public final class ActionTiming {
    public static final int IMMEDIATELY = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_CLOSE = 2;
    public static final int ON_CLOSE_OR_FAILURE = 3;
}
