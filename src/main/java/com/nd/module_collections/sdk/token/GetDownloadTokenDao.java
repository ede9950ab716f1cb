/*
 * REST access object for the download-token endpoint at the collections base URL plus
 * "/download_token". TokenManager posts a RequestTokenBody to it and reads the reply as a
 * TokenInfo.
 */
package com.nd.module_collections.sdk.token;

import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.sdk.http.CollectionsRequestConst;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * 获取下载token操作者类
 */

public class GetDownloadTokenDao extends RestDao<RequestTokenBody> implements CollectionsRequestConst {

    public GetDownloadTokenDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Built on each call from the configured base URL, so a changed base URL applies to the
        // next request.
        return CollectionsConfig.INSTANCE.getBaseUrl() + "/download_token";
    }
}
