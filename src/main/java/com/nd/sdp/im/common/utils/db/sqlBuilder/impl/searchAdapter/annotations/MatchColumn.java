/*
 * Runtime annotation for methods. It holds a column name, which is empty by default, and a value
 * converter class, which defaults to DefaultConverter; both can be read by reflection at runtime.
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
public @interface MatchColumn {
    String value() default "";

    Class<? extends IValueConverter> converter() default DefaultConverter.class;
}
