/*
 * Exposes an SDK UcSession through the adapter's SessionResult interface by reading the session
 * id, key and normal flag straight from the wrapped session.
 */
package com.nd.uc.ucsdkadapter.impl.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.authentication.model.UcSession;
import com.nd.uc.ucsdkadapter.model.SessionResult;

public class SessionResultImpl implements SessionResult {
    private UcSession sessionResult;

    public SessionResultImpl(UcSession sessionResult) {
        this.sessionResult = sessionResult;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSessionId() {
        return sessionResult.getSessionId();
    }

    @Override
    public String getSessionKey() {
        return sessionResult.getSessionKey();
    }

    @Override
    public boolean isNormal() {
        return sessionResult.isNormal();
    }

    @Override
    public int getOpCount() {
        // The operation count is not available here; every call throws, and callers must use
        // isNormal instead.
        throw new UnsupportedOperationException("请使用isNormal");
    }
}
