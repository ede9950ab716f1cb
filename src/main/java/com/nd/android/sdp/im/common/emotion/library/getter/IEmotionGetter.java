/*
 * Contract for sources of emotion groups: a list of all groups, and one group looked up by id.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;

import java.util.List;

/**
 * 用于获取服务端 和本地的表情
 */
public interface IEmotionGetter {
    List<Group> getEmotionGroups(Context pContext);
    Group getEmotionGroupByGroupId(Context pContext, String pGroupId);
}
