/*
 * Holds a business's code, name and image resource ID and returns them through the IBusinessInfo
 * getters.
 */
package com.nd.android.im.remind.sdk.domainModel.base;

import com.nd.android.im.remind.sdk.domainModel.IBusinessInfo;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;

public abstract class BaseBusiness implements IBusinessInfo {
    /**
     * These defaults are always overwritten, because the only constructor assigns all three
     * fields.
     */
    protected String mBizCode = "";
    protected String mBizName = "";
    protected int mBizResID = 0;

    /**
     * 构造器
     * @param pBizCode 业务ID
     * @param pBizName 业务名称
     * @param pBizResID 业务图像
     */
    public BaseBusiness(String pBizCode, String pBizName, int pBizResID)
    {
        mBizCode = pBizCode;
        mBizName = pBizName;
        mBizResID = pBizResID;
    }

    /**
     * 获得业务ID
     *
     * @return 字符串形式的业务ID
     */
    @Override
    public String getBizCode() {
        return mBizCode;
    }

    /**
     * 获得业务名称
     *
     * @return 字符串
     */
    @Override
    public String getBizName() {
        return mBizName;
    }

    /**
     * 获得业务图像
     *
     * @return 业务图像
     */
    @Override
    public int getBizResID() {
        return mBizResID;
    }

    @Override
    public IViewProvider getViewProvider() {
        // Returns null unless a subclass overrides it, so callers must handle a missing view
        // provider.
        return null;
    }
}
