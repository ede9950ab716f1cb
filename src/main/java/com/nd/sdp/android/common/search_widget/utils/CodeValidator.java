package com.nd.sdp.android.common.search_widget.utils;

import com.nd.sdp.android.common.search_widget.util.ProviderUtil;

/**
 * A provider code of a portal is valid when a provider is registered under it.
 */
public final class CodeValidator {

    private CodeValidator() {
    }

    public static boolean isValid(String providerCode) {
        return ProviderUtil.isProviderRegistered(providerCode);
    }
}
