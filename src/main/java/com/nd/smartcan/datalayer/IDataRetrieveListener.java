/*
 * Callback for data fetched from the server or from cache; each call carries the typed items
 * together with an exception argument.
 */
package com.nd.smartcan.datalayer;

import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataObject;

import java.util.List;

/**
 * 数据获取.
 */
public interface IDataRetrieveListener<T extends IDataObject> {
    void onServerDataRetrieve(List<T> datas, SdkException e);
    void onCacheDataRetrieve (List<T> datas, SdkException e);
}
