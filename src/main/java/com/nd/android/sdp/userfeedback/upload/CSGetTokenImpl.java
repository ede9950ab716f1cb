/*
 * Auth-info provider for the cshelper library. It fetches tokens through FeedbackOperatorImpl and
 * reports auth type 1, scope 1 and no session. getInstance lazily creates a shared instance with
 * double-checked locking, though the public constructor also allows separate instances.
 */
package com.nd.android.sdp.userfeedback.upload;

import android.util.Log;

import com.nd.android.sdp.userfeedback.sdk.FeedbackOperatorImpl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.cshelper.IHelperGetAuthInfo;
import com.nd.social3.cshelper.TokenRequestEntity;

/**
 * 实现token获取的自定义方法
 */
public class CSGetTokenImpl implements IHelperGetAuthInfo {
    /**
     * volatile so that the double-checked check in getInstance sees a fully constructed object.
     */
    private static volatile CSGetTokenImpl instance = null;
    private static final String TAG = "CSGetTokenImpl";
    public CSGetTokenImpl(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSession() {
        return null;
    }

    @Override
    public int getAuthType() {
        return 1;
    }

    @Override
    public int getScope() {
        return 1;
    }

    public static CSGetTokenImpl getInstance(){
        if(instance == null) {
            synchronized (CSGetTokenImpl.class){
                if(instance == null){
                    instance = new CSGetTokenImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String getToken(TokenRequestEntity tokenRequestEntity) {
        String token = null;
        try {
            // A new FeedbackOperatorImpl is made for every call, and nothing here caches the
            // token.
            token = new FeedbackOperatorImpl().getToken(tokenRequestEntity);
        } catch (DaoException e) {
            // A DaoException is logged and swallowed, so callers get null on failure instead of an
            // exception.
            Log.e(TAG, e.getMessage(), e);
        }
        return token;
    }

}
