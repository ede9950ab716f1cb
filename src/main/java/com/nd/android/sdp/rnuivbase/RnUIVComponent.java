/*
 * Framework component whose only work is done in afterInit. It reads the
 * uv_cache_expiration_second property from its component config, uses one day when the property is
 * missing, and stores the value in the shared RNUIVBaseInstance. The data provider's getInt then
 * serves that value. Login and logout events go straight to the base class.
 */
package com.nd.android.sdp.rnuivbase;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class RnUIVComponent extends ComponentBase {
	
	/**
	 * 24 * 60 * 60 = 86400 seconds, one day.
	 */
	private static final int DEFAULT_EXPIRATION_SECOND = 24 * 60 * 60;
    private static final String TAG = "UserFeedbackComponent";

    public RnUIVComponent() {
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
        // Example: with no property set this gives 86400, and a property of 3600 gives 3600.
        int expirationSeconds = getComponentConfigBean().getPropertyInt("uv_cache_expiration_second", DEFAULT_EXPIRATION_SECOND);
        // Until this line runs, the provider's getInt returns 0.
        RNUIVBaseInstance.instance().setCacheTimestamp(expirationSeconds);
    }

    @Override
    public void onDestroy() {
    	
    }

    @Override
    public void loginEvent(MapScriptable paramMapScriptable) {
        super.loginEvent(paramMapScriptable);
    }

    @Override
    public void logOutEvent(MapScriptable paramMapScriptable) {
        super.logOutEvent(paramMapScriptable);
    }

    @Override
    public void goPage(Context paramContext, PageUri paramPageUri) {

    }

    @Override
    public void goPageForResult(PageUri paramPageUri, ICallBackListener paramICallBackListener) {

    }

    @Override
    public PageWrapper getPage(Context paramContext, PageUri paramPageUri) {
        return null;
    }

}
