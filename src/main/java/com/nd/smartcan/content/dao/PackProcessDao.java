/*
 * Queries the progress of a pack job on the dentries resource. Inputs are checked first, then a
 * GET to the pack-process action is built and its reply is mapped to PackProcess.
 */
package com.nd.smartcan.content.dao;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.PackProcess;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.UUID;

/**
 * 打包进度的获取
 */
public final class PackProcessDao extends RestDao<PackProcess>
{
    private static final String LOG_NULL_SESSION = "session为空"; //异常log信息

    private static final String LOG_NULL_DENTRY_ID = "dentry_id为空"; //异常log信息

    public PackProcessDao()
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
    protected String getResourceUri()
    {
        return "${ContentBaseUrl}dentries";
    }

    /**
     * 执行打包任务后，查询打包任务进度
     * 
     * @param dentryId dentryId和path不能都为空
     * @param path 打包资源路径，dentryId为空时，值必须要有
     */
    public final PackProcess getPackProcess(UUID dentryId, UUID session, String path) throws DaoException
    {
        //check
        if (null == session)
        {
            // Every validation failure in this class uses error code 1000 and is thrown before any
            // request is sent.
            throw new DaoException(1000, LOG_NULL_SESSION);
        }
        if (null == dentryId && TextUtils.isEmpty(path))
        {
            throw new DaoException(1000, "dentryId和path不能都为空");
        }

        //uri拼装
        StringBuffer srcSb = new StringBuffer();
        // Example result: dentries/actions/pack/process?&session=<uuid>&dentryId=<uuid>.
        srcSb.append("/actions/pack/process?");
        srcSb.append("&session=").append(session);
        // When both are given, dentryId wins; path is sent only when dentryId is null.
        if (null != dentryId)
        {
            srcSb.append("&dentryId=").append(dentryId);
        }
        else
        {
            // The path is appended URL encoded.
            srcSb.append("&path=").append(Uri.encode(path));
        }
        // Passes null as the second argument and maps the response body onto PackProcess.
        return get(getResourceUri() + srcSb.toString(), null, PackProcess.class);
    }
}
