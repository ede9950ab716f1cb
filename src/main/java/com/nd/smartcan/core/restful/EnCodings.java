/*
 * Represents a content-encoding name, with GZIP predefined, and treats two instances as equal when
 * their names match ignoring case, so "GZIP" equals "gzip".
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;

/**
 * 该类代表Content Encoding的类型
 *
 */
public class EnCodings extends Metadata {
    static public final EnCodings GZIP = new EnCodings("gzip", "GZip compression");

    /**
     * 构造器
     *
     * @param name        The encoding name.
     * @param description The optional description.
     */
    public EnCodings(String name, String description) {
        super(name, description);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another EnCodings can match, and the names are compared without regard to case.
        return obj instanceof EnCodings && this.getName().equalsIgnoreCase(((EnCodings) obj).getName());
    }

    @Override
    public final int hashCode() {
        String name = getName();
        // Lowercasing with a fixed English locale keeps the hash in step with the case-insensitive
        // equals, so "GZip" and "gzip" hash alike; a null name hashes to 0.
        return name == null ? 0 : name.toLowerCase(Locale.ENGLISH).hashCode();
    }
}
