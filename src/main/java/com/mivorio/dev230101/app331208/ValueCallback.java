/*
 * Receives a single int result. It has one method, so a lambda fits.
 */
package com.mivorio.dev230101.app331208;

public interface ValueCallback {
    void onValue(int value);
}
