/*
 * Runtime annotation on a view-holder field that names the data property bound to it.
 * injectViewHolderText reads it to find the value, and simpleBind uses its colors, resources,
 * texts, HTML flag and empty-text visibility to fill and style the view.
 */
package com.soldedor.android.classical.base.ioc;

import android.view.View;

import com.soldedor.android.classical.R;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE })
public @interface InjectData {
	// Background colors picked by an Integer value used as an index; tried only when resources is
	// empty or too short for that index.
	int[] colors() default {};

	/**
	 * 通过该属性的名字获取对应的图片，设置为控件的背景；优先于colors生效
	 * 
	 * @return
	 */
	String[] resources() default {};
	
	/**
	 * 如果resources为空，则此属性不生效
	 * 
	 * @return
	 */
	Class resourceClass() default R.drawable.class;

	/**
	 * 绑定数据的属性名
	 * 
	 * @return
	 */
	String value();

	// Display texts picked by an Integer value used as an index; an index past the end gives empty
	// text.
	String[] texts() default {};

	// When true the value is passed through Html.fromHtml before being shown.
	boolean isHtmlText() default false;

	String text() default "";

	/**
	 * 文字为空时，控件的显示类型；0[Visible可见]；4[Invisible不可见，但是占位]；8[Gone不可见，不占位]
	 * 
	 * @return
	 */
	int viewVisibleTypeWhenTextEmpty() default View.VISIBLE;

}
