package com.nd.social.rbac.aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用来标记某些类或者方法 会引起权限信息改动的标记
 */
@Target({ElementType.TYPE,ElementType.METHOD,ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface RbacUpdate {
    /**
     * 组件id 多个id:"AAA,BBBB"
     */
    String componentIds() default "";
}
