/*
 * ND coin certificate check that defers entirely to DataValidation, so it accepts and rejects the
 * same certificates.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class NdCoinValidation extends DataValidation {
    public NdCoinValidation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isCertValid(MapScriptable<String, Object> payCert) {
        return super.isCertValid(payCert);
    }
}
