/*
 * Marker annotation for fields, kept at runtime so it can be read by reflection.
 */
package com.nd.android.mycontact.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeCount {
}
