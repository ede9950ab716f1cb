/*
 * Keeps a per-user SharedPreferences file that records when received alarm events were last
 * synced. getInstance holds one shared instance and builds a new one whenever a different uid is
 * passed. The preferences file is opened lazily on the first read or write, and values are read
 * and written as longs.
 */
package com.nd.android.im.remind.sdk.basicService.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.sdp.imapp.fix.Hack;

public class AlarmSpConfig {
    final static String SP_ALARM = "SP_ALARM_CONFIG_";
    final static String KEY_SYN_RECV_EVENT_TIME = "KEY_SYN_RECV_EVENT_TIME";

    private Context mContext = null;
    private long mUid = 0L;
    private static AlarmSpConfig mConfig = null;
    private SharedPreferences mSF;

    public static AlarmSpConfig getInstance(Context pContext, long pUid) {
        // preferences are stored per user, so a different user needs a new instance
        if (mConfig == null || mConfig.mUid != pUid) {
            mConfig = new AlarmSpConfig(pContext, pUid);
        }
        return mConfig;
    }

    public AlarmSpConfig(Context pContext, long pUid) {
        mContext = pContext;
        mUid = pUid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private SharedPreferences getSp() {
        if (mSF == null) {
            // The file name is the prefix plus the uid, so uid 42 uses "SP_ALARM_CONFIG_42" and
            // each user's values stay separate.
            mSF = mContext.getSharedPreferences(SP_ALARM + mUid, Context.MODE_PRIVATE);
        }
        return mSF;
    }

    private void save(String key, long rev) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, rev);
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background.
        editor.apply();
    }

    private long get(String key) {
        // -1 means the key was never saved for this user.
        return getSp().getLong(key, -1L);
    }

    public void setLastAlarmUpdateTime(long pTime) {
        save(KEY_SYN_RECV_EVENT_TIME, pTime);
    }

    public long getLastAlarmUpdateTime() {
        return get(KEY_SYN_RECV_EVENT_TIME);
    }
}
