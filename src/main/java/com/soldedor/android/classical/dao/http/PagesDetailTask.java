/*
 * Fetches one dictionary page's detail. Each constant names a parameter whose key matches a ${...}
 * placeholder in the query, and none is given a default here.
 */
package com.soldedor.android.classical.dao.http;

import com.soldedor.android.classical.dao.http.entity.PageEntity;

public class PagesDetailTask extends DictHttpTask<PageEntity>{
    public static final String DEVICE_ID="deviceId";
    public static final String PAGECODE="pageCode";
    public static final String TYPE="type";
    public static final String PAGENO="pageNo";
    public static final String USER_ID="userId";
    @Override
    protected String getResourceUri() {
        return "${baseurl}/dictionary/pages/detail?deviceId=${deviceId}&pageCode=${pageCode}&type=${type}&pageNo=${pageNo}&userId=${userId}";
    }
}
