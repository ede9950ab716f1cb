/*
 * Maps a response whose "items" array becomes DbBeanNodeInfo objects and whose "key" string is
 * kept beside them. Only annotated fields are mapped, unknown keys are skipped, and toString comes
 * from BaseResponse as JSON.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;

import java.util.List;

/**
 * 返回的部门的增量更新
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseNodesIncrease extends BaseResponse {
    @JsonProperty("items")
    @JsonDeserialize(contentAs = DbBeanNodeInfo.class)
    private List<DbBeanNodeInfo> mDbBeanNodeInfos;
    /**
     * Read straight from the response's "key" field, and null if the response omits it.
     */
    @JsonProperty("key")
    private String mKey;

    public ResponseNodesIncrease() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<DbBeanNodeInfo> getDbBeanNodeInfos() {
        return mDbBeanNodeInfos;
    }

    public String getKey() {
        return mKey;
    }
}
