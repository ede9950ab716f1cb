/*
 * Keeps a user's collected emotion codes in two places, a database written through
 * CollectEmotionDao and an in-memory cache, each keyed by uid and rid. Reads for membership checks
 * and lists go only to the cache, while the database is read only by getAllCollectedEmotCodes and
 * resumeAllCollectedEmotCodes. Saving and flushing touch the cache only after the DAO reports
 * success, whereas removal always clears the cache entry. The cache is therefore empty for a user
 * until resumeAllCollectedEmotCodes, flush or a save fills it.
 */
package com.nd.module_emotion.smiley.sdk.manager.services.collect;

import android.content.Context;

import com.nd.module_emotion.smiley.sdk.manager.cache.CollectedEmotCache;
import com.nd.module_emotion.smiley.sdk.manager.db.dao.CollectEmotionDao;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CollectorSerivce {

    /**
     * The cache belongs to this instance, so separate service instances do not see each other's
     * cached codes.
     */
    private CollectedEmotCache mCache = new CollectedEmotCache();

    public CollectorSerivce() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断是否已经收藏了表情
     */
    public boolean hasCollectedEmotCode(Context context, String emotCode, long uid, String rid) {
        // Answered from the cache alone, so a code saved in the database but not yet loaded
        // reports false.
        return mCache.hasEmotCode(emotCode, uid, rid);
    }

    /**
     * 获得 uid 对应的所有收藏的表情
     */
    public List<String> getCollectedEmotCodes(Context context, long uid, String rid) {
        return mCache.getEmotCodes(uid, rid);
    }

    /**
     * 更新对应的 uid 下的收藏的表情
     */
    public void flush(Context context, List<String> emotCodes, long uid, String rid) {
        // The cache is replaced wholesale only if the database flush succeeds; on failure the old
        // cached codes are kept.
        if (CollectEmotionDao.flushCollectedEmotCodes(context, emotCodes, uid, rid)) {
            mCache.clear(uid, rid);
            mCache.saveAll(emotCodes, uid, rid);
        }
    }

    /**
     * 收藏表情：写入数据库成功后，将此收藏表情数据放入缓存
     */
    public void saveCollectedEmotCode(Context context, String emotCode, long uid, String rid) {
        if (CollectEmotionDao.insertOrUpdateCollectedEmotCode(context, emotCode, uid, rid)) {
            mCache.save(emotCode, uid, rid);
        }
    }

    /**
     * 取消表情收藏：从数据库删除的同时，将已收藏表情数据从缓存删除
     */
    public void removeCollectedEmotCode(Context context, String emotCode, long uid, String rid) {
        // The DAO result is not checked, so the cache entry is removed even when the database
        // delete fails.
        CollectEmotionDao.deleteCollectedEmotCode(context, emotCode, uid, rid);
        mCache.remove(emotCode, uid, rid);
    }

    /**
     * 取消这些表情收藏：从数据库删除的同时，将缓存的表情数据删除
     */
    public void removeCollectedEmotCodes(Context context, List<String> emotCodes, long uid, String rid) {
        // A null or empty list does nothing; otherwise each code is deleted on its own through
        // removeCollectedEmotCode.
        if (emotCodes != null && !emotCodes.isEmpty()) {
            for (String emot : emotCodes) {
                removeCollectedEmotCode(context, emot, uid, rid);
            }
        }
    }

    /**
     * 从数据库获得所有收藏表情
     */
    public List<String> getAllCollectedEmotCodes(Context context, long uid, String rid) {
        // Reads the database directly and leaves the cache untouched.
        return CollectEmotionDao.queryCollectedEmotCode(context, uid, rid);
    }

    /**
     * 还原所有的收藏
     */
    public List<String> resumeAllCollectedEmotCodes(Context context, long uid, String rid) {
        List<String> emotCodes = CollectEmotionDao.queryCollectedEmotCode(context, uid, rid);
        // A null query result leaves the cache as it was, while an empty list clears the cached
        // codes for this user.
        if (emotCodes != null) {
            mCache.clear(uid, rid);
            mCache.saveAll(emotCodes, uid, rid);
        }
        return emotCodes;
    }
}
