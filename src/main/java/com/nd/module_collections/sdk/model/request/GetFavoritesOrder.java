/*
 * Sort orders for favorite lists: each value is a field name, optionally followed by an encoded
 * space and a direction.
 */
package com.nd.module_collections.sdk.model.request;

import com.nd.module_collections.ui.utils.CommonUtils;

public enum GetFavoritesOrder {
    CREATE_TIME("create_time"),
    CREATE_TIME_ASC("create_time" + getEncodeSpac() + "asc"),
    CREATE_TIME_DESC("create_time" + getEncodeSpac() + "desc"),

    SCORE("score"),
    SCORE_ASC("score" + getEncodeSpac() + "asc"),
    SCORE_DESC("score" + getEncodeSpac() + "desc"),

    /**
     * Joins two keys with a comma: score, encoded space, asc, then create_time, encoded space,
     * desc.
     */
    SCORE_ASC_AND_CREATE_TIME_DESC("score" + getEncodeSpac() + "asc," + "create_time" + getEncodeSpac() + "desc");

    private String value;

    /**
     * Runs while the enum constants are built, so CommonUtils.encode is called during class
     * initialization.
     */
    private static String getEncodeSpac() {
        return CommonUtils.encode(" ");
    }

    private GetFavoritesOrder(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }
}
