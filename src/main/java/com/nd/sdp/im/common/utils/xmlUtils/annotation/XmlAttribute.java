/*
 * Marks a field stored as attribute name on element tag under parent; the codecs read an empty tag
 * or parent as the root tag.
 */
package com.nd.sdp.im.common.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)

public @interface XmlAttribute {
    String tag() default "";

    String name() default "";

    String parent() default "";

    boolean isUrlEncode() default false;
}
