/*
 * Keeps one pending scheme page string in memory. setSchemePage overwrites it, getSchemePage
 * returns it without clearing it, and clear resets it to null; each call logs the value at debug
 * level.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSchemeUri;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * ApfSchemeUri接口实现类
 */
public class ApfSchemeUriImp implements IApfSchemeUri {
    private static final String TAG = ApfSchemeUriImp.class.getSimpleName();
    /**
     * Null means no page is pending; it starts null and clear sets it back.
     */
    private String mSchemePage = null;

    @Override
    public void setSchemePage(String nextPage) {
        Logger.d(TAG, "setSchemePage = " + nextPage);
        mSchemePage = nextPage;
    }

    @Override
    public String getSchemePage() {
        Logger.d(TAG, "getSchemePage = " + mSchemePage);
        return mSchemePage;
    }

    @Override
    public void clear() {
        Logger.d(TAG, "clear SchemePage! ");
        mSchemePage = null;
    }
}
