/*
 * At construction, walks the target's class and its superclasses up to Object and asks AnnBuilder
 * for each declared method's ReceiveEvents data. Each method is mapped under every name listed
 * there. onEvent calls the methods mapped to the event's name by reflection, choosing the
 * arguments by parameter count. An exception thrown by a method is rethrown unchecked, so the
 * remaining methods, and the receivers EventBus.deliver would call next, are not called.
 */
package com.nd.android.commons.bus.inner;

import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.commons.bus.inner.bus.ReceiveEventsAnn;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The receiver that EventBus registers for an object whose methods carry ReceiveEvents: each
 * event goes to the methods bound to its name. A method takes (), (data) or (eventName, data).
 */
public final class AnnotatedReceiver implements EventReceiver<Object> {

	private final Object target;
	private final Map<String, List<Method>> methods = new HashMap<>();

	public AnnotatedReceiver(Object target) {
		this.target = target;
		// getDeclaredMethods is read per class, so the private methods of superclasses are found
		// too.
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				ReceiveEventsAnn ann = AnnBuilder.getReceiveEventsAnn(method);
				if (ann == null) {
					continue;
				}
				// Needed so that private and package-private methods can be invoked.
				method.setAccessible(true);
				for (String name : ann.names) {
					List<Method> list = methods.get(name);
					if (list == null) {
						list = new ArrayList<>();
						methods.put(name, list);
					}
					list.add(method);
				}
			}
		}
	}

	public Object getTarget() {
		return target;
	}

	public String[] getEventNames() {
		return methods.keySet().toArray(new String[0]);
	}

	@Override
	public void onEvent(String eventName, Object data) {
		List<Method> list = methods.get(eventName);
		if (list == null) {
			return;
		}
		for (Method method : list) {
			try {
				// Chosen by count only: one parameter gets data, and any count above one gets
				// eventName and data.
				switch (method.getParameterTypes().length) {
					case 0:
						method.invoke(target);
						break;
					case 1:
						method.invoke(target, data);
						break;
					default:
						method.invoke(target, eventName, data);
						break;
				}
			} catch (InvocationTargetException e) {
				// The method's own exception is unwrapped from the reflection wrapper before being
				// rethrown.
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
