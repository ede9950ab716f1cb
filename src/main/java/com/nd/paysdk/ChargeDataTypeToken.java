/*
 * Captures the ChargeData generic type so PayCore can pass it to Gson when parsing payment JSON.
 */
package com.nd.paysdk;

import com.google.gson.reflect.TypeToken;
import com.nd.paysdk.model.ChargeData;
import com.nd.sdp.imapp.fix.Hack;

final class ChargeDataTypeToken extends TypeToken<ChargeData>{
    final PayCore core;

    ChargeDataTypeToken(PayCore core){
        this.core = core;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
