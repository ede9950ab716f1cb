/*
 * Stores each user's recent list as one preference string of codes joined by commas, under a key
 * built from the user id. The constructor turns the saved codes back into emotions through
 * EmotionManager. getInstance builds a new list whenever the current user id differs from the one
 * last read. addRecent reorders and trims the list, then writes the whole string back.
 */
package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;

import java.util.ArrayList;

/**
 * The emotions used last, newest first and each once, at most MAX_COUNT; kept per user as their
 * codes and read back through EmotionManager's groups.
 */
public final class EmotionRecentsManager extends ArrayList<Emotion> {

    public static final int MAX_COUNT = 21;
    private static final String PREFS = "emotion_recents";
    private static final String SEPARATOR = ",";

    private static EmotionRecentsManager sInstance;
    /**
     * The user id the current sInstance was read for; each getInstance call compares it with the
     * current id.
     */
    private static long sUid = -1;

    private final SharedPreferences mPreferences;
    private final String mKey;

    private EmotionRecentsManager(Context context, long uid) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mKey = "recents_" + uid;
        String saved = mPreferences.getString(mKey, "");
        // Codes that no loaded group knows are dropped, so EmotionManager's groups need to be
        // loaded before the first read; an empty saved string yields no codes.
        for (String code : TextUtils.split(saved, SEPARATOR)) {
            Emotion emotion = EmotionManager.getInstance().getEmotion(code);
            if (emotion != null) {
                add(emotion);
            }
        }
    }

    /** The recents of the signed-in user, read again when the user changed. */
    public static synchronized EmotionRecentsManager getInstance(Context context) {
        long uid = ImUtil.getCurrentUid();
        if (sInstance == null || sUid != uid) {
            sInstance = new EmotionRecentsManager(context, uid);
            sUid = uid;
        }
        return sInstance;
    }

    public synchronized void addRecent(Emotion emotion) {
        // Walks backwards so that removing an entry does not skip the next one; entries match by
        // code, so adding B to [A,B,C] gives [B,A,C].
        for (int i = size() - 1; i >= 0; i--) {
            if (get(i).encode().equals(emotion.encode())) {
                remove(i);
            }
        }
        add(0, emotion);
        // Drops entries from the end until only the newest MAX_COUNT remain.
        while (size() > MAX_COUNT) {
            remove(size() - 1);
        }
        StringBuilder codes = new StringBuilder();
        for (Emotion recent : this) {
            if (codes.length() > 0) {
                codes.append(SEPARATOR);
            }
            codes.append(recent.encode());
        }
        // The whole list is written on every call, e.g. "[g:b],[g:a],[g:c]"; apply() stores it
        // without blocking the caller.
        mPreferences.edit().putString(mKey, codes.toString()).apply();
    }
}
