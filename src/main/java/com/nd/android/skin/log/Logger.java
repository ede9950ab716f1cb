/*
 * Static logging entry points for four levels (debug, info, warning, error), each taking either a
 * tag string or a class as the source; every method body here is empty, so each call discards its
 * message.
 */
package com.nd.android.skin.log;

import com.nd.sdp.imapp.fix.Hack;

public class Logger {
    public Logger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void d(String tag, String msg) {
    }

    public static void d(Class cls, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(Class cls, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void w(Class cls, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(Class cls, String msg) {
    }
}
