/*
 * Builds a direct-download URL for a dentry by appending its ID as a query parameter to the given
 * host.
 */
package com.nd.apm.cs;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Desc   网盘辅助类
 */

public class CSHelper {
    public CSHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getUrlByDentryID(String host, String dentryId) {
        return host + "/v0.1/download/actions/direct?dentryId=" + dentryId;
    }

}
