/*
 * Holds the items array returned through RemindRequestListDao, with each element bound as a
 * RemindRequestBean.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待授权提醒列表Bean
 */
public class RemindRequestListBean implements Serializable {
    /**
     * Only a getter exists, so after construction the list changes only through Jackson writing
     * the field or through callers editing the returned list.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = RemindRequestBean.class)
    private List<RemindRequestBean> mItems = new ArrayList<RemindRequestBean>();

    public RemindRequestListBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<RemindRequestBean> getItems() {
        return mItems;
    }
}
