/*
 * Wraps a string-keyed map as an IDataObject. get, put and resultMap all act on the same map,
 * which the first constructor keeps by reference, so changes show through to whoever passed it in.
 */
package com.nd.smartcan.datalayer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.interfaces.IDataObject;

import java.util.HashMap;
import java.util.Map;

public class MapObject implements IDataObject {
	
	private Map<String,Object> mData;

	
	public MapObject(Map<String,Object> data) {
		this.mData = data;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public MapObject() {
		this.mData = new HashMap<String, Object>();
	}
	
	
	@Override
	public Object get(String field) {
		return this.mData.get(field);
	}

	@Override
	public void put(String field, Object value) {
		this.mData.put(field, value);
	}

	@Override
	public Map<String, Object> resultMap() {
		return this.mData;
	}

}
