/*
 * Declares a list data source: list takes request data and headers, while nextPage takes only
 * headers; both report IDataItem results to the listener.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;

import java.util.HashMap;
import java.util.Map;

/**
 * AppFactory 扩展
 */
public interface IListDataSource extends IDataSource {
    void list(IListDataRetrieveListener<IDataItem> listener, Map<String, Object> data, HashMap<String, Object> heads);

    void nextPage(IListDataRetrieveListener<IDataItem> listener, HashMap<String, Object> heads);
}
