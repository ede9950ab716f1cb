package com.nd.android.socialshare.sdk.utils;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * The counts of the actions on each platform (shares, sign-ins ...) that the share service would
 * collect; they are kept until cleaned.
 */
public class StatisticsDataUtils {

    private static final Map<String, Integer> sCounts = new HashMap<String, Integer>();

    public static synchronized void addStatisticsData(Context context, SHARE_MEDIA platform, int action) {
        String key = platform + ":" + action;
        Integer count = sCounts.get(key);
        sCounts.put(key, count == null ? 1 : count + 1);
    }

    public static synchronized void cleanStatisticsData(Context context, boolean all) {
        sCounts.clear();
    }
}
