package com.nd.smartcan.appfactory.script.webkit.impl;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.OperateImp.IApfInitHttp;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * The arguments every request of the app carries: its package and its app id.
 */
public class ApfInitHttpImp implements IApfInitHttp {

    @Override
    public void initialPkgId() {
        GlobalHttpConfig.bindArgument("pkg_name", AppFactory.instance().getApplicationContext().getPackageName());
    }

    @Override
    public void initialSDPHeader() {
        String appId = AppFactory.instance().getEnvironment("appid");
        if (appId != null) {
            GlobalHttpConfig.bindArgument("sdp-app-id", appId);
        }
    }
}
