/*
 * Reminder-request answer built with auth_status preset to ACCEPT. The constant exposes that wire
 * value to other code.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.req;

import com.nd.sdp.imapp.fix.Hack;

public class RemindRequestOperationAccept extends RemindRequestOperation {
    public static final String Operation = "ACCEPT";

    public RemindRequestOperationAccept() {
        super(Operation);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
