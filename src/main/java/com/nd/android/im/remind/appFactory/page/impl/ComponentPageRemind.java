/*
 * Handles the "biz_list" page: navigation opens the alarm business list screen, and getPage
 * describes that screen as a PageWrapper built from the activity's class name.
 */
package com.nd.android.im.remind.appFactory.page.impl;

import android.content.Context;

import com.nd.android.im.remind.ui.view.AlarmBusinessListActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ComponentPageRemind extends BaseComponentPage {
    private static final String PAGE_BIZ_LIST = "biz_list";

    public ComponentPageRemind() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_BIZ_LIST;
    }

    @Override
    public void goPage(Context cxt, PageUri pageUrl) {
        AlarmBusinessListActivity.start(cxt);
    }

    @Override
    public PageWrapper getPage(Context cxt, PageUri pageUrl) {
        Class cls = AlarmBusinessListActivity.class;
        // The wrapper names the page by the activity's fully qualified class name, which stays
        // correct if the class is renamed or moved.
        PageWrapper wrapper = new PageWrapper(cls.getName(), null);
        return wrapper;
    }
}
