/*
 * Maps a response whose "items" array becomes DbBeanUserInfo objects and whose "key" string is
 * kept beside them. Only annotated fields are mapped and unknown keys are skipped.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.data.DbBeanUserInfo;

import java.util.List;

/**
 * 返回的人员增量更新
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseUsersIncrease {
    /**
     * Unlike ResponseNodesIncrease, this class does not extend BaseResponse, so toString gives
     * Object's default instead of JSON.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = DbBeanUserInfo.class)
    private List<DbBeanUserInfo> mDbBeanUserInfos;
    /**
     * Null when the response omits "key".
     */
    @JsonProperty("key")
    private String mKey;

    public ResponseUsersIncrease() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<DbBeanUserInfo> getDbBeanUserInfos() {
        return mDbBeanUserInfos;
    }

    public String getKey() {
        return mKey;
    }
}
