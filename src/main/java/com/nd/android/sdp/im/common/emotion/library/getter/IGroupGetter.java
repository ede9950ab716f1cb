/*
 * Contract for fetching ordered groups as a LinkedHashMap keyed by string, which keeps insertion
 * order.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;

import java.util.LinkedHashMap;

public interface IGroupGetter {
    LinkedHashMap<String, OrderedGroup> getGroups(Context pContext);
}
