/*
 * Contract for the in-memory user info cache: query by component, uid and extra params, store, and
 * remove.
 */
package com.nd.sdp.userinfoview.sdk.internal.cache;

import android.support.annotation.Nullable;

import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.Map;

/**
 * 内存缓存
 */
public interface ICacheDao {

    /**
     * Null when nothing is cached for that key.
     */
    @Nullable
    DMUserInfo query(String component, long uid, Map<String, String> extParams);

    void update(DMUserInfo dmUserInfo);

    void deleteDMUserInfo(String component, long uid, Map<String, String> extParams);
}
