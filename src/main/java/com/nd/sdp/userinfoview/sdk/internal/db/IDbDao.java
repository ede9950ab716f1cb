/*
 * Contract for the user info cache store. It reads one user's data for a component, deletes that
 * data, reads a user's cached entries filtered by source type, and writes a batch of entries.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.List;
import java.util.Map;

public interface IDbDao {
    /**
     * 获取数据的方法
     */
    DMUserInfo query(String component,
                            long uid, Map<String, String> extraParam) throws InterruptedException;

    void deleteDBUserInfo(String component, long uid, Map<String, String> extraParam) throws InterruptedException;

    /**
     * 批量获取数据方法
     */
    List<DBUserInfo> query(long uid, String sourceType) throws InterruptedException;

    /**
     * 更新数据的方法
     */
    void update(List<DBUserInfo> dbUserInfos);

}
