/*
 * Fetches share info for one dictionary. setUrl must run before the request, once only, to replace
 * typeId in the path with the dictionary id.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.model.ShareInfo;

public class ShareInfoHttpTask extends DictHttpTask<ShareInfo>{

    private String url="${baseurl}/system/dictionary_types/typeId/share";

    @Override
    protected String getResourceUri() {
        return url;
    }

    public void setUrl(String dictId){
        url=url.replace("typeId",dictId);
    }
}
