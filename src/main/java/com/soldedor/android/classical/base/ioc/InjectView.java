/*
 * Runtime field annotation describing a view: its resource id, or the R class to resolve it from,
 * plus whether clicks on it are listened to and which handler name and wait value go with them.
 */
package com.soldedor.android.classical.base.ioc;

import com.soldedor.android.classical.R;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
	/**
	 * 控件的资源id
	 * 
	 * @return
	 */
	int id() default 0;

	/**
	 * 定义从哪个class的R文件中获取资源，默认为R.id
	 * 
	 * @return
	 */
	Class idClass() default R.id.class;

	String value() default "";

	boolean isListenClickEvent() default false;

	String clickEvent() default "";

	long clickAgainWaitTime() default 500;
}
