/*
 * Carries one request between a calling thread and OrgDbHandler: arguments go in mParam, and the
 * worker fills mResult or mException and then counts down a one-shot latch the caller waits on.
 */
package com.nd.social3.org.internal.database.handler;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class OrgDbPayload<T> {
    /**
     * 200 * 1000 milliseconds, so one request blocks its caller for at most 200 seconds.
     */
    private final static int TIMEOUT = 200 * 1000;


    final CountDownLatch mCountDownLatch;
    final Map<String, Object> mParam;
    private final String mLogPrefix;

    T mResult;
    Exception mException = null;


    private OrgDbPayload(CountDownLatch countDownLatch,
                         Map<String, Object> param, String logPrefix) {
        mCountDownLatch = countDownLatch;
        mParam = param;
        mLogPrefix = logPrefix;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getLog() {
        String msg = "call from [" + mLogPrefix + "], with param: " + Util.toJsonString(mParam);

        if (mException != null) {
            msg += ", throw an exception with message: ";
            msg += mException.getMessage();
        }

        return msg;
    }

    @NonNull
    static <T> OrgDbPayload<T> createPayload(String tag) {
        Map<String, Object> param = new HashMap<String, Object>();
        return new OrgDbPayload<T>(new CountDownLatch(1), param, tag);
    }

    static void await(OrgDbPayload payload) {
        try {
            // Returns after the count-down or after TIMEOUT, whichever comes first; an interrupt
            // is printed and the method returns.
            payload.mCountDownLatch.await(TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    static <T> T getKey(Map<String, Object> params, String key) {
        // The cast is checked only at the caller's assignment, so a wrong type fails there with
        // ClassCastException, and a missing key gives null.
        return (T) params.get(key);
    }

}
