/*
 * REST access object for the upload-token endpoint at the collections base URL plus
 * "/upload_token". TokenManager posts a RequestTokenBody to it and reads the reply as a TokenInfo.
 */
package com.nd.module_collections.sdk.token;

import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.sdk.http.CollectionsRequestConst;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;

/**
 * 获取上传token操作者类
 */

public class GetUploadTokenDao extends RestDao<RequestTokenBody> implements CollectionsRequestConst {

    public GetUploadTokenDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Built on each call from the configured base URL, so a changed base URL applies to the
        // next request.
        return CollectionsConfig.INSTANCE.getBaseUrl() + "/upload_token";
    }
}
