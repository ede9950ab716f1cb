/*
 * Holds the process-wide host URL, biz type and realm for anonymous-name lookups, and forwards
 * those lookups to one AnonymousNameDao. The DAO reads these settings back through getInstance()
 * each time it builds a request URI. Set them, through setParams or the separate setters, before
 * any lookup; a later change affects every request that follows.
 */
package com.nd.ent.anonymous_name;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.ent.anonymous_name.dao.AnonymousNameDao;
import com.nd.ent.anonymous_name.entity.UserIdNameEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public final class AnonymousNameManager {
    /**
     * volatile makes the fully built instance visible to threads that read it without taking the
     * lock.
     */
    private static volatile AnonymousNameManager instance = null;

    private String mHostUrl;
    private String mBizType;
    private String mRealm;
    private AnonymousNameDao mNameDao = new AnonymousNameDao();

    /**
     * The outer check skips locking once the instance exists. The inner check, under the lock,
     * stops two racing threads from each creating an instance.
     */
    public static AnonymousNameManager getInstance() {
        if (instance == null) {
            synchronized (AnonymousNameManager.class) {
                if (instance == null) {
                    instance = new AnonymousNameManager();
                }
            }
        }
        return instance;
    }

    private AnonymousNameManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null or empty biz type makes the DAO leave out the biz_type query parameter. The realm is
     * appended as given.
     */
    public void setParams(@NonNull String pHostUrl, @Nullable String pBizType, @Nullable String pRealm) {
        setBizType(pBizType);
        setHostUrl(pHostUrl);
        setRealm(pRealm);
    }

    public List<UserIdNameEntity> getAnonymousNameList(@NonNull List<Long> pUidList) throws DaoException {
        return mNameDao.getAnonymousNameList(pUidList);
    }

    public String getAnonymousName(long pUid) throws DaoException {
        return mNameDao.getAnonymousName(pUid);
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public void setHostUrl(String pHostUrl) {
        this.mHostUrl = pHostUrl;
    }

    public String getBizType() {
        return mBizType;
    }

    public void setBizType(String pBizType) {
        this.mBizType = pBizType;
    }

    public String getRealm() {
        return mRealm;
    }

    public void setRealm(String pRealm) {
        this.mRealm = pRealm;
    }
}
