/*
 * Holds a token reply bound by Jackson through the keys token, expire_at, policy, date_time and
 * error_info. expireAt starts as an empty string, so a reply without expire_at leaves it empty
 * rather than null.
 */
package com.nd.smartcan.content.base.authorize;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class TokenInfo {
	@JsonProperty("token")
    public String token;
    @JsonProperty("expire_at")
    public String expireAt = "";
    @JsonProperty("policy")
    public String policy;
    @JsonProperty("date_time")
    public String dateTime;
    @JsonProperty("error_info")
    public String errorInfo;

    public TokenInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
