/*
 * Deletes the bookmark for a page code with an HTTP DELETE, even though its method is named get,
 * and maps the reply to BookmarkEntity.
 */
package com.soldedor.android.classical.dao.http;

import android.util.Log;

import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class DeleteBookmarkTask extends DictHttpTask<BookmarkEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/dictionary/tags/${pageCode}";
    }

    public BookmarkEntity get(int pageCode, List<Header> headList) throws DaoException {
        String uri = getResourceUri();

        ClientResource cr = new ClientResource(uri);

        // Shared params are copied first so that pageCode, put last, wins, and mParams itself is
        // left unchanged; for example, pageCode 5 gives ${baseurl}/dictionary/tags/5.
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.putAll(mParams);
        param.put("pageCode", pageCode);

        cr.bindArgument(param);

        // A null headList sends no headers; otherwise the caller's list gains the task headers in
        // place.
        if (headList != null) {
            headList.addAll(mHeaders);
            cr.addHeader(headList);
        }

        try {
            return cr.delete(BookmarkEntity.class);
        } catch (ResourceException e) {
            // Logged before being rethrown as DaoException.
            Log.d("FavoriteBookmarkTask", "ResourceException", e);
            throw new DaoException(e);
        }
    }
}
