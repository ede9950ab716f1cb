package com.nd.sdp.android.serviceloader.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务注解，用来标识Service的服务来源
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Service {
    /**
     * 服务来源
     * <br>
     * 一般会继承{@link com.nd.sdp.android.serviceloader.internal.IServiceProvider}
     *
     * @return service interface
     */
    Class value();
}
