/*
 * Holds a location-triggered reminder strategy as Jackson reads it from JSON, binding longitude,
 * latitude, label and scale straight onto private fields and skipping unknown keys.
 */
package com.nd.android.im.remind.sdk.basicService.data.strategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * @brief 按位置触发的提醒策略
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemindStrategyLocation extends BaseRemindStrategy {
    @JsonProperty("longitude")
    private double mLongitude;

    @JsonProperty("latitude")
    private double mLatitude;

    /**
     * Starts as an empty string, so it stays empty instead of null when the JSON has no label.
     */
    @JsonProperty("label")
    private String mLabel = "";

    @JsonProperty("scale")
    private int mScale;

    /**
     * Jackson uses the no-argument constructor before it fills the annotated fields.
     */
    public RemindStrategyLocation() {
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getScale() {
        return mScale;
    }
}
