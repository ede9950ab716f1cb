/*
 * Fetches ${baseurl}/dictionary/tags/favorite/{pageCode} with a GET and maps the reply to
 * FavoriteBookmarkEntity, building its own ClientResource.
 */
package com.soldedor.android.classical.dao.http;

import android.util.Log;

import com.soldedor.android.classical.dao.http.entity.FavoriteBookmarkEntity;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class FavoriteBookmarkTask extends DictHttpTask<FavoriteBookmarkEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/dictionary/tags/favorite/${pageCode}";
    }

    public FavoriteBookmarkEntity get(int pageCode, List<Header> headList) throws DaoException {
                String uri = getResourceUri();

        ClientResource cr = new ClientResource(uri);

        HashMap<String, Object> param = new HashMap<String, Object>();
        // Uses a copy of the shared params with pageCode added last, so pageCode 3 gives
        // .../tags/favorite/3. initBasicParam is bypassed, so no version rewrite runs on this
        // path.
        param.putAll(mParams);
        param.put("pageCode", pageCode);

        cr.bindArgument(param);

        // A null headList means no headers are sent; a non-null list gets the task headers
        // appended in place.
        if (headList != null) {
            headList.addAll(mHeaders);
            cr.addHeader(headList);
        }

        try {
            return cr.get(FavoriteBookmarkEntity.class);
        } catch (ResourceException e) {
            Log.d("FavoriteBookmarkTask", "ResourceException", e);
            throw new DaoException(e);
        }
    }
}
