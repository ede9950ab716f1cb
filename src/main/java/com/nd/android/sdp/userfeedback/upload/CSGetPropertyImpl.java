/*
 * Supplies the cshelper library with fixed properties: an expiry value, a component id, and the
 * signed-in user's id taken from UCManager. getInstance lazily creates one shared instance using
 * double-checked locking on a volatile field. The constructor is still public, so other instances
 * can also be created.
 */
package com.nd.android.sdp.userfeedback.upload;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.cshelper.IHelperGetProperty;

public class CSGetPropertyImpl implements IHelperGetProperty{
    private static volatile CSGetPropertyImpl instance = null;
    public CSGetPropertyImpl(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CSGetPropertyImpl getInstance(){
        if(instance == null) {
            synchronized (CSGetPropertyImpl.class){
                if(instance == null){
                    instance = new CSGetPropertyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public long getExpireAt() {
        return 86400000L;
    }

    @Override
    public String getCmpId() {
        return "com.nd.oa.user_feedback";
    }

    @Override
    public long getCurrentUid() {
        // Read from UCManager on each call rather than stored, so it always reflects the account
        // current at call time.
        return UCManager.getInstance().getCurrentUserId();
    }
}
