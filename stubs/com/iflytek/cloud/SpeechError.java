/*
 * Stand-in for the iFlytek speech SDK (MSC: a vendor jar with a native engine, not served). It has
 * no recogniser: a listening session hears nothing, so it ends with error 10118 ("no speech"), the
 * SDK's own code for silence, and the callers' failure handling runs. See README, Stand-ins.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (error code " + errorCode + ")" : description;
    }
}
