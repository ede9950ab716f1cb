/*
 * Response entity for the storage-node request: Jackson maps the JSON field "path" into the public
 * path field.
 */
package com.nd.module_collections.sdk.token;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 存储云获取存储节点实体类
 */

public class CsPath {
    @JsonProperty(value = "path")
    public String path;

    public CsPath() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
