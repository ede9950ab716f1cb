/*
 * Holds a JSON-mapped language list: the "items" array of LanguageItemInfo and a separate "count".
 * count is read as its own property and is not computed from the array, so the two values can
 * differ.
 */
package com.nd.pbl.pblcomponent.setting.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class LanguageInfo {

    @JsonProperty("items")
    private LanguageItemInfo[] itemInfo;
    @JsonProperty("count")
    private int count;

    public LanguageInfo() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LanguageItemInfo[] getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(LanguageItemInfo[] itemInfo) {
        this.itemInfo = itemInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
