/*
 * Alarm operation body built with its status preset to FINISHED. The constant also exposes that
 * wire value to other code.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.req;

import com.nd.sdp.imapp.fix.Hack;

public class AlarmOperationFinish extends AlarmOperation {
    public static final String Operation = "FINISHED";

    public AlarmOperationFinish() {
        super(Operation);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
