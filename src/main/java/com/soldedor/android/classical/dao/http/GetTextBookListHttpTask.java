/*
 * Asks for the textbook list filtered by type and grade and parses the reply as a list wrapper of
 * TextBookInfo. TYPE and GRADE carry the names of the ${type} and ${grade} placeholders in the
 * template. get passes the template, null and an anonymous TypeReference, so Jackson gets the full
 * nested generic type.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.ListCommonBean;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.smartcan.frame.exception.DaoException;

public class GetTextBookListHttpTask extends DictHttpTask<TextBookInfo>{
    public static final String TYPE = "type";
    public static final String GRADE = "grade";

    @Override
    protected String getResourceUri() {

        return "${baseurl}/text_book/actions/list?type=${type}&grade=${grade}";
    }

    public ListCommonBean<TextBookInfo> get() throws DaoException {
        return get(getResourceUri(), null, new TypeReference<ListCommonBean<TextBookInfo>>() {
        });
    }

}
