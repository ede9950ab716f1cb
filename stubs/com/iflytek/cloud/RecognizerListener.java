/*
 * Stand-in for the iFlytek speech SDK (MSC: a vendor jar with a native engine, not served). It has
 * no recogniser: a listening session hears nothing, so it ends with error 10118 ("no speech"), the
 * SDK's own code for silence, and the callers' failure handling runs. See README, Stand-ins.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
