/*
 * Starts an activity behind an interstitial. The start is handed to the helper as its action, and
 * the ad is shown only when showWithCallback returns true; when it returns false, the helper has
 * already dealt with the action.
 */
package com.mivorio.dev230101.app331208;

import android.app.Activity;
import android.content.Intent;

/** Starts an activity through the interstitial gate. */
public final class ActivityLauncher {

    public static void start(final Activity activity, final Intent intent) {
        InterstitialHelperBase interstitial = AdLoader.getInterstitial();
        if (interstitial.showWithCallback(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        })) {
            interstitial.showInterstitial(activity);
        }
    }
}
