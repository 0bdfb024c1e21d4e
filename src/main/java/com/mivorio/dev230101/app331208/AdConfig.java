/*
 * Holds the Placement enum; AdLoader passes a placement to the ad network by its name().
 */
package com.mivorio.dev230101.app331208;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
