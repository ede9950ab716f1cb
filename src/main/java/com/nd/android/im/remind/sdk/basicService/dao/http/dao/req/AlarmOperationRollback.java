/*
 * Alarm operation body built with its status preset to ROLLBACK. The constant also exposes that
 * wire value to other code.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.req;

import com.nd.sdp.imapp.fix.Hack;

public class AlarmOperationRollback extends AlarmOperation {
    public static final String Operation = "ROLLBACK";

    public AlarmOperationRollback() {
        super(Operation);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
