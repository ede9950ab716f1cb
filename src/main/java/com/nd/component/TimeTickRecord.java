package com.nd.component;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Times the steps of the container's start: each tag gets the time between its start and end.
 */
public class TimeTickRecord {

    private final Map<String, Long> mStart = new HashMap<String, Long>();
    private final Map<String, Long> mCost = new HashMap<String, Long>();

    public void startTime(String... tags) {
        long now = System.currentTimeMillis();
        for (String tag : tags) {
            mStart.put(tag, now);
        }
    }

    public void endTime(String... tags) {
        long now = System.currentTimeMillis();
        for (String tag : tags) {
            Long start = mStart.get(tag);
            if (start != null) {
                mCost.put(tag, now - start);
            }
        }
    }

    /** The tags that have ended. */
    public Set<String> getKeys() {
        return mCost.keySet();
    }

    /** The time of the tag in ms, 0 when it has not ended. */
    public long getCost(String tag) {
        Long cost = mCost.get(tag);
        return cost == null ? 0 : cost;
    }
}
