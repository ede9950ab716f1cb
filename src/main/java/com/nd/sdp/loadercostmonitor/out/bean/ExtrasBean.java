/*
 * Empty Jackson bean with no fields; reading ignores unknown JSON properties, so any extras object
 * maps onto it.
 */
package com.nd.sdp.loadercostmonitor.out.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExtrasBean {

    public ExtrasBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
