/*
 * Runtime method annotation that names only an IValueConverter class, with no column name; it
 * defaults to DefaultConverter, which passes values through unchanged.
 */
package com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.annotations;

import com.nd.sdp.im.common.utils.db.sqlBuilder.impl.searchAdapter.converter.DefaultConverter;
import com.nd.sdp.im.common.utils.db.sqlBuilder.interfaces.searchAdapter.IValueConverter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ValueConverter {
    Class<? extends IValueConverter> value() default DefaultConverter.class;
}
