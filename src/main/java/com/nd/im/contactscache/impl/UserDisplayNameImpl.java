/*
 * Builds the name shown for a user: the nickname first, then a real name chosen by language, then
 * the org code if configuration allows it, and finally the numeric uid. resolveBoolean decides
 * whether the org code may be shown. It looks at the page config first, then at the IM component's
 * config, and then uses a default.
 */
package com.nd.im.contactscache.impl;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.im.contactscache.IContactDisplayName;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.core.restful.ClientResourceUtils;

/**
 * 默认获取联系人显示名实现
 */
public class UserDisplayNameImpl implements IContactDisplayName<IUser> {

    /**
     * Returns null when no component with that id is registered.
     */
    private IConfigBean getSocialImConfig() {
        ComponentBase component = AppFactory.instance().getComponent("com.nd.social.im");
        return component == null ? null : component.getComponentConfigBean();
    }

    private IConfigBean getPageConfig(String uriString) {
        return AppFactory.instance().getConfigManager().getPageConfigBean(uriString);
    }

    /**
     * The page config decides only when its property is non-empty: exactly "true" gives true, and
     * any other text gives false, so "TRUE" gives false. Otherwise the component's boolean
     * property is used, or else defaultValue.
     */
    private boolean resolveBoolean(String uriString, String key, boolean defaultValue) {
        IConfigBean pageConfig = getPageConfig(uriString);
        String expression = null;
        if (pageConfig != null) {
            expression = pageConfig.getProperty(key, "");
            if (!TextUtils.isEmpty(expression)) {
                return expression.equals("true");
            }
        }
        IConfigBean socialIMConfigBean = getSocialImConfig();
        if (socialIMConfigBean != null) {
            defaultValue = socialIMConfigBean.getPropertyBool(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * 取联系人显示名 </br>
     * 优先取昵称;若昵称无,则取姓名;若姓名无且配置允许，则取学工号;若仍无，则显示uid
     *
     * @param contact 联系人
     * @return 显示名
     */
    @Override
    public String getDisplayName(IUser contact) {
        String displayName;
        // A null contact gives a null name.
        if (contact != null) {
            // 优先取昵称
            displayName = contact.getNickName();
            if (TextUtils.isEmpty(displayName)) {
                //中文环境显示realName,其他语言显示realNameFull;
                //若无,则按配置取学工号;若仍无,则显示uid
                String lan = ClientResourceUtils.getAppMafAcceptLanguage();
                // Language tags that start with "zh", such as "zh-CN", use getRealName; all others
                // use getRealNameFull.
                if (lan.startsWith("zh")) {
                    displayName = contact.getRealName();
                } else {
                    displayName = contact.getRealNameFull();
                }

                if (TextUtils.isEmpty(displayName)) {
                    // When neither config sets the flag, the org code is shown.
                    if (resolveBoolean("cmp://com.nd.social.im/org_tree", "im_org_code_visable", true)) {
                        displayName = contact.getOrgCode();
                    }
                    if (TextUtils.isEmpty(displayName)) {
                        // Last fallback, so a non-null contact never gets an empty name.
                        displayName = String.valueOf(contact.getUid());
                    }
                }
            }
        } else {
            displayName = null;
        }
        return displayName;
    }
}
