/*
 * Asks for the word content of one textbook, chosen by its identifier, and parses it as a list
 * wrapper of TextbookWordInfo.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.ListCommonBean;
import com.soldedor.android.classical.dao.http.entity.TextbookWordInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.frame.exception.DaoException;

public class GetTextbookContentHttpTask extends DictHttpTask<TextbookWordInfo> {
    @Override
    protected String getResourceUri() {
        return "${baseurl}/text_book/content/identifier_id/${identifier_id}";
    }

    public ListCommonBean<TextbookWordInfo> get(String identifier_id) throws DaoException {
        // The identifier is stored under the same name as the ${identifier_id} placeholder before
        // the template is passed on, so each call sets it first.
        put("identifier_id", identifier_id);
        return get(getResourceUri(), null, new TypeReference<ListCommonBean<TextbookWordInfo>>() {
        });
    }
    
}
