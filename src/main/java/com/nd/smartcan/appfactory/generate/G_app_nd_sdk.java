/*
 * Supplies an empty map. Each createMap call returns a new LinkedHashMap with initial capacity
 * zero, read from the top of a one-element stack.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class G_app_nd_sdk implements IJsonMapCreator{

    public G_app_nd_sdk(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


    @Override
    public Map<String, Object> createMap() {
        Stack stack = new Stack<>();

        //push main obj O:0
        stack.push(new LinkedHashMap(0));

        return (Map)stack.peek();
    }
}
