/*
 * Field marker annotation retained at runtime so reflective code can find it.
 */
package com.nd.android.mycontact.tree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeLabel {
}
