/*
 * Names a Content-Type as a Metadata subtype, with two shared JSON constants. Two instances are
 * equal when their names match ignoring case. hashCode lowercases the name so that equal instances
 * hash alike.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

/**
 * (概要)
 * 重新定义的MediaType,用于标识使用的Content-Type
 * (详细描述)
 * 
 */
public class MediaType extends Metadata {
    /**
     * JSON 数据格式
     */
    public static final MediaType APPLICATION_JSON = new MediaType(
            "application/json", "JavaScript Object Notation document");
    /**
     * ND 定义的JSON 格式
     */
    public static final MediaType APPLICATION_ND_JSON = new MediaType(
            "application/dev.nd+json", "ND JavaScript Object Notation document");

    public MediaType(String name, String description) {
        super(name, description);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final boolean equals(Object object) {
        return object instanceof MediaType
                && getName().equalsIgnoreCase(((MediaType) object).getName());
    }

    public final int hashCode() {
        String name = getName();
        // A null name hashes to 0. Lowercasing with the English locale keeps "APPLICATION/JSON"
        // and "application/json" at the same hash, whatever the device locale.
        return (name == null) ? 0 : name.toLowerCase(Locale.ENGLISH)
                .hashCode();
    }
}
