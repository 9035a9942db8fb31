package com.mivorio.dev714223.app768916;

/**
 * The events of the audio service's broadcasts.
 */
public final class AudioEvents {
    public enum PlaybackEvent {
        Playing, Paused, Stopped
    }

    private AudioEvents() {
    }
}
