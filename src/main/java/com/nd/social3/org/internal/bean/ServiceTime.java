package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.social3.org.internal.serialize.ServiceTimeDeserialize;

/**
 * The org service's clock (GET ${OrgBaseUrl}/time).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceTime {
    @JsonProperty("server_time")
    @JsonDeserialize(using = ServiceTimeDeserialize.class)
    private long mServerTime;

    public ServiceTime() {
    }

    /** Server time in epoch milliseconds; 0 when the answer had none. */
    public long getServerTime() {
        return mServerTime;
    }
}
