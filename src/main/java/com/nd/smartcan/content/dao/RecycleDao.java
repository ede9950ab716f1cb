/*
 * Wraps the recycle resource: listing entries under a directory, restoring or deleting chosen
 * entries, and emptying the whole bin. Every method checks its arguments first and throws
 * DaoException code 1000 before any request is sent. It then builds a query string that carries
 * the session. list uses GET, restore and delete send a PATCH with a dentry_ids body, and flush
 * sends a POST with no body.
 */
package com.nd.smartcan.content.dao;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.DentryList;
import com.nd.smartcan.content.utils.Utils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 回收站列表管理
 * 
 */
public class RecycleDao extends RestDao<Dentry>
{
    private static final String LOG_NULL_SESSION = "session为空"; //异常log信息

    public RecycleDao()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取资源Uri
     */
    @Override
    protected final String getResourceUri()
    {
        return "${ContentBaseUrl}recycle";
    }

    /**
     * 回收站中项目列表
     * 
     * @param dentry 当前目录对象,构造对象时需填写dentryId和path中任一个
     * @param filterCondition 查询条件
     * @param limit 当前页记录数
     * @param orderBy 排序(比如orderby=create_at,desc基于属性create_at的降序排列)
     */
    public final DentryList list(Dentry dentry, String filterCondition, int limit, String orderBy, UUID session) throws DaoException
    {
        //check
        if (null == dentry)
        {
            // Both dentry and session are required; the two checks run in this order, so a null
            // dentry is reported first.
            throw new DaoException(1000, "dentry为空");
        }
        if (null == session)
        {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }

        StringBuffer urlSb = new StringBuffer("?");
        UUID dentryId = dentry.getDentryId();
        // The id is preferred; the URL-encoded path is used only when the id is null, and having
        // neither is an error.
        if (null != dentryId)
        {
            urlSb.append("dentryId=").append(dentryId);
        }
        else if (!TextUtils.isEmpty(dentry.getPath()))
        {
            urlSb.append("path=").append(Utils.urlEncode(dentry.getPath()));
        }
        else
        {
            throw new DaoException(1000, "dentryId和path二选一,不可全为空");
        }

        // Optional parameters are appended only when set; a limit of zero or less omits $limit
        // entirely.
        if (!TextUtils.isEmpty(filterCondition))
        {
            urlSb.append("&$filter=").append(Utils.urlEncode(filterCondition));
        }
        if (limit > 0)
        {
            urlSb.append("&$limit=").append(limit);
        }
        if (!TextUtils.isEmpty(orderBy))
        {
            urlSb.append("&$orderby=").append(Utils.urlEncode(orderBy));
        }
        // Session is always the last parameter. Example with limit 20 and orderBy
        // "create_at,desc": ?dentryId=<id>&$limit=20&$orderby=<encoded>&session=<id>.
        urlSb.append("&session=").append(session);

        DentryList dentryList = null;

        //uri拼装
        dentryList = get(getResourceUri() + urlSb.toString(), null, DentryList.class);

        return dentryList;
    }

    /**
     * 恢复回收站中的条目到可用状态
     */
    public final void restore(List<UUID> dentry_ids, UUID session) throws DaoException
    {
        //check
        if (null == dentry_ids)
        {
            throw new DaoException(1000, "dentry_ids为空");
        }
        // Every element is checked for null; an empty list passes validation and is sent as-is.
        for (int i = 0; i < dentry_ids.size(); i++)
        {
            if (null == dentry_ids.get(i))
            {
                throw new DaoException(1000, "dentry_id为空");
            }
        }
        if (null == session)
        {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }

        //uri拼装
        Map<String, Object> content = new HashMap<String, Object>();
        // The body is a map with one key, dentry_ids, holding the list; the String response is
        // discarded.
        content.put("dentry_ids", dentry_ids);

        StringBuffer srcSb = new StringBuffer();
        srcSb.append("/actions/restore?session=").append(session);
        patch(getResourceUri() + srcSb.toString(), content, null, String.class);
    }

    /**
     * 删除回收站中的条目
     */
    public final void delete(List<UUID> dentry_ids, UUID session) throws DaoException
    {
        //check
        if (null == dentry_ids)
        {
            throw new DaoException(1000, "dentry_ids为空");
        }
        for (int i = 0; i < dentry_ids.size(); i++)
        {
            if (null == dentry_ids.get(i))
            {
                throw new DaoException(1000, "dentry_id为空");
            }
        }
        if (null == session)
        {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }

        Map<String, Object> content = new HashMap<String, Object>();
        content.put("dentry_ids", dentry_ids);

        //uri拼装
        StringBuffer srcSb = new StringBuffer();
        srcSb.append("/actions/delete?session=").append(session);
        // Same body and checks as restore; only the action path differs.
        patch(getResourceUri() + srcSb.toString(), content, null, String.class);

    }

    /**
     * 清空回收站
     */
    public final void flush(UUID session) throws DaoException
    {
        //check
        if (null == session)
        {
            throw new DaoException(1000, LOG_NULL_SESSION);
        }

        //uri拼装
        StringBuffer srcSb = new StringBuffer();
        srcSb.append("/actions/flush?session=").append(session);
        // POST with a null body, so only the session in the query string identifies the request.
        post(getResourceUri() + srcSb.toString(), null, null, String.class);
    }
}
