/*
 * Process-wide singleton that fronts the storage-node and token endpoints. getPath fetches the
 * storage node once and caches it in mPath. The token methods create a new access object on each
 * call and post synchronously, so each one makes a blocking network request on the calling thread.
 */
package com.nd.module_collections.sdk.token;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * token管理类
 */

public class TokenManager {

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * partly constructed instance.
     */
    private volatile static TokenManager instance = null;

    private String mPath;

    /**
     * The unsynchronized check skips the lock once the instance exists. The second check inside
     * the lock stops two racing threads from both constructing it.
     */
    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    private TokenManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取存储云节点
     */
    public String getPath() {
        // The request is made only while mPath is null or empty. On DaoException the stack trace
        // is printed and mPath stays as it was, so the caller gets null or empty back and the next
        // call retries.
        if (TextUtils.isEmpty(mPath)){
            GetCsPathDao dao = new GetCsPathDao();
            try {
                CsPath csPath = dao.get(null);
                mPath = csPath.path;
            } catch (DaoException e) {
                e.printStackTrace();
            }
        }

        return mPath;
    }

    /**
     * 获取上传文件的token信息
     *
     * @param requestTokenBody 请求参数
     * @throws DaoException
     */
    public TokenInfo getUploadToken(RequestTokenBody requestTokenBody) throws DaoException {

        GetUploadTokenDao dao = new GetUploadTokenDao();
        return dao.post(requestTokenBody, null, TokenInfo.class);
    }

    /**
     * 获取下载文件的token信息
     *
     * @param requestTokenBody 请求参数
     * @throws DaoException
     */
    public TokenInfo getDownloadToken(RequestTokenBody requestTokenBody) throws DaoException {
        GetDownloadTokenDao dao = new GetDownloadTokenDao();
        return dao.post(requestTokenBody, null, TokenInfo.class);
    }
}
