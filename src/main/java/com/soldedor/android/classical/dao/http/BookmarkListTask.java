/*
 * Fetches one page of bookmarks, with page and size placeholders in the query string.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.BookmarkListEntity;

public class BookmarkListTask extends DictHttpTask<BookmarkListEntity> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/dictionary/tags?page=${page}&size=${size}";
    }

    public BookmarkListTask() {
        super();
        // Defaults of page 0 and size 10 sit in mParams, which override the same keys in a
        // per-call map, so change them with put.
        put(PAGE, 0);
        put(SIZE, 10);
    }

    public static final String PAGE = "page";
    public static final String SIZE = "size";
}
