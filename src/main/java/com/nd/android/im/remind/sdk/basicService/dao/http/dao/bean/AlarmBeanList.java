/*
 * Holds the items array of an alarm list response, with each element read by Jackson as an
 * AlarmBean.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟列表对应的Bean
 */
public class AlarmBeanList {
    /**
     * Starts as an empty list, so getAlarms on a new object returns an empty list rather than
     * null; setAlarms may replace it with null.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = AlarmBean.class)
    private List<AlarmBean> mAlarms = new ArrayList<AlarmBean>();

    public AlarmBeanList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<AlarmBean> getAlarms() {
        return mAlarms;
    }

    public void setAlarms(List<AlarmBean> pAlarms) {
        this.mAlarms = pAlarms;
    }
}
