package com.nd.module_collections.ui.utils;

/**
 * Audio playback of the favorites.
 */
public final class AudioUtils {

    private AudioUtils() {
    }

    /** Told when a played audio stops. */
    public interface AudioEndCallback {
        void onStop();
    }
}
