/*
 * Empty Jackson bean for raw extras; it declares no fields and ignores unknown JSON properties, so
 * any object maps onto it.
 */
package com.nd.sdp.loadercostmonitor.out.bean.source;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class SExtrasBean {
    public SExtrasBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
