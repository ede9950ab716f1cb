/*
 * Wraps the items array of a JSON reply as a list of Dentry objects.
 */
package com.nd.smartcan.content.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档列表类
 */
public class DentryList {
    @JsonProperty("items")
    private List<Dentry> mDentries = new ArrayList<Dentry>();

    public DentryList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取文档列表
     * 
     * @return 文档列表
     */
    @JsonProperty("items")
    public final List<Dentry> getDentries() {
        return mDentries;
    }

}
