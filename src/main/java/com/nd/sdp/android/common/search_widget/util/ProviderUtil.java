/*
 * Resolves section header and footer text for search providers and checks whether a section is
 * registered. Each has/get pair looks first at the provider's string resource id. It then uses
 * text from the v2 or v3 ISearchProviderConfig, whichever the provider implements. The has methods
 * also let an ISearchListViewConfig provider switch the header or footer off. Registration is
 * looked up by section name in SearchManager's provider map.
 */
package com.nd.sdp.android.common.search_widget.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.android.common.search_widget.provider.ISearchListViewConfig;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.v2.ISearchProviderConfig;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Provider 相关的工具类
 */

public class ProviderUtil {

    private ProviderUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 是否拥有SectionHeader
     */
    public static boolean hasHeaderString(ISearchProvider provider, Context context) {
        // A disabled header wins over any text the provider supplies, so this check comes before
        // the resource id.
        if (provider instanceof ISearchListViewConfig && !((ISearchListViewConfig) provider).isHeaderItemEnabled()) {
            return false;
        }
        // A non-zero resource id counts as having a header without loading the string. So an id
        // pointing to empty text returns true here, while getHeaderString falls through to the
        // config text.
        if (provider.getSectionHeaderStringResId() != 0) {
            return true;
        } else if (provider instanceof ISearchProviderConfig) {
            return !TextUtils.isEmpty(((ISearchProviderConfig) provider).getSectionHeaderString());
        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) {
            return !TextUtils.isEmpty(((com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) provider).getSectionHeaderString(context));
        }
        return false;
    }

    /**
     * 获取SectionHeader
     */
    public static CharSequence getHeaderString(Context context, ISearchProvider provider) {
        // Starts empty, so a provider with no resource id and neither config interface yields an
        // empty header. isHeaderItemEnabled is not consulted here.
        CharSequence header = "";
        if (provider.getSectionHeaderStringResId() != 0) {
            header = context.getString(provider.getSectionHeaderStringResId());
            // An empty resource string falls back to the config interfaces below. If neither
            // applies, the loaded empty string is returned.
            if (!TextUtils.isEmpty(header)) {
                return header;
            }
        }
        if (provider instanceof ISearchProviderConfig) {
            header = ((ISearchProviderConfig) provider).getSectionHeaderString();
        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) {
            header = ((com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) provider).getSectionHeaderString(context);
        }
        return header;
    }

    /**
     * 是否拥有SectionFooter
     */
    public static boolean hasFooterString(ISearchProvider provider, Context context) {
        // Same precedence as the header check: the disabled flag, then the resource id, then v2
        // text, then v3 text.
        if (provider instanceof ISearchListViewConfig && !((ISearchListViewConfig) provider).isFooterItemEnabled()) {
            return false;
        }
        if (provider.getSectionFooterStringResId() != 0) {
            return true;
        } else if (provider instanceof ISearchProviderConfig) {
            return !TextUtils.isEmpty(((ISearchProviderConfig) provider).getSectionFooterString());
        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) {
            return !TextUtils.isEmpty(((com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) provider).getSectionFooterString(context));
        }
        return false;
    }

    /**
     * 获取SectionFooter
     */
    public static CharSequence getFooterString(Context context, ISearchProvider provider) {
        CharSequence footer = "";
        if (provider.getSectionFooterStringResId() != 0) {
            footer = context.getString(provider.getSectionFooterStringResId());
            if (!TextUtils.isEmpty(footer)) {
                return footer;
            }
        }
        if (provider instanceof ISearchProviderConfig) {
            footer = ((ISearchProviderConfig) provider).getSectionFooterString();
        } else if (provider instanceof com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) {
            footer = ((com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig) provider).getSectionFooterString(context);
        }
        return footer;
    }

    /**
     * 是否注册了Provider
     */
    public static boolean isProviderRegistered(String sectionName) {
        // Empty names short-circuit, so the map is never queried with them. A name mapped to null
        // counts as unregistered.
        return !TextUtils.isEmpty(sectionName) && SearchManager.INSTANCE.getSearchProviderMap().get(sectionName) != null;
    }
}
