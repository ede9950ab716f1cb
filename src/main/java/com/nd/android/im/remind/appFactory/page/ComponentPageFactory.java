/*
 * Routes page requests to page handlers. One shared factory fills a map from lowercased page name
 * to handler when it is first created. goPage and getPage then look up the handler named by the
 * incoming PageUri and hand the call to it. An unknown name shows a short toast and logs a warning
 * on navigation, and getPage returns null for it.
 */
package com.nd.android.im.remind.appFactory.page;

import android.content.Context;
import android.widget.Toast;

import com.nd.android.im.remind.appFactory.page.impl.ComPageAlarmDetail;
import com.nd.android.im.remind.appFactory.page.impl.ComponentPageRemind;
import com.nd.android.im.remind.appFactory.page.impl.ComponentPageRemindTest;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public final class ComponentPageFactory {

    private static ComponentPageFactory sInstance = null;
    /**
     * Keys are lowercased page names, so "REMIND_TEST" is stored as "remind_test" and a URI naming
     * "Remind_Test" still finds it.
     */
    private Map<String, IComponentPage> mCompPages = new HashMap<>();

    /**
     * The factory is built on the first call; the second null check inside the class lock stops
     * two threads that both saw null from each building one.
     */
    public static ComponentPageFactory getInstance () {
        if (sInstance == null) {
            synchronized (ComponentPageFactory.class) {
                if (sInstance == null) {
                    sInstance = new ComponentPageFactory();
                }
            }
        }
        return sInstance;
    }

    private ComponentPageFactory () {
        initCompPage();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initCompPage() {
        addCompPage(new ComponentPageRemindTest());
        addCompPage(new ComponentPageRemind());
        addCompPage(new ComPageAlarmDetail());
    }

    /**
     * Null handlers are ignored. A handler's page name must be non-null because it is lowercased
     * before storing.
     */
    private void addCompPage(IComponentPage compPage) {
        if(compPage != null && !mCompPages.containsKey(compPage.getPageName())) {
            mCompPages.put(compPage.getPageName().toLowerCase(), compPage);
        }
    }

    /**
     * The URI's page name must be non-null, as it is lowercased before the lookup.
     */
    public void goPage(Context cxt, PageUri uri) {
        IComponentPage compPage = mCompPages.get(uri.getPageName().toLowerCase());
        if(compPage != null) {
            compPage.goPage(cxt, uri);
        } else {
            Toast.makeText(cxt, "暂不支持该操作，请检查软件版本！", Toast.LENGTH_SHORT).show();
            Logger.w("CompPageFactory", "goPage is not valid uri:" + uri.getPageUrl());
        }
    }

    public PageWrapper getPage(Context cxt, PageUri uri) {
        IComponentPage compPage = mCompPages.get(uri.getPageName().toLowerCase());
        if(compPage != null) {
            return compPage.getPage(cxt, uri);
        } else {
            return null;
        }
    }
}
