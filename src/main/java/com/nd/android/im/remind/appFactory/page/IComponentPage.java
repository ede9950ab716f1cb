/*
 * Contract for every page handler: a fixed page name that serves as the lookup key, plus plain
 * navigation, navigation for a result, and page-wrapper creation for a PageUri.
 */
package com.nd.android.im.remind.appFactory.page;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public interface IComponentPage {

    String getPageName();
    void goPage(Context cxt, PageUri pageUrl);
    void goPageForResult(PageUri uri, ICallBackListener listener);
    PageWrapper getPage(Context cxt, PageUri pageUrl);
}
