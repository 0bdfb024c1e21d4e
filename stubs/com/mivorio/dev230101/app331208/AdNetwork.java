// Stand-in for the outside ad network, which cannot be had here: it serves no banner, and its
// interstitial is never ready.
package com.mivorio.dev230101.app331208;

import android.app.Activity;
import android.view.View;

final class AdNetwork {

    /** The banner for the placement, or null when none is served: always null here. */
    static View loadBanner(Activity activity, String placement) {
        return null;
    }

    static InterstitialHelperBase createInterstitial() {
        return new InterstitialHelperBase() {
            @Override
            protected boolean showInterstitial(Activity activity) {
                return false;
            }

            @Override
            protected void load() {
            }

            @Override
            protected boolean isAdLoaded() {
                return false;
            }

            @Override
            protected int getState() {
                return ActionTiming.ON_CLOSE_OR_FAILURE;
            }

            @Override
            protected boolean isClosed() {
                return true;
            }

            @Override
            protected boolean isReady() {
                return false;
            }
        };
    }
}
