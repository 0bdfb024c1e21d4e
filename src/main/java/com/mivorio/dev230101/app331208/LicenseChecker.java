/*
 * Reports restriction as the inverse of the licence server's answer for this app's package, so it
 * needs MivorioApplication.onCreate to have run.
 */
package com.mivorio.dev230101.app331208;

public final class LicenseChecker {

    /** True unless the licence server says this package is licensed. */
    public static boolean isRestricted() {
        return !LicenseServer.isLicensed(MivorioApplication.getInstance().getPackageName());
    }
}
