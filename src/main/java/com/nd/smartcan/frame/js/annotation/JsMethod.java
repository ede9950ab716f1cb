package com.nd.smartcan.frame.js.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Js框架中JavaScript调用Java方法的标记
 * 
 * <P>Js框架会扫描类中带有 {@link JsMethod JsMethod } 注解的方法，并以方法名称和JS方法名称的一致性作为方法调用的匹配。
 * </P>  
 * 
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsMethod {
	
	/**
	* 根据Javascript调用的类型，方法可以以同步或异步的方式调用，此接口可以指定以哪种方式调用
	* @note 当同步调用时，方法执行完成后直接通过返回结果给JavaScript的调用；异步调用时，方法在线程中执行，
	* JavaScript的调用立即返回，方法执行的结果以callback的方式回调JavaScript方法
	*/
	boolean sync() default true;
}
