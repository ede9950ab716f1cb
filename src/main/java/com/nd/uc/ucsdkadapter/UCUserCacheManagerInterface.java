package com.nd.uc.ucsdkadapter;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.ucsdkadapter.core.User;

/**
 * User data lookup tiers: memory, then database, then network. Methods that throw DaoException can
 * fail on reads below memory.
 */
public interface UCUserCacheManagerInterface {

    /**
     * 获取UID所对应的用户信息(从内存拿)
     *
     * @param uid 用户ID
     */
    User userInfoFromMemoryWithUid(long uid);

    /**
     * 获取UID所对应的用户信息(从数据库拿)
     *
     * @param uid 用户ID
     */
    User userInfoFromDBWithUid(long uid);

    /**
     * 获取UID所对应的用户信息(先内存后拿数据库)
     *
     * @param uid 用户ID
     * @throws DaoException DaoException
     */
    User userInfoSyncWithUid(final long uid) throws DaoException;

    /**
     * 从网络获取UID所对应的用户信息(先先内存，然后数据库，最后网络)
     *
     * @param uid 用户ID
     */
    User userInfoFromNetSyncWithUid(final long uid) throws DaoException;

    /**
     * 删除UID对应用户资料信息（包括内存和数据库）
     *
     * @param uid 用户ID
     */
    void removeUserInfoWithUid(final long uid);

    /**
     * 清空UC用户内存信息
     */
    void clearMemory();
}
