/*
 * Provides one eagerly created shared instance through getInstance; the class holds no further
 * state or behaviour in this code.
 */
package com.nd.android.im.remind.sdk.basicService;

import com.nd.sdp.imapp.fix.Hack;

public class AlarmServiceFactory {

    private static AlarmServiceFactory ourInstance = new AlarmServiceFactory();

    public static AlarmServiceFactory getInstance() {
        return ourInstance;
    }

    public AlarmServiceFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
