/*
 * Formats a request's id, its load target's id and its state name into one line, with an optional
 * trailing message, and sends it to the library logger at debug or error level.
 */
package com.velsavan.android.monet.glide.util;

import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.state.IStatable;

public class LogUtil {

    public static final void printState(String msg, int reqId, int targetId, int state) {
        StringBuilder log = new StringBuilder()
                .append("Request[").append(reqId).append("] ")
                .append("LoadTarget[").append(targetId).append("] ")
                .append("State=").append(IStatable.Util.showState(state));
        // A null message is left out entirely, so the line ends after the state name.
        if (msg != null) {
            log.append(" ").append(msg);
        }
        MonetLogger.d(log.toString());
    }

    public static final void errorState(String msg, int reqId, int targetId, int state) {
        StringBuilder log = new StringBuilder()
                .append("Request[").append(reqId).append("] ")
                .append("LoadTarget[").append(targetId).append("] ")
                .append("State=").append(IStatable.Util.showState(state));
        if (msg != null) {
            log.append(" ").append(msg);
        }
        MonetLogger.e(log.toString());
    }
}
