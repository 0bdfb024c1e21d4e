/*
 * Polls up to 500 times with 10 ms sleeps, at least about 5 seconds in all. Before each check it
 * runs the queued main-looper tasks, where results from other threads are delivered. It throws an
 * AssertionError, which fails the test, if the condition never holds.
 */
package com.mivorio.dev230101.app331208;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds, while Glide decodes on its own threads. */
final class Await {

    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
