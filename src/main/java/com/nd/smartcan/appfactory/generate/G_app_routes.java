/*
 * Builds a route table with a single entry that maps one cmp page address to another, and returns
 * a new LinkedHashMap on each call.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class G_app_routes implements IJsonMapCreator{

	public G_app_routes() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Map<String, Object> createMap() {
		
		Stack<Object> mStack = new Stack<>();

		Map<String, Object> mapRoot_17 = new LinkedHashMap<>(1);
		mStack.push(mapRoot_17);
		Map<String, Object> mapNode_18 = (Map<String, Object>) mStack.peek();

		{

			// The key is the source page address and the value is the target address, both plain
			// strings. Adding routes means more puts here, and the initial capacity of 1 does not
			// limit them.
			mapNode_18.put("cmp://com.nd.social.me/me_HomePage",
					"cmp://com.nd.pbl.pblcomponent/others");

		}

		Map<String, Object> retValue = (Map<String, Object>) mStack.peek();
		return retValue;
	}
	
}
