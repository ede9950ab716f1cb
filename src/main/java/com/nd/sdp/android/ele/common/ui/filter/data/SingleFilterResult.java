/*
 * Holds a key and a list of values, both fixed at construction. One constructor wraps a single
 * value in a new list. The other keeps the caller's list.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of one filter condition: its key and the chosen values.
 */
public class SingleFilterResult {

    private final String mKey;
    private final List<String> mValueList;

    public SingleFilterResult(String key, String value) {
        mKey = key;
        mValueList = new ArrayList<>();
        mValueList.add(value);
    }

    public SingleFilterResult(String key, List<String> valueList) {
        mKey = key;
        // The list is stored as passed, so later changes the caller makes to it show through
        // getValueList.
        mValueList = valueList;
    }

    public String getKey() {
        return mKey;
    }

    public List<String> getValueList() {
        return mValueList;
    }
}
