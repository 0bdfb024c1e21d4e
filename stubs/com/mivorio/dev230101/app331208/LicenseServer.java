// Stand-in for the licence server, which cannot be had here: it refuses every package.
package com.mivorio.dev230101.app331208;

final class LicenseServer {

    static boolean isLicensed(String packageName) {
        return false;
    }
}
