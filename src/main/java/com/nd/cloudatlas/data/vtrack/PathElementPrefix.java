/*
 * Lists the two prefix modes a PathElement can carry, each with its JSON text and the int code
 * stored in PathElement.prefix; ZERO_LENGTH has no text, so PathElement leaves it out of the JSON.
 */
package com.nd.cloudatlas.data.vtrack;

import com.nd.sdp.imapp.fix.Hack;

public enum PathElementPrefix {

    ZERO_LENGTH(null, 0),
    SHORTEST("shortest", 1);

    private String name;
    private int code;

    private PathElementPrefix(String name,int code) {
        this.name = name;
        this.code = code;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getName() {
        return this.name;
    }

    public int getCode() {
        return this.code;
    }
}
