/*
 * Stand-in for the iFlytek speech SDK (MSC: a vendor jar with a native engine, not served). It has
 * no recogniser: a listening session hears nothing, so it ends with error 10118 ("no speech"), the
 * SDK's own code for silence, and the callers' failure handling runs. See README, Stand-ins.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
