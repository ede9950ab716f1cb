/*
 * Runtime field annotation that injectMap reads to copy one map entry, converted to the field's
 * type, into that field.
 */
package com.soldedor.android.classical.base.ioc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记实体类的属性，name为其在map中对应的键
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectMap {
	String name();
}
