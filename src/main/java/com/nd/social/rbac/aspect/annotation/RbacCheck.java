package com.nd.social.rbac.aspect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给一个类和方法增加切面权限判断，
 * 在没有权限的情况下，不能执行里面的代码
 */
@Target({ElementType.TYPE,ElementType.METHOD,ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface RbacCheck {
    /**
     * 权限码 比如:"app_plt_1,app_plt_2"
     */
    String code() default "";

    /**
     * 所属的componentId
     */
    String componentId() default "";

    /**
     * 无权限 Toast 提示的 string 资源的 resName, 默认是可以不填
     */
    String msgResName() default "rbac_not_has_rbac";
}
