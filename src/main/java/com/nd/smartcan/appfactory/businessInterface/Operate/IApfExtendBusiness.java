/*
 * Gives access to the main page and the scheme-uri holder, and has an onDestroy teardown hook.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.IMainPage;

/**
 *　相同到子业务接口和bi封装接口
 * 例子：主页面持久化
 */
public interface IApfExtendBusiness {
    IMainPage getMainPage();
    IApfSchemeUri getApfSchemeUri();
    void onDestroy();
}
