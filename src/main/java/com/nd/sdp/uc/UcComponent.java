package com.nd.sdp.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.uc.ui.activity.UcCompleteInfoActivity;
import com.nd.sdp.uc.ui.activity.UcInvalidTokenDialogActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConfiguration;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.uc.auth2.Auth2Configuration;
import com.nd.uc.auth2.Auth2Manager;
import com.nd.uc.auth2.impl.device.DeviceAuthentication;

/**
 * The UC component (cmp://com.nd.sdp.uc_component): starts the account client and serves the
 * login page, the logout page (telling the other components through the app factory's logout
 * event), and the signed-in user's complete_info and modify_password pages.
 */
public class UcComponent extends ComponentBase {

    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_LOGOUT = "logout";
    public static final String PAGE_COMPLETE_INFO = "complete_info";
    /** Callers append the uid to the page name (modify_password + uid). */
    public static final String PAGE_MODIFY_PASSWORD = "modify_password";
    private static final String EVENT_LOGOUT = "KEY_ADAPTER_LONIN_OUT_EVENT";

    @Override
    public void onInit() {
        UCManager.getInstance().init(UCManagerConfiguration.createDefault());
        // The content service instance of the avatars, which the account client uploads to and names in their urls.
        UCManager.getInstance().setCSAvatarInstance(UcComponentUtils.getServiceProperty("CSFileInstance", ""));
        // A token that the UC server no longer takes ends the sign-in: the user is told and logs out.
        UCManager.getInstance().registerInvalidTokenListener(new OnInvalidTokenListener() {
            @Override
            public void onInvalidToken() {
                Context context = AppFactory.instance().getApplicationContext();
                Intent intent = new Intent(context, UcInvalidTokenDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The device check after a login, on the UC server's auth2 service.
        Auth2Manager.getInstance().init(new Auth2Configuration.Builder()
                .addAuthentication(Auth2Manager.TYPE_DEVICE, new DeviceAuthentication())
                .baseUrl("${UCBaseUrl}").appId(AppFactory.instance().getEnvironment("appid", "")).build());
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String name = pageUri == null ? null : pageUri.getPageName();
        if (PAGE_LOGIN.equals(name)) {
            return new PageWrapper(UcLoginActivity.class.getName(), pageUri);
        } else if (PAGE_COMPLETE_INFO.equals(name)) {
            return new PageWrapper(UcCompleteInfoActivity.class.getName(), pageUri);
        } else if (name != null && name.startsWith(PAGE_MODIFY_PASSWORD)) {
            return new PageWrapper(UcModifyPasswordActivity.class.getName(), pageUri);
        }
        return null;
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        PageWrapper page = getPage(context, pageUri);
        if (page != null) {
            Intent intent = page.getIntent(context);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else if (pageUri != null && PAGE_LOGOUT.equals(pageUri.getPageName())) {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            UCManager.getInstance().logoutForce();
            // Pages closed to guests ask for a sign-in again.
            AppFactory.instance().setUid(-1);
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
