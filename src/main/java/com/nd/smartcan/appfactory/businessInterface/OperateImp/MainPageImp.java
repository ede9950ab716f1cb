/*
 * When the home page reports it is ready, this reads any pending scheme page from the extended
 * business object. If one is set, it clears that value and then navigates there through the page
 * service, using the given context; the param map is not read.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IMainPage;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * 首页业务
 */
public class MainPageImp implements IMainPage {

    public MainPageImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void pageReady(Context context, Map<String, Object> param) {
        String schemePage = AppFactory.instance().getApfExtendBusiness().getApfSchemeUri().getSchemePage();
        // The value is cleared before goPage, so a second pageReady call finds it empty and does
        // not open the same page again.
        if(!TextUtils.isEmpty(schemePage)) {
            AppFactory.instance().getApfExtendBusiness().getApfSchemeUri().clear();
            Logger.d(this.getClass().getSimpleName(), "pageReady:goPage=" + schemePage);
            AppFactory.instance().getIApfPage().goPage(context, schemePage);
        }
    }
}
