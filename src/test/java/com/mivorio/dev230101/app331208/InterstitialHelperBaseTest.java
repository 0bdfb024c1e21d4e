/*
 * Drives a stub helper whose state picks the ActionTiming and whose readiness checks all report
 * the same value. It then counts how often the action runs around show, dismissal and failure
 * callbacks.
 */
package com.mivorio.dev230101.app331208;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import org.junit.Test;

/** When showWithCallback's action runs, for each ActionTiming. */
public class InterstitialHelperBaseTest {

    /**
     * Starts at 0 in every test, because JUnit makes a fresh instance for each test method.
     */
    private int runs;

    private final Runnable action = new Runnable() {
        @Override
        public void run() {
            runs++;
        }
    };

    /**
     * The stub's show and load do nothing beyond returning ready; the callbacks are fired by hand.
     */
    private static InterstitialHelperBase interstitial(final int state, final boolean ready) {
        return new InterstitialHelperBase() {
            @Override
            protected boolean showInterstitial(Activity activity) {
                return ready;
            }

            @Override
            protected void load() {
            }

            @Override
            protected boolean isAdLoaded() {
                return ready;
            }

            @Override
            protected int getState() {
                return state;
            }

            @Override
            protected boolean isClosed() {
                return false;
            }

            @Override
            protected boolean isReady() {
                return ready;
            }
        };
    }

    @Test
    public void immediatelyRunsOnceEvenWhenNotReady() {
        InterstitialHelperBase ad = interstitial(ActionTiming.IMMEDIATELY, false);
        // false tells the caller not to show the ad; the action has already run.
        assertFalse(ad.showWithCallback(action));
        assertEquals(1, runs);
        // A later dismissal must not run the action a second time.
        ad.onAdDismissed();
        assertEquals(1, runs);
    }

    @Test
    public void afterShowRunsWhenReady() {
        assertTrue(interstitial(ActionTiming.AFTER_SHOW, true).showWithCallback(action));
        assertEquals(1, runs);
    }

    @Test
    public void onCloseRunsOnDismissalNotOnFailure() {
        InterstitialHelperBase ad = interstitial(ActionTiming.ON_CLOSE, true);
        assertTrue(ad.showWithCallback(action));
        // Under ON_CLOSE, a failure leaves the action pending.
        ad.onAdFailed();
        assertEquals(0, runs);
        ad.onAdDismissed();
        assertEquals(1, runs);
    }

    @Test
    public void onCloseOrFailureRunsOnFailure() {
        InterstitialHelperBase ad = interstitial(ActionTiming.ON_CLOSE_OR_FAILURE, true);
        // Registration alone runs nothing.
        ad.showWithCallback(action);
        assertEquals(0, runs);
        ad.onAdFailed();
        assertEquals(1, runs);
    }

    @Test
    public void throwingActionStaysPending() {
        InterstitialHelperBase ad = interstitial(ActionTiming.ON_CLOSE, true);
        ad.showWithCallback(new Runnable() {
            @Override
            public void run() {
                if (++runs == 1) {
                    // The first run throws out of onAdDismissed.
                    throw new IllegalStateException();
                }
            }
        });
        try {
            ad.onAdDismissed();
            fail();
        } catch (IllegalStateException expected) {
        }
        // The action is still pending after the throw, so the next dismissal runs it again.
        ad.onAdDismissed();
        assertEquals(2, runs);
        // Cleared after a run that completes.
        ad.onAdDismissed();
        assertEquals(2, runs);
    }
}
