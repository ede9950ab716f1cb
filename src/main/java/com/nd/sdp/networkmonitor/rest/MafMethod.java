/*
 * Maps the network library's numeric request-method constants to the label stored in a monitor
 * record, and returns "Other" for any value not listed.
 */
package com.nd.sdp.networkmonitor.rest;

import com.nd.android.smartcan.network.Method;
import com.nd.sdp.imapp.fix.Hack;

public class MafMethod {

    public MafMethod() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * MafInsertDatabaseRunnable calls this to fill a record's method field from
     * NetworkRequest.getMethod().
     */
    public static String getString(int method) {
        switch (method) {
            case Method.GET:
                return "Get";
            case Method.POST:
                return "POST";
            case Method.PUT:
                return "PUT";
            case Method.DELETE:
                return "DELETE";
            case Method.HEAD:
                return "HEAD";
            case Method.OPTIONS:
                return "OPTIONS";
            case Method.TRACE:
                return "TRACE";
            case Method.PATCH:
                return "PATCH";
        }
        return "Other";
    }
}
