package com.nd.sdp.networkmonitor.rest;

import com.nd.sdp.imapp.fix.Hack;

public class MafMethod {

    public MafMethod() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Maps the request's int method to a name; 0 = GET, 1 = POST, and so on. Any value outside
     * 0..7 gives "Other". The GET label is written "Get", unlike the others.
     */
    public static String getString(int method) {
        switch (method) {
            case 0:
                return "Get";
            case 1:
                return "POST";
            case 2:
                return "PUT";
            case 3:
                return "DELETE";
            case 4:
                return "HEAD";
            case 5:
                return "OPTIONS";
            case 6:
                return "TRACE";
            case 7:
                return "PATCH";
        }
        return "Other";
    }
}
