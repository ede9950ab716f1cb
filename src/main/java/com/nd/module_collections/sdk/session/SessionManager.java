package com.nd.module_collections.sdk.session;

import com.nd.module_collections.sdk.bean.Session;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The content-service session of the favorites server: asked once, then kept until its expire_at.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private Session mSession;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized Session getSession() throws DaoException {
        if (mSession == null || (mSession.expireAt > 0 && mSession.expireAt <= System.currentTimeMillis())) {
            mSession = new GetSessionDao().get(null);
        }
        return mSession;
    }
}
