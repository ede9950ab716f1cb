/*
 * Time-based remind strategy built locally when a task is sent; it adds a fixed type tag to the
 * inherited strategy data.
 */
package com.nd.android.im.remind.sdk.domainModel.local.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.im.remind.sdk.basicService.data.strategy.RemindStrategyTime;
import com.nd.sdp.imapp.fix.Hack;

/**
 * LocalRemindStrategyTime
 *
 * 该提醒策略由本地Local提供，用以任务发送时的任务構建
 */
public class LocalRemindStrategyTime extends RemindStrategyTime {

    /**
     * Serialized by Jackson under the key "type" and always starts as "TIME"; no setter is shown,
     * so an instance always reports that tag.
     */
    @JsonProperty("type")
    private String mType = "TIME";


    public LocalRemindStrategyTime() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getType() {
        return this.mType;
    }
}
