/*
 * Holds two helper objects, one for scheme-URI navigation and one for main-page access, created
 * when this object is built. The getters return those same instances until onDestroy, after which
 * both return null.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IMainPage;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfExtendBusiness;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSchemeUri;

public class ApfExtendBusinessImp implements IApfExtendBusiness {

    /**
     * 通过scheme跳转
     */
    private IApfSchemeUri mApfSchemeUri = new ApfSchemeUriImp();

    /**
     * 主页相关
     */
    private IMainPage mMainPage = new MainPageImp();

    public ApfExtendBusinessImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取通过scheme跳转接口
     * @return IApfSchemeUri
     */
    @Override
    public IApfSchemeUri getApfSchemeUri() {
        return mApfSchemeUri;
    }

    /**
     * 获取主页相关接口
     * @return IMainPage
     */
    @Override
    public IMainPage getMainPage() {
        return mMainPage;
    }

    @Override
    public void onDestroy() {
        if (null != mApfSchemeUri) {
            // The scheme helper is cleared before its reference is dropped, while the main-page
            // helper is only dereferenced.
            mApfSchemeUri.clear();
            mApfSchemeUri = null;
        }
        mMainPage = null;
    }

}
