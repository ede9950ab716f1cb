/*
 * Gives empty bodies for both the cache and the server retrieval callbacks, so a subclass
 * overrides only those it needs; T is limited to IDataObject types.
 */
package com.nd.smartcan.datalayer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataObject;

import java.util.List;

/**
 * <p>Title: SimpleDataRetrieveListener.java</p>
 * <p>Description: 泛型监听接口实现类，泛型要求是IDataObject的实现类</p>
 * @param <T> poco 继承 IDataObject
 */
public abstract class SimpleDataRetrieveListener<T extends IDataObject> implements IDataRetrieveListener<T> {

	public SimpleDataRetrieveListener() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCacheDataRetrieve(List<T> result, SdkException e) {
	}

	@Override
	public void onServerDataRetrieve(List<T> result, SdkException e) {
	}

}
