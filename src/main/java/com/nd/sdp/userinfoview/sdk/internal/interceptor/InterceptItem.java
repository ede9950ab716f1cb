/*
 * Holds one block record: the component id, the language it was recorded under, and the
 * millisecond time of the failure that started the block. Getter and setter auto-detection is off,
 * so Jackson reads and writes only the three annotated fields, under the snake_case names shown.
 * Unknown JSON properties are ignored when reading.
 */
package com.nd.sdp.userinfoview.sdk.internal.interceptor;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
final class InterceptItem {
    @JsonProperty("component")
    private String mComponent;
    @JsonProperty("language")
    private String mLanguage;
    @JsonProperty("last_fail_time")
    private long mLastFailTime;

    InterceptItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    String getComponent() {
        return mComponent;
    }

    void setComponent(String component) {
        mComponent = component;
    }

    String getLanguage() {
        return mLanguage;
    }

    void setLanguage(String language) {
        mLanguage = language;
    }

    long getLastFailTime() {
        return mLastFailTime;
    }

    void setLastFailTime(long lastFailTime) {
        mLastFailTime = lastFailTime;
    }

    @Override
    public String toString() {
        return "InterceptItem{" +
                "mComponent='" + mComponent + '\'' +
                ", mLanguage='" + mLanguage + '\'' +
                ", mLastFailTime=" + mLastFailTime +
                '}';
    }
}
