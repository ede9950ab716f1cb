/*
 * Wraps a JSON object whose items array holds Dentry entries. The list starts empty, so a reply
 * without items yields an empty list, and the getter returns that live list.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class DentryList {
    @JsonProperty("items")
    private List<Dentry> mDentries;

    public DentryList() {
        mDentries = new ArrayList<Dentry>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("items")
    public final List<Dentry> getDentries() {
        return mDentries;
    }
}
