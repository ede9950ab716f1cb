/*
 * Pages the refreshed-recents cache instead of a parsed array. getTotal and getEmotion read the
 * cache on every call, so page counts follow its current size. The inherited paging math and grid
 * view work unchanged.
 */
package com.nd.android.sdp.im.common.emotion.library.bean;

import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionRefreshedRecentsCache;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The recently used emotions, newest first, as the panel opened them (the refreshed recents).
 */
public class RecentGroup extends EmojiGroup {

    public RecentGroup(IFileStragedy pFileStragedy) {
        super(pFileStragedy);
    }

    @Override
    protected int getTotal() {
        return EmotionRefreshedRecentsCache.getInstance(AppContextUtils.getContext()).size();
    }

    @Override
    public Emotion getEmotion(int page, int position) {
        return EmotionRefreshedRecentsCache.getInstance(AppContextUtils.getContext())
                .get(page * getColumn() * getRow() + position);
    }
}
