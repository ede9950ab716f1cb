/*
 * Asks for one device's textbook view log as a list wrapper of TextBookInfo. DEVICE_ID carries the
 * name of the ${device_id} placeholder. get passes the template, null and an anonymous
 * TypeReference, so Jackson receives the nested generic type.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.ListCommonBean;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.frame.exception.DaoException;

public class GetTextBooksViewLogHttpTask extends DictHttpTask<TextBookInfo> {
    public static final String DEVICE_ID = "device_id";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/text_book/view_log?device_id=${device_id}";
    }

    public ListCommonBean<TextBookInfo> get() throws DaoException {

        return get(getResourceUri(), null, new TypeReference<ListCommonBean<TextBookInfo>>() {
        });
    }

    
}
