/*
 * Holds HTTP method names, the Cookie header name and a cache-mode string used by the dao code,
 * and maps a method name to a small integer code.
 */
package com.nd.smartcan.frame.smtDao;

import com.nd.sdp.imapp.fix.Hack;

public final class NewDaoConstants {
    // http常用字符串
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";
    public static final String HEAD = "HEAD";
    public static final String OPTIONS = "OPTIONS";
    public static final String TRACE = "TRACE";
    public static final String PATCH = "PATCH";
    public static final String COOKIE = "Cookie";
    public static final String DEPRECATED_GET_OR_POST = "DEPRECATED_GET_OR_POST";

    public NewDaoConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Codes run from 0 to 7 in the order GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH.
     * Matching is case-sensitive, so "get" and DEPRECATED_GET_OR_POST both give -1. A null method
     * throws NullPointerException at the string switch.
     */
    public static int getMethodInt(String method) {
        int methodValue = -1;
        switch (method) {
            case GET:
                methodValue = 0;
                break;
            case POST:
                methodValue = 1;
                break;
            case PUT:
                methodValue = 2;
                break;
            case DELETE:
                methodValue = 3;
                break;
            case HEAD:
                methodValue = 4;
                break;
            case OPTIONS:
                methodValue = 5;
                break;
            case TRACE:
                methodValue = 6;
                break;
            case PATCH:
                methodValue = 7;
                break;
            case DEPRECATED_GET_OR_POST:
            default:
                methodValue = -1;
                break;
        }
        return methodValue;
    }

    public static final String JUST_GET_CACHE = "just_get_cache";

}
