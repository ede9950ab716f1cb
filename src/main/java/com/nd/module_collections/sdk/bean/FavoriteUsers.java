package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One user who has collected a source (GET /sources/{source_id}/users).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteUsers {

    @JsonProperty("uid")
    public long uid;

    @JsonProperty("fav_id")
    public long fav_id;
}
