package com.nd.android.sdp.im.common.emotion.library.utils;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionRecentsManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * Cache of recently used emoticons objects. Contained in this cache are the
 * latest used emoticons.
 */
public class EmotionRefreshedRecentsCache extends ArrayList<Emotion> {

    private EmotionRefreshedRecentsCache(Context context) {
        // Copy application context to prevent memory leaks
        mContext = context.getApplicationContext();

        loadRecents();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * single mode
     */
    private static EmotionRefreshedRecentsCache sInstance;
    private Context mContext;

    /**
     * private lock
     */
    private static final Object LOCK = new Object();

    public static EmotionRefreshedRecentsCache getInstance(Context context) {
        // The null check sits outside the lock and is not repeated inside, so two threads can each
        // build an instance and the later one wins.
        if (sInstance == null) {
            synchronized (LOCK) {
                sInstance = new EmotionRefreshedRecentsCache(context);
            }
        }

        return sInstance;
    }

    public static void clearInstance() {
        if (sInstance != null) {
            // The next getInstance builds a fresh cache and reloads the recents.
            sInstance = null;
        }
    }

    /**
     * 加载最近使用cache的表情列表
     */
    private void loadRecents() {
        // Remove all of the elements from this list.
        this.clear();

        // Add the new data.
        this.addAll(EmotionRecentsManager.getInstance(mContext));
    }

}
