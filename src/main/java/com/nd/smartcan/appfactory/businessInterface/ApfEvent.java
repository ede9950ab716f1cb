package com.nd.smartcan.appfactory.businessInterface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a component as the handler of an event; ApfAnnotationUtils registers it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ApfEvent {
    /** The event the method handles. */
    String handlerEventName();

    /** Whether the handler runs synchronously. */
    boolean isSyn() default false;
}
