package com.nd.smartcan.content.model;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.dao.RecycleDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.UUID;

/**
 * 回收站类。
 */
public class Recycle {

    public Recycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取已删除文档列表
     * 
     * @param dentry 文档
     * @param filter 过滤器
     * @param limit 限制
     * @param orderBy 排序
     * @param session 会话
     * @return DentryList 文档列表类
     * @throws DaoException 请求失败
     */
    public static DentryList list(Dentry dentry, String filter, int limit, String orderBy, UUID session)
            throws DaoException {
        // Each call creates a new RecycleDao, and any DaoException passes straight to the caller.
        return new RecycleDao().list(dentry, filter, limit, orderBy, session);
    }

    /**
     * Each call uses a new RecycleDao. The id list is passed on unchanged.
     */
    public static void restore(List<UUID> dentryIds, UUID session) throws DaoException {
        new RecycleDao().restore(dentryIds, session);
    }

    /**
     * Passes the ids straight to the DAO. Failures surface as DaoException.
     */
    public static void delete(List<UUID> dentryIds, UUID session) throws DaoException {
        new RecycleDao().delete(dentryIds, session);
    }

    /**
     * Only the session is passed, so the DAO works without any dentry ids.
     */
    public static void flush(UUID session) throws DaoException {
        new RecycleDao().flush(session);
    }
}
