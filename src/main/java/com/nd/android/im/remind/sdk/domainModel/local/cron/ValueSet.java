/*
 * Holds an int value and an int position as two public fields for the cron package.
 */
package com.nd.android.im.remind.sdk.domainModel.local.cron;

import com.nd.sdp.imapp.fix.Hack;

class ValueSet {
    public int value;

    public int pos;

    ValueSet() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
