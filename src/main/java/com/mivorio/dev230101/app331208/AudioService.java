/*
 * Holds only the State enum, whose one constant is Paused.
 */
package com.mivorio.dev230101.app331208;

public final class AudioService {

    public enum State {
        Paused
    }
}
