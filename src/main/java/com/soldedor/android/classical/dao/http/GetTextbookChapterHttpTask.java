/*
 * Declares the resource for one textbook by identifier. IDENTIFIER_ID carries the name of the
 * ${identifier_id} placeholder, and sending the request is left to the inherited task.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.TextbookChapterEntity;

public class GetTextbookChapterHttpTask extends DictHttpTask<TextbookChapterEntity> {
    public static final String IDENTIFIER_ID = "identifier_id";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/text_book/identifier/${identifier_id}";
    }
}
