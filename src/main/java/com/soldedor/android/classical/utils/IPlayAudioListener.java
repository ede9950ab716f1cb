/*
 * Callbacks for the start, success, error and completion of audio playback.
 */
package com.soldedor.android.classical.utils;

public interface IPlayAudioListener {
    void onStart();

    void onSuccess();

    void onError();

    void onCompleted();
}
