/*
 * Holds the JSON reply of a bind request, where the success field maps to the "success" key.
 */
package com.nd.sdp.android.im.push.dao;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class BindResult {
    @JsonProperty("success")
    public boolean success ;

    public BindResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
