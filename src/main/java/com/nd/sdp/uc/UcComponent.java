package com.nd.sdp.uc;

import android.content.Context;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * The UC component (cmp://com.nd.sdp.uc_component): starts the account client and serves the
 * logout page, telling the other components through the app factory's logout event.
 */
public class UcComponent extends ComponentBase {

    public static final String PAGE_LOGOUT = "logout";
    private static final String EVENT_LOGOUT = "KEY_ADAPTER_LONIN_OUT_EVENT";

    @Override
    public void onInit() {
        UCManager.getInstance().init(UCManagerConfiguration.createDefault());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (pageUri != null && PAGE_LOGOUT.equals(pageUri.getPageName())) {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            UCManager.getInstance().logoutForce();
            MapScriptable param = new MapScriptable();
            if (user != null) {
                param.put("uid", user.getUserId());
            }
            triggerEventAsync(context, EVENT_LOGOUT, param);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
    }

    @Override
    public void onDestroy() {
    }
}
