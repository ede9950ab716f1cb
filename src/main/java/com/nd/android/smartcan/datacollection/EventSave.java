/*
 * Callback that receives a deque of trace events to save.
 */
package com.nd.android.smartcan.datacollection;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import java.util.Deque;

public interface EventSave {
	String NOT_SAVE_TAG = "not_save_tag";
	void save(Deque<EventInfo> eventInfoDeque);
}
