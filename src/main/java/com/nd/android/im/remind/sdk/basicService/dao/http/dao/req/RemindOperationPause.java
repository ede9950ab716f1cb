/*
 * Reminder operation body built with its status preset to PAUSED. The constant also exposes that
 * wire value to other code.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.req;

import com.nd.sdp.imapp.fix.Hack;

public class RemindOperationPause extends RemindOperation {
    public static final String Operation = "PAUSED";

    public RemindOperationPause() {
        super(Operation);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
