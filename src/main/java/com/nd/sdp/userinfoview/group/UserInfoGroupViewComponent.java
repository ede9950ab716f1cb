/*
 * Framework component for the group user-info view. onInit sets the cache lifetime, registers
 * language-change and data-source-refresh handlers, points the anonymous-name service at a
 * configured URL and creates the refresh observer; onDestroy unregisters both events. Language
 * changes are forwarded as a local broadcast. Refresh requests with a valid uid go to the
 * observer, while bad ones get a failed finish event.
 */
package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nd.ent.anonymous_name.AnonymousNameManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.internal.DataSourceUpdateObserver;
import com.nd.sdp.userinfoview.sdk.internal.UIVSInstance;
import com.nd.sdp.userinfoview.single.utils.Util;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public class UserInfoGroupViewComponent extends ComponentBase {
    private static final String EVENT_APP_LANGUAGE_CHANGED = "event_app_language_changed";
    private static final String EVENT_REFRESH_DATA_SOURCE = "userinfo_event_refresh_data_source";
    private static final String MY_PAGE_URL = "my_page_url";
    /**
     * Created only in onInit, and onRefreshDataSource dereferences it, so that handler relies on
     * onInit having run.
     */
    public DataSourceUpdateObserver mSourceUpdateObserver;

    public UserInfoGroupViewComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The method-name strings registered here must match the public handlers onLangChange and
     * onRefreshDataSource, and onDestroy must unregister with the same arguments.
     */
    @Override
    public void onInit() {
        // 配置缓存多长时间后失效
        int expirationSecond = getComponentConfigBean().getPropertyInt("uv_cache_expiration_second", 86400);
        // The default of 86400 seconds is one day, used when the component config has no
        // uv_cache_expiration_second.
        UIVSInstance.instance().setCacheExpirationSecond(expirationSecond);

        //注册 获取语言
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), EVENT_APP_LANGUAGE_CHANGED, this.getId(), "onLangChange", true);
        //注册 改变 datasource
        AppFactory.instance().getIApfEvent().registerEvent(getContext(), EVENT_REFRESH_DATA_SOURCE, this.getId(), "onRefreshDataSource", true);
        // 设置 匿名 信息后台服务的 URL 地址参数
        AnonymousNameManager.getInstance().setParams(getServerUrl(MY_PAGE_URL), null,null);
        // 调用sdp的观察者加入
        mSourceUpdateObserver = new DataSourceUpdateObserver();
    }

    @Override
    public void onDestroy() {
        //反注册 获取语言
        AppFactory.instance().getIApfEvent().unRegisterEvent(getContext(), EVENT_APP_LANGUAGE_CHANGED, this.getId(), "onLangChange", true);
        //反注册 改变 datasource
        AppFactory.instance().getIApfEvent().unRegisterEvent(getContext(), EVENT_REFRESH_DATA_SOURCE, this.getId(), "onRefreshDataSource", true);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {

        // Null arguments or a page URI without a name are ignored.
        if (context == null || pageUri == null || TextUtils.isEmpty(pageUri.getPageName())) {
            return;
        }

        String pageName = pageUri.getPageName();
        // Only the page named userview is handled, by launching the demo activity by class name;
        // other names do nothing.
        if ("userview".equals(pageName)) {
            Intent demoIntent = new Intent();
            demoIntent.setClassName(context, "com.nd.sdp.userinfoview.demo.DemoActivity");
            context.startActivity(demoIntent);
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // No page wrapper is provided, and goPageForResult below ignores its call.
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {

    }

    public MapScriptable onLangChange(Context context, MapScriptable params) {
        if (context != null && params != null) {
            String newLang = null;
            if (params.get("new_app_language") instanceof String) {
                newLang = (String) params.get("new_app_language");
            }
            if (newLang != null) {
                Intent intent = new Intent();
                intent.putExtra("new_lang", newLang);
                // The action is the decimal string of the uivs_lang_changed id, so receivers must
                // register for that same string.
                intent.setAction(String.valueOf(R.id.uivs_lang_changed));
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }

        }
        return null;
    }

    public MapScriptable onRefreshDataSource(Context context, MapScriptable params) {
        if (context != null && params != null) {
            String source_type = null;
            if (params.get("source_type") instanceof String) {
                source_type = (String) params.get("source_type");
            }
            String uid = null;
            if (params.get("uid") instanceof String) {
                uid = (String) params.get("uid");
            }
            // A null or non-numeric uid throws NumberFormatException; that case and a negative uid
            // such as "-1" both end with a failed finish event. A uid of "0" passes.
            try {
                if (Long.parseLong(uid) < 0) {
                    Util.triggerRefreshFinishEvent(false, uid, source_type);
                    return null;
                }
            } catch (NumberFormatException e) {
                Util.triggerRefreshFinishEvent(false, uid, source_type);
                return null;
            }
            mSourceUpdateObserver.refreshDataSource(uid, source_type);
        } else {
            // A missing context or params still produces a failed finish event, with an empty uid
            // and source type.
            Util.triggerRefreshFinishEvent(false, "", "");
        }
        return null;
    }

    /**
     * Returns null for an empty key or a missing config manager or service bean, and
     * "unknown_host" when the bean lacks the key.
     */
    private String getServerUrl(String serverKey) {
        String url = null;
        if (!TextUtils.isEmpty(serverKey)) {
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean configBean = configManager.getServiceBean(getId());
                if (configBean != null) {
                    url = configBean.getProperty(serverKey, "unknown_host");

                }
            }
        }
        return url;
    }

}
