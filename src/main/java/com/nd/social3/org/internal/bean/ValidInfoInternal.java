package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.social3.org.ValidInfo;

/**
 * The org service's answer to users/actions/valid: which institution and user the caller is.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ValidInfoInternal implements ValidInfo {
    @JsonProperty("inst_id")
    private long mInstId;

    @JsonProperty("user_id")
    private long mUserId;

    @JsonProperty("app_id")
    private String mAppId;

    public ValidInfoInternal() {
    }

    @Override
    public long getInstId() {
        return mInstId;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }
}
