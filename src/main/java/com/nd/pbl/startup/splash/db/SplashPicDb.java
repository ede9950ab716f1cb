/*
 * Persists two lists of splash picture records in a private SharedPreferences file. Each list is
 * stored as one string of SplashPicInfo text forms joined by "||". createOrUpdate and
 * saveBlockInfo write under separate keys, and queryForAll parses either key back. The lookup
 * methods filter the parsed list by a timestamp and return the first match in stored order, so the
 * order each writer chooses decides which record wins.
 */
package com.nd.pbl.startup.splash.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.pbl.startup.splash.domain.SplashPicInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SplashPicDb {
    /**
     * Public because callers pass this key to queryForAll.
     */
    public static final String KEY_SPLASH = "SplashPicDb";
    private static final String KEY_BLOCK = "BlockPicDb";
    private static final String VALUE_SPLIT = "||";
    /**
     * Regex form of VALUE_SPLIT, because String.split takes a pattern in which "|" means
     * alternation.
     */
    private static final String VALUE_SPLIT_REG = "\\|\\|";
    private final SharedPreferences preferences;

    public SplashPicDb(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.nd.pbl.startup-alert-component", Context.MODE_PRIVATE);
    }

    public void createOrUpdate(List<SplashPicInfo> list){
        StringBuilder b = new StringBuilder();
        if (list != null && list.size() > 0) {
            // 按开始时间从大到小排序，开始时间相同时保持原顺序
            Map<Long, SplashPicInfo> m = new TreeMap<>();
            int n = list.size();
            for (int i = 0; i < n; ++i) {
                SplashPicInfo info = list.get(i);
                // Negating the start time and scaling it by n leaves room for the index as a tie
                // breaker. With n=2, start 20 at index 1 gets -39 and start 10 at index 0 gets
                // -20, so the TreeMap yields start 20 first; equal starts differ only by index and
                // keep their input order.
                m.put(-info.start_time * n + i, info);
            }
            for (SplashPicInfo info : m.values()) {
                b.append(info).append(VALUE_SPLIT);
            }
        }
        // A null or empty list stores an empty string, which queryForAll reads back as no records.
        preferences.edit().putString(KEY_SPLASH, b.toString()).apply();
    }

    public List<SplashPicInfo> queryForAll(String key){
        List<SplashPicInfo> res = new ArrayList<>();
        String value = preferences.getString(key, "");
        if (value.length() > 0) {
            // Every record is followed by the separator, and split drops the trailing empty piece,
            // so "a||b||" gives two records. A malformed piece still yields a record with default
            // fields.
            for (String v : value.split(VALUE_SPLIT_REG)) {
                SplashPicInfo info = SplashPicInfo.fromString(v);
                res.add(info);
            }
        }
        return res;
    }

    public List<SplashPicInfo> getLivingList(long date) {
        List<SplashPicInfo> res = new ArrayList<>();
        for (SplashPicInfo info : queryForAll(KEY_SPLASH)) {
            // Both bounds are inclusive, and the result keeps the stored order, latest start
            // first.
            if (info.start_time <= date && date <= info.end_time) {
                res.add(info);
            }
        }
        return res;
    }

    public SplashPicInfo getLivingInfo(long date) {
        List<SplashPicInfo> list = getLivingList(date);
        if (list != null && !list.isEmpty()) {
            for (SplashPicInfo info : list) {
                if (info.file_path == null) continue;
                // Only records whose image file is present are usable, so this returns the newest
                // living record with a finished download, or null.
                if (new File(info.file_path).exists()) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 存储block字段中的数据
     */
    public void saveBlockInfo(List<SplashPicInfo> list) {
        StringBuilder b = new StringBuilder();
        if (list != null && list.size() > 0) {
            //将数据按开始时间从小到大排序
            Collections.sort(list, new Comparator<SplashPicInfo>() {
                @Override
                public int compare(SplashPicInfo lhs, SplashPicInfo rhs) {
                    return Long.compare(lhs.start_time, rhs.start_time);
                }
            });

            for (SplashPicInfo info : list) {
                b.append(info).append(VALUE_SPLIT);
            }
        }
        preferences.edit().putString(KEY_BLOCK, b.toString()).apply();
    }

    public SplashPicInfo getBlockInfoByTime(long date) {

        SplashPicInfo splashPicInfo = null;
        for (SplashPicInfo info : queryForAll(KEY_BLOCK)) {
            // An end time of -1 marks an open-ended block. Because the list is stored by ascending
            // start, the earliest-starting match is returned.
            if (info.start_time <= date && (date <= info.end_time || info.end_time == -1)) {
                splashPicInfo = info;
                break;
            }
        }

        return splashPicInfo;
    }

}
