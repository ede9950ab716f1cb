package com.nd.sdp.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.impl.AppFactoryInterceptor;
import com.nd.sdp.uc.impl.SendLoginEventInterceptor;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.interceptor.InterceptorServiceImpl;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.thirdLogin.IThirdPlatformAuthFactory;
import com.nd.uc.thirdLogin.ThirdLoginManager;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the UC component's pages: the login page's configuration, the events that tell the
 * other components of a login, and the steps that run after one.
 */
public final class UcComponentUtils {

    private static final String TAG = "UcComponentUtils";
    private static final String LOGIN_PAGE = "cmp://com.nd.sdp.uc_component/login";
    private static final String COMPONENT_ID = "com.nd.sdp.uc_component";

    private UcComponentUtils() {
    }

    /** The login page's properties in the app's page config. */
    public static IConfigBean getLoginPageConfig() {
        return AppFactory.instance().getConfigManager().getPageConfigBean(LOGIN_PAGE);
    }

    /**
     * Hands the signed-in account to the components that keep it (event uc_component_account_check,
     * {"account": ...}).
     */
    public static void setLoginInfo(String account) {
        MapScriptable param = new MapScriptable();
        param.put("account", account == null ? "" : account);
        AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(),
                "uc_component_account_check", param);
    }

    /** Tells every component of the login (loginEvent) and the login listeners, with the uid. */
    public static void sendLoginEvent(Context context) {
        MapScriptable param = new MapScriptable();
        param.put("uid", UCManager.getInstance().getCurrentUserId());
        AppFactory.instance().triggerEvent(context, "KEY_ADAPTER_LONIN_EVENT", param);
        AppFactory.instance().triggerEvent(context, "uc_on_login_success", param);
    }

    /** A page event for the data analytics component (operate_name, operate_param). */
    public static void sentDataAnalyticsEvent(Context context, String operateName, String operateParam) {
        MapScriptable table = new MapScriptable();
        table.put("operate_name", operateName);
        if (!TextUtils.isEmpty(operateParam)) {
            table.put("operate_param", operateParam);
        }
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", table);
    }

    /**
     * The steps after a login: the app factory's afterLogin, then the login event; the listener
     * runs when they are done, or when one of them fails.
     */
    public static void afterLogin(final Context context, final OnAfterLoginListener listener) {
        List<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(new AppFactoryInterceptor());
        interceptors.add(new SendLoginEventInterceptor());
        InterceptorParam param = new InterceptorParam().with(new Bundle()).withContext(context);
        new InterceptorServiceImpl(interceptors).doInterceptions(param, new InterceptorCallback() {
            @Override
            public void onContinue(InterceptorParam interceptorParam) {
                listener.onAfterLogin(context);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                Logger.w(TAG, "afterLogin:" + exception);
                listener.onAfterLogin(context);
            }
        });
    }

    /**
     * Whether the tenant has moved to the new account SDK (the account adapter uses the
     * authentication SDK): its users skip the old client's login steps.
     */
    public static boolean isSdpMigrated() {
        return com.nd.uc.ucsdkadapter.UCManager.isAuthSdk();
    }

    /** A property of the UC component, or def when the component or the property is missing. */
    public static String getProperty(String key, String def) {
        ComponentBase component = AppFactory.instance().getComponent(COMPONENT_ID);
        return component == null ? def : component.getProperty(key, def);
    }

    /** A setting of the UC component's service (its server addresses). */
    public static String getServiceProperty(String key, String def) {
        return AppFactory.instance().getConfigManager().getServiceBean(COMPONENT_ID).getProperty(key, def);
    }

    /** The app's id, as the UC server's captcha and security pages know it. */
    public static String getCaptchaAppId() {
        return AppFactory.instance().getEnvironment("appid", "");
    }

    /** Tells the data analytics component that the page is open. */
    public static void useDataAnalytics(Activity activity) {
        sentDataAnalyticsEvent(activity, "onEvent", activity.getClass().getSimpleName());
    }

    /** Whether the device has a network connection. */
    public static boolean JudgeNetWorkStatus(Context context) {
        return Tools.isNetworkAvailable(context);
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] getBytes(File file) {
        try {
            return FileUtils.readFileToByteArray(file);
        } catch (IOException e) {
            Logger.w(TAG, "getBytes:" + e.getMessage());
            return null;
        }
    }

    /** The app's organisation (environment org_name). */
    public static String getPropertyOrgName() {
        return AppFactory.instance().getEnvironment("org_name", "");
    }

    /** The app's virtual organisation (environment v_org_name). */
    public static String getPropertyVOrgName() {
        return AppFactory.instance().getEnvironment("v_org_name", "");
    }

    /** The message for a failed UC call: the one for its error code, else the server's own. */
    public static String getErrorMessage(Context context, ResourceException e) {
        return getErrorMessage(context, e.getExtraErrorInfo(), e.getMessage());
    }

    public static String getErrorMessage(Context context, AccountException e) {
        return getErrorMessage(context, e.getExtraErrorInfo(), e.getMessage());
    }

    private static String getErrorMessage(Context context, ExtraErrorInfo errorInfo, String message) {
        int id = UcErrorCodeUtil.getMessageId(errorInfo, 0);
        if (id != 0) {
            return context.getString(id);
        }
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getMessage())) {
            return errorInfo.getMessage();
        }
        return TextUtils.isEmpty(message) ? context.getString(R.string.uc_component_login_fail_chs) : message;
    }

    /** The org nodes of the signed-in user (its identities); empty when it has none. */
    public static List<OrgNode> getNodeItems() {
        List<OrgNode> nodes = new ArrayList<>();
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            try {
                OrgNode node = currentUser.getUser().getOrgNode();
                if (node != null && node.getNodeId() > 0) {
                    nodes.add(node);
                }
            } catch (DaoException e) {
                Logger.w(TAG, "getNodeItems:" + e.getMessage());
            }
        }
        return nodes;
    }

    /** Runs the command that the app factory keeps for after a login. */
    public static void doLoginSuccessCommands() {
        ProtocolUtils.runLoginCommand();
    }

    /** The third-party platforms that can sign in (registered with ThirdLoginManager). */
    public static List<IThirdPlatformAuthFactory> getThirdPlatformAuthFactorys() {
        return ThirdLoginManager.getInstance().getFactorys();
    }
}
