package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchPortal;

import rx.Observable;

/**
 * 获取搜索门户
 */

public interface ISearchPortalGetter {

    /**
     * 要使用的门户Code
     */
    String PARAM_SEARCH_PORTAL_CODE = "PARAM_SEARCH_PORTAL_CODE";

    /**
     * 所有的默认提供者code名单
     */
    String PARAM_DEFAULT_PROVIDER_CODES = "PARAM_DEFAULT_PROVIDER_CODES";

    /**
     * 主动传入的provider code名单
     */
    String PARAM_PASSED_PROVIDER_CODES = "PARAM_PASSED_PROVIDER_CODES";

    /**
     * 获取搜索门户
     *
     * @param params 参数集合
     * @return 搜索门户对象
     */
    Observable<SearchPortal> getSearchPortal(Bundle params);
}
