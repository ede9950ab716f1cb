package com.nd.android.commons.bus.inner.base;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Reads an annotation's element values from its proxy's value map where the runtime lets it
 * (hackSuccess), so that the annotation's methods need not be called one by one.
 */
public abstract class Ann<T extends Annotation> {

	protected final T annotation;

	private Map<?, ?> elements;

	protected Ann(T annotation) {
		this.annotation = annotation;
		try {
			InvocationHandler handler = Proxy.getInvocationHandler(annotation);
			for (Field field : handler.getClass().getDeclaredFields()) {
				if (Map.class.isAssignableFrom(field.getType())) {
					field.setAccessible(true);
					elements = (Map<?, ?>) field.get(handler);
					break;
				}
			}
		} catch (Throwable e) {
			elements = null;
		}
	}

	protected boolean hackSuccess() {
		return elements != null;
	}

	protected Object getElement(String name) {
		return elements.get(name);
	}

	protected void cleanup() {
		elements = null;
	}
}
