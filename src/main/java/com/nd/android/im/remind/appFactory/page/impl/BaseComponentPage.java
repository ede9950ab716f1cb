/*
 * Default page handler whose navigation methods do nothing and whose getPage returns null, so
 * subclasses override only the operations their page supports.
 */
package com.nd.android.im.remind.appFactory.page.impl;

import android.content.Context;

import com.nd.android.im.remind.appFactory.page.IComponentPage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

abstract class BaseComponentPage implements IComponentPage {

    /**
     * Parameter names read from a PageUri's parameter map; the alarm detail page reads "biz" and
     * "alarm_id".
     */
    protected final String Key_Remind_ID = "remind_id";
    protected final String Key_Alarm_ID = "alarm_id";
    protected final String Key_Uid = "uid";
    protected final String Key_Biz = "biz";

    BaseComponentPage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void goPage(Context cxt, PageUri pageUrl) {

    }

    @Override
    public PageWrapper getPage(Context cxt, PageUri pageUrl) {
        return null;
    }
    @Override
    public void goPageForResult(PageUri uri, ICallBackListener listener) {

    }
}
