/*
 * Handles the page named "REMIND_TEST", which the factory registers under "remind_test" because it
 * lowercases names.
 */
package com.nd.android.im.remind.appFactory.page.impl;

import android.content.Context;

import com.nd.android.im.remind.ui.view.AlarmBusinessListActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class ComponentPageRemindTest extends BaseComponentPage {
    private static final String PAGE_REMINGD_TEST = "REMIND_TEST";

    public ComponentPageRemindTest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPageName() {
        return PAGE_REMINGD_TEST;
    }

    @Override
    public void goPage(Context cxt, PageUri pageUrl) {
        // Navigation opens the business list activity, while getPage below names
        // RemindTestActivity, so the two entry points lead to different screens.
        AlarmBusinessListActivity.start(cxt);
    }

    @Override
    public PageWrapper getPage(Context cxt, PageUri pageUrl) {
        // Referenced by its fully qualified name because this class is not imported.
        Class cls = com.nd.android.im.remind.ui.view.activity.RemindTestActivity.class;
        PageWrapper wrapper = new PageWrapper(cls.getName(), null);
        return wrapper;
    }
}
