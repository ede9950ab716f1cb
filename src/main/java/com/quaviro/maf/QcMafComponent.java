/*
 * Hooks this app-factory component into an APM library's lifecycle and opens two diagnostic
 * screens. onInit starts the agent with the current user id and a server host that is resolved
 * lazily from component configuration. afterInitByAsyn then adds the app id and the mobile-network
 * upload switch, each login refreshes the user id, and onDestroy stops the agent. goPage maps a
 * page name to one of two activities.
 */
package com.quaviro.maf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.apmfunction.FunctionActivity;
import com.nd.pluto.apm.PlutoApm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.quaviro.maf.page.FunctionFactoryActivity;
import com.quaviro.maf.sdp.QcMafEnvironment;
import com.quaviro.maf.sdp.SdpManager;

public class QcMafComponent extends ComponentBase {

    /** 组件 ID: com.nd.sdp.component.reportsdk */
    public static final String COMPONENT_ID = "com.nd.sdp.component.reportsdk";

    public QcMafComponent() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only gives the class a
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        // 初始化 apm
        PlutoApm.setUniqueID(String.valueOf(UCManager.getInstance().getCurrentUserId()));
        // The host is fetched on first use from configuration and cached in QcMafEnvironment, so
        // it must be set before start is called.
        PlutoApm.setServer(QcMafEnvironment.getQcMafServerHost());
        PlutoApm.start(getContext().getApplicationContext());
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        // A missing appid setting yields an empty string rather than null.
        PlutoApm.setAppID(AppFactory.instance().getEnvironment("appid", ""));
        // True only when the shared settings switch holds a non-empty value other than "0".
        PlutoApm.setMobileSync(SdpManager.isAllowUploadByMobile());
    }

    @Override
    public void onDestroy() {
        unregisterPlutoApm();
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        super.loginInEvent(param);
        PlutoApm.setUniqueID(String.valueOf(UCManager.getInstance().getCurrentUserId()));
    }

    @Override
    public void loginOutEvent(MapScriptable param) {
        super.loginOutEvent(param);
    }

    private void unregisterPlutoApm()
    {
        PlutoApm.stop();
    }

    @Override
    public void goPage(Context context, PageUri page) {
        if (page != null) {
            Log.v(getClass().getSimpleName(), page.getPageName());
        }
        if (page != null && page.getPageName() != null) {
            // Lower-casing makes the match case-insensitive: "Function" and "FUNCTION" both open
            // FunctionActivity, while any other name does nothing.
            String pageName = page.getPageName().toLowerCase();
            if ("function".equals(pageName)) {
                Intent intent = new Intent(context, FunctionActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the application context.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if ("functionfactory".equals(pageName)) {
                Intent intent = new Intent(context, FunctionFactoryActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        return null;
    }

}
