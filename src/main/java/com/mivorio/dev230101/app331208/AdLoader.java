/*
 * Keeps one interstitial helper for the whole process, built on first use, and fills banner
 * containers. The helper is loaded once when it is created and loaded again each time
 * onInterstitialDone reports that the last ad finished.
 */
package com.mivorio.dev230101.app331208;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/** Puts the ad network's banners on screen and holds the app's interstitial. */
public final class AdLoader {

    private static InterstitialHelperBase interstitial;

    /**
     * Synchronized so that two first callers cannot build two helpers.
     */
    static synchronized InterstitialHelperBase getInterstitial() {
        if (interstitial == null) {
            interstitial = AdNetwork.createInterstitial();
            interstitial.load();
        }
        return interstitial;
    }

    /** Shows the network's banner in the container, or hides the container when none is served. */
    public static void loadBanner(Activity activity, LinearLayout container, AdConfig.Placement placement) {
        View banner = AdNetwork.loadBanner(activity, placement.name());
        // Cleared first so that repeated calls never stack banners in the container.
        container.removeAllViews();
        if (banner == null) {
            container.setVisibility(View.GONE);
        } else {
            container.addView(banner);
            container.setVisibility(View.VISIBLE);
        }
    }

    /** Loads the next interstitial once the current one is done. */
    static void onInterstitialDone() {
        getInterstitial().load();
    }
}
