/*
 * Marks a field holding a nested object or List stored as child elements named tag; an empty
 * parent means the root tag.
 */
package com.nd.sdp.im.common.utils.xmlUtils.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)

public @interface XmlObject {
    String tag() default "";

    String parent() default "";
}
