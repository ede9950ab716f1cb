/*
 * App-factory component whose only work happens in onInit. There it sets up the skin utilities
 * with the component context and initialises the activity lifecycle manager with the application.
 * The page methods do nothing, and getPage returns null, so this component offers no pages.
 */
package com.nd.sdp.android.common.res;

import android.app.Application;
import android.content.Context;

import com.nd.sdp.android.common.res.manager.CommonActivityLifeCycleMananger;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class CommonResComponent extends ComponentBase {
    public CommonResComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

    }

    @Override
    public void onInit() {
        CommonSkinUtils.init(getContext());
        // Skin utilities are set up first. The application context is cast to Application, the
        // type the manager's init takes.
        CommonActivityLifeCycleMananger.INSTANCE.init((Application) getContext().getApplicationContext());
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }
}
