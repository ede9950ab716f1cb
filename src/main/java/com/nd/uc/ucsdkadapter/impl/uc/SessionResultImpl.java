/*
 * Wraps the account client's login session result as the adapter's SessionResult, forwarding
 * session id, key, normal flag and op count unchanged.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.ucsdkadapter.model.SessionResult;

/**
 * 登录成功后服务端返回的信息
 *
 */
public class SessionResultImpl implements SessionResult {

    private com.nd.smartcan.accountclient.model.SessionResult sessionResult;

    /**
     * Public and without a null check, unlike the parse factories of the sibling wrappers; a null
     * argument is stored and makes every getter throw NullPointerException.
     */
    public SessionResultImpl(com.nd.smartcan.accountclient.model.SessionResult sessionResult) {
        this.sessionResult = sessionResult;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return SessionId
     */
    @Override
    public String getSessionId() {
        return sessionResult.getSessionId();
    }

    /**
     * @return SessionKey
     */
    @Override
    public String getSessionKey() {
        return sessionResult.getSessionKey();
    }

    /**
     * @return 是否正常
     */
    @Override
    public boolean isNormal() {
        return sessionResult.isNormal();
    }

    /**
     * @return OpCount
     */
    @Override
    public int getOpCount() {
        return sessionResult.getOpCount();
    }
}
