/*
 * Returns a new, empty LinkedHashMap through the same stack steps as the other map creators, so no
 * page controller entries are configured.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class G_app_page_controller implements IJsonMapCreator{

	public G_app_page_controller() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Map<String, Object> createMap() {
		
		Stack<Object> mStack = new Stack<>();
		
		  // Capacity 0 matches the empty result; the map can still grow if a caller adds entries
		  // to it.
		  Map<String,Object> mapRoot_2 = new LinkedHashMap<>(0);
		   mStack.push(mapRoot_2);
           Map<String,Object> mapNode_3 = (Map<String,Object>) mStack.peek();

            Map<String,Object> retValue = (Map<String,Object>) mStack.peek();
            return retValue;
	}
	
}
