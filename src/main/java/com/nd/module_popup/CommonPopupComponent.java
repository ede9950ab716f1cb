/*
 * Registers the popup module as an app-factory component whose only routable page is the debug
 * screen. getPage maps the page name "test", in any letter case, to a PageWrapper naming
 * TestMainActivity, and returns null for every other name. The other lifecycle and navigation
 * hooks do nothing, except afterInit, which only delegates to the base class.
 */
package com.nd.module_popup;

import android.content.Context;

import com.nd.module_popup.debug.TestMainActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CommonPopupComponent extends ComponentBase {
    public static final String PAGE_TEST = "test";

    public CommonPopupComponent() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only leaves a reference to
        // Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        pageUri.getParam();
        String pageName = pageUri.getPageName();
        PageWrapper pageWrapper = null;
        // equalsIgnoreCase makes "Test" or "TEST" match as well; a null pageName gives false
        // rather than an exception.
        if (PAGE_TEST.equalsIgnoreCase(pageName)) {
            pageWrapper = new PageWrapper(TestMainActivity.class.getCanonicalName());
        }
        return pageWrapper;
    }

}
