/*
 * Decides whether a request passes the filter. It reuses one static NetworkChecker, which the
 * first call creates from its context.
 */
package com.nd.sdp.networkmonitor;

import android.content.Context;
import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.network.NetworkChecker;
import com.nd.apm.PlutoApmConfig;
import com.nd.sdp.imapp.fix.Hack;

public class WhiteAccess {

    private static NetworkChecker networkChecker;

    public WhiteAccess() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    //联网、链接非空，且不是对服务器地址的成功请求时返回true
    public static boolean pass(Context context, PlutoApmConfig config, String absoluteUrl, int statusCode) {
        boolean result = false;

        if (networkChecker == null) {
            networkChecker = new NetworkChecker(context);
        }

        // A URL containing the server host passes only with a status other than 200, 201 or 302.
        // Any other URL passes with any status, provided the device is online and the URL is not
        // empty.
        if (networkChecker.isOnline(context)
                && (!absoluteUrl.contains(config.getServerHost())
                        || statusCode != 200 && statusCode != 201 && statusCode != 302)
                && !TextUtils.isEmpty(absoluteUrl)) {
            result = true;
        }

        return result;
    }
}
