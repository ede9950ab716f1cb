/*
 * Runtime method marker listing received event names; the default single empty name counts as no
 * names.
 */
package com.nd.android.commons.bus.ann;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ReceiveEvents {
	String[] name() default {""};
}
