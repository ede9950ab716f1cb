/*
 * Static registry that maps event names to receivers, plus one list of receivers that get every
 * event. An annotated object gets one AnnotatedReceiver, kept per object identity, so it can be
 * registered once and unregistered later. postEvent calls deliver straight away on the main
 * thread. From other threads it posts delivery to a main-looper Handler that is created on first
 * need. deliver calls the every-event receivers first, then those of the event's name, each list
 * in the order of registration.
 */
package com.nd.android.commons.bus;

import android.os.Handler;
import android.os.Looper;

import com.nd.android.commons.bus.inner.AnnotatedReceiver;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide bus of named events. Receivers are registered for event names, either directly
 * (EventReceiver; one registered without names receives every event) or through methods annotated
 * with ReceiveEvents; a posted event reaches them on the main thread: at once when posted there,
 * else through the main looper.
 */
public final class EventBus {

	/**
	 * Copy-on-write lists let deliver iterate a snapshot while receivers register or unregister,
	 * even from inside onEvent.
	 */
	private static final ConcurrentHashMap<String, CopyOnWriteArrayList<EventReceiver>> sReceivers = new ConcurrentHashMap<>();
	private static final CopyOnWriteArrayList<EventReceiver> sAllEventsReceivers = new CopyOnWriteArrayList<>();
	/**
	 * Identity map: two objects that are equal by equals still each get their own receiver.
	 */
	private static final Map<Object, AnnotatedReceiver> sAnnotated = new IdentityHashMap<>();
	private static Handler sMainHandler;

	private EventBus() {
	}

	public static void registerReceiver(EventReceiver receiver, String... eventNames) {
		if (receiver == null || eventNames == null) {
			return;
		}
		// An empty name list means every event; the loop below then does nothing.
		if (eventNames.length == 0) {
			sAllEventsReceivers.addIfAbsent(receiver);
		}
		for (String name : eventNames) {
			CopyOnWriteArrayList<EventReceiver> list = sReceivers.get(name);
			if (list == null) {
				list = new CopyOnWriteArrayList<>();
				// putIfAbsent keeps one list per name when two threads add a name's first receiver
				// at once; the thread that loses the race uses the winner's list.
				CopyOnWriteArrayList<EventReceiver> old = sReceivers.putIfAbsent(name, list);
				if (old != null) {
					list = old;
				}
			}
			// Registering the same receiver again for a name still delivers each event to it once.
			list.addIfAbsent(receiver);
		}
	}

	public static void unregisterReceiver(EventReceiver receiver) {
		if (receiver == null) {
			return;
		}
		sAllEventsReceivers.remove(receiver);
		for (List<EventReceiver> list : sReceivers.values()) {
			// A list stays in the map after its last receiver is removed.
			list.remove(receiver);
		}
	}

	public static void registerAnnotatedReceiver(Object target) {
		if (target == null) {
			return;
		}
		AnnotatedReceiver receiver;
		synchronized (sAnnotated) {
			if (sAnnotated.containsKey(target)) {
				return;
			}
			receiver = new AnnotatedReceiver(target);
			sAnnotated.put(target, receiver);
		}
		// An object with no ReceiveEvents methods yields no names, so it lands in the every-event
		// list; its onEvent then finds no method and returns.
		registerReceiver(receiver, receiver.getEventNames());
	}

	public static void unregisterAnnotatedReceiver(Object target) {
		if (target == null) {
			return;
		}
		AnnotatedReceiver receiver;
		synchronized (sAnnotated) {
			receiver = sAnnotated.remove(target);
		}
		// For an object that was never registered, the receiver is null, which unregisterReceiver
		// ignores.
		unregisterReceiver(receiver);
	}

	public static void postEvent(String eventName) {
		postEvent(eventName, null);
	}

	public static void postEvent(final String eventName, final Object data) {
		if (eventName == null) {
			return;
		}
		Looper main = Looper.getMainLooper();
		// On the main thread, or with no main looper, receivers run on the caller's thread before
		// postEvent returns.
		if (main == null || Looper.myLooper() == main) {
			deliver(eventName, data);
			return;
		}
		synchronized (EventBus.class) {
			if (sMainHandler == null) {
				sMainHandler = new Handler(main);
			}
		}
		// Receivers registered or removed before this runnable runs decide who gets the event.
		sMainHandler.post(new Runnable() {
			@Override
			public void run() {
				deliver(eventName, data);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static void deliver(String eventName, Object data) {
		for (EventReceiver receiver : sAllEventsReceivers) {
			receiver.onEvent(eventName, data);
		}
		List<EventReceiver> list = sReceivers.get(eventName);
		if (list == null) {
			return;
		}
		for (EventReceiver receiver : list) {
			receiver.onEvent(eventName, data);
		}
	}
}
