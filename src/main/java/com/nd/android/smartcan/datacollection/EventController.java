/*
 * Turns tracing requests into Handler messages: MESSAGE_HAVE_LOG carries an EventInfo in obj, and
 * MESSAGE_REFRESH_BUFFER asks the handler to flush its buffer. A null handler or event is dropped
 * without a message.
 */
package com.nd.android.smartcan.datacollection;

import android.os.Handler;
import android.os.Message;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.looperThread.AsyCycleConstant;

public final class EventController {

	private EventController() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void postEventInfo(Handler handler, EventInfo info) {
		if (handler != null && info != null) {
			// Message.obtain takes a message from the global pool instead of allocating one.
			Message msg = Message.obtain();
			msg.what = AsyCycleConstant.MESSAGE_HAVE_LOG;
			msg.obj = info;
			handler.sendMessage(msg);
		}
	}


	public static void postAllStop(Handler handler) {
		if (handler != null) {
			Message msg = Message.obtain();
			msg.what = AsyCycleConstant.MESSAGE_REFRESH_BUFFER;
			handler.sendMessage(msg);
		}
	}
}
