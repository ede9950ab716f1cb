/*
 * Declares page navigation. Callers can check a scheme or url, open a page by url, or open one for
 * a result that is reported to an ICallBackListener. A PageUri can also be turned into a Fragment
 * or a PageWrapper. isValidPageUrl accepts either a parsed PageUri or a raw string.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Apf-Page 页面操作接口
 */
public interface IApfPage {
    
    //兼容UniformRouter链路调进来的消息,这儿判断URl是否可以
    boolean urlAvailable(String scheme);
    void goPage(Context context, String url);
    boolean isValidPageUrl(PageUri pageUri) ;
    boolean isValidPageUrl(String url) ;
    void goPageForResult(PageUri pageUri, ICallBackListener listener);
    Fragment getFragment(Context context, PageUri pageUri);
    PageWrapper getPage(Context context, PageUri pageUri);//JavaUri or PathUri

}
