/*
 * Marks a field with an optional property name, kept at runtime so reflection can read it; the
 * default is empty.
 */
package com.nd.sdp.android.common.lazyloader.assets.property;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Property {
    String value() default "";
}
