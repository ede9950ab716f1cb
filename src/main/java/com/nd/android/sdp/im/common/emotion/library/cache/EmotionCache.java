/*
 * Keeps an in-memory map from smiley text to the group that contains it. saveSystemEmotion fills
 * the map, and readers use either an exact key lookup or a scan of the values for a group id. Both
 * the single instance and the map are created lazily on first use.
 */
package com.nd.android.sdp.im.common.emotion.library.cache;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;

/**
 * 系统表情的内存缓存
 */
public class EmotionCache {

	/**
	 * Null until the first save, and every reader treats null as empty; many smileys can map to
	 * the same group.
	 */
	private ArrayMap<String, Group> mSystemEmotionMap;
	
    public static EmotionCache sInstance;
    
    private EmotionCache() {
    	if (Boolean.FALSE) {
    		System.out.println(Hack.class);
    	}
    }
    
    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static EmotionCache INSTANCE() {
        if (sInstance == null) {
            sInstance = new EmotionCache();
        }
        return sInstance;
    }

    /**
     * 缓存系统中所有表情
     */
    public void saveSystemEmotion(String smiley,Group group) {
        if(mSystemEmotionMap == null) {
            mSystemEmotionMap = new ArrayMap<>();
        }

        // Null or empty keys are dropped silently, a repeated smiley replaces its earlier group,
        // and a null group is stored as given.
        if(!TextUtils.isEmpty(smiley)) {
            mSystemEmotionMap.put(smiley, group);
        }
    }

    /**
     * 获取系统表情在内存中的缓存
     */
    public Group getCachedSystemEmotion(String smiley) {
        // Returns null for a null or empty smiley, an unset map or an unknown key.
        if(mSystemEmotionMap != null &&
                !TextUtils.isEmpty(smiley) &&
                mSystemEmotionMap.containsKey(smiley)) {
            return mSystemEmotionMap.get(smiley);
        }
        return null;
    }

    /**
     * 获取系统表情表情组
     */
    public Group getSystemEmotionGroup(String groupId) {
        // Scans the entries in map order and returns the first group whose id equals groupId. When
        // several smileys point to the same group, any of them yields it. Returns null if none
        // match.
        if(TextUtils.isEmpty(groupId)) {
            return null;
        }

        Group group;
        if (mSystemEmotionMap != null && mSystemEmotionMap.size()>0) {
            Iterator<String> iterator =mSystemEmotionMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if(!TextUtils.isEmpty(key)) {
                    group = mSystemEmotionMap.get(key);
                    if(group != null && groupId.equals(group.getId())) {
                        return group;
                    }
                }
            }
        }

        return null;
    }

    /**
     * True only when emoId is non-empty and is a key of the group's emotion map; works on any
     * group, cached or not.
     */
    public static boolean hasEmoInGroup(Group group,String emoId) {
    	if(TextUtils.isEmpty(emoId) || group == null || group.getEmotions() == null) {
    		return false;
        }
    	
    	if(group.getEmotions().containsKey(emoId)) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
