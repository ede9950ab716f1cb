/*
 * Lists the kinds of view events that can be tracked. Each constant pairs a text name with a
 * numeric code. CLICK, with name "click" and code 1, is the only constant.
 */
package com.nd.cloudatlas.data.vtrack;

import com.nd.sdp.imapp.fix.Hack;

public enum ViewEventType {
    CLICK("click", 1);

    private String mTypeName;
    private int mTypeCode;

    ViewEventType(String typeName, int typeCode){
        mTypeName = typeName;
        mTypeCode = typeCode;
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTypeName() {
        return mTypeName;
    }

    public int getTypeCode() {
        return mTypeCode;
    }
}
