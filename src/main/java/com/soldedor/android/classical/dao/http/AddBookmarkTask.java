/*
 * Posts a bookmark for a page code to the dictionary tags endpoint and maps the reply to
 * BookmarkEntity, building its own ClientResource instead of using the inherited helpers.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class AddBookmarkTask extends DictHttpTask<BookmarkEntity> {
    @Override
    protected String getResourceUri() {
        return PackageUtils.SERVER_DOMAIN + "/dictionary/tags";
    }

    public BookmarkEntity post(List<Header> headList, int pageCode) throws DaoException {
        // A pageCode of 12 fills this template as SERVER_DOMAIN/dictionary/tags/12.
        String uri = PackageUtils.SERVER_DOMAIN + "/dictionary/tags/${pageCode}";

        ClientResource cr = new ClientResource(uri);

        HashMap<String, Object> param = new HashMap<String, Object>();
        // Shared params go in first so that pageCode, put last, wins over any same-named entry.
        param.putAll(mParams);
        param.put("pageCode", pageCode);

        cr.bindArgument(param);

        // A null headList sends no headers at all, not even DictionarySource; otherwise the
        // caller's list is extended in place with the task headers.
        if (headList != null) {
            headList.addAll(mHeaders);
            cr.addHeader(headList);
        }

        try {
            return cr.post(BookmarkEntity.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    public static final String PAGE = "page";
    public static final String SIZE = "size";
}
