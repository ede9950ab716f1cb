/*
 * A single record that exposes its fields as a string-keyed map, plus get and put by key.
 */
package com.nd.smartcan.datalayer.interfaces;

import java.util.Map;

public interface IDataObject {
	public Map<String, Object> resultMap();
	public Object get(String index);
	public void put(String index, Object object);
}
