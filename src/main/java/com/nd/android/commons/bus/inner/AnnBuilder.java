/*
 * Looks up the ReceiveEvents annotation declared directly on a method and wraps it in a
 * ReceiveEventsAnn, returning null when the method declares none.
 */
package com.nd.android.commons.bus.inner;

import com.nd.android.commons.bus.ann.ReceiveEvents;
import com.nd.android.commons.bus.inner.bus.ReceiveEventsAnn;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class AnnBuilder {

	static ReceiveEventsAnn getReceiveEventsAnn(Method method) {
		for(Annotation annotation : method.getDeclaredAnnotations()) {
			Class<?> annType = annotation.annotationType();
			if(ReceiveEvents.class == annType) {
				return new ReceiveEventsAnn((ReceiveEvents)annotation);
			}
		}
		return null;
	}

	public AnnBuilder() {}
}
