/*
 * Holds the event names of a ReceiveEvents annotation, read through the base class when
 * hackSuccess() is true and from name() otherwise.
 */
package com.nd.android.commons.bus.inner.bus;

import com.nd.android.commons.bus.ann.ReceiveEvents;
import com.nd.android.commons.bus.inner.base.Ann;

public final class ReceiveEventsAnn extends Ann<ReceiveEvents> {

	/**
	 * bound Event names
	 */
	public final String[] names;
	
	public ReceiveEventsAnn(ReceiveEvents annotation) {
		super(annotation);

		String[] names;
		if(hackSuccess()) {
			names = (String[])getElement("name");
			cleanup();
		} else {
			names = annotation.name();
		}

		// The default {""} arrives as one empty name and becomes an empty array, while {"a", ""}
		// is kept as it is.
		if(names.length == 1 && isEmpty(names[0])) {
			this.names = new String[0];
		} else {
			this.names = names;
		}
	}

	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}
}
