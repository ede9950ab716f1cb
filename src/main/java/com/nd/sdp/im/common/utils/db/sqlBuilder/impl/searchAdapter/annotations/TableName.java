/*
 * Runtime annotation for a type that holds a table name as its value; the name is empty unless one
 * is given.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TableName {
    String value() default "";
}
