/*
 * Declares a data source that reports IDataItem results to a retrieve listener, given request data
 * and request headers.
 */
package com.nd.smartcan.appfactory.js;

import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.HashMap;
import java.util.Map;

/**
 * AppFactory 扩展
 */
public interface IDetailDataSource extends IDataSource {
    void getDetail(IDataRetrieveListener<IDataItem> dataRetrieveListener, Map<String, Object> requestData, HashMap<String, Object> requestHeads);
}
