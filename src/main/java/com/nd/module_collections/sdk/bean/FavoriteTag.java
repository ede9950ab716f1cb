package com.nd.module_collections.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.module_collections.sdk.model.result.ResultTagList;

/**
 * The user's tags as GET /tags?keyword= answers them: the same total and items as ResultTagList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteTag extends ResultTagList {
}
