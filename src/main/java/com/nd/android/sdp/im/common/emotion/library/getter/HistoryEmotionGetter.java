/*
 * Supplies the recent-emotions group. Every call returns a new RecentGroup with id recent, order 0
 * and the assets file strategy, and no emotions are added here.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.RecentGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近使用的表情组
 */
public class HistoryEmotionGetter implements IEmotionGetter {

    /**
     * Id set on every recent group this getter returns.
     */
    public static final String RECENT_TAG = "recent";

    public HistoryEmotionGetter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<Group> getEmotionGroups(Context pContext) {
        ArrayList<Group> groupList = new ArrayList<>();
        Group recentGroup = new RecentGroup(new AssetsFileStragedy());
        recentGroup.setId(RECENT_TAG);
        recentGroup.setOrder(0);
        groupList.add(recentGroup);
        return groupList;
    }

    @Override
    public Group getEmotionGroupByGroupId(Context pContext, String pGroupId) {
        // pGroupId is ignored; the result matches the single element getEmotionGroups returns, but
        // is a separate object.
        Group recentGroup = new RecentGroup(new AssetsFileStragedy());
        recentGroup.setId(RECENT_TAG);
        recentGroup.setOrder(0);
        return recentGroup;
    }
}
