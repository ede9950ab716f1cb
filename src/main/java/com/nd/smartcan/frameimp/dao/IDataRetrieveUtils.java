/*
 * Contract for turning any object into a string, implemented by DataRetrieveUtilsImp.
 */
package com.nd.smartcan.frameimp.dao;

public interface IDataRetrieveUtils {
	public String objectToString(Object obj);

}
