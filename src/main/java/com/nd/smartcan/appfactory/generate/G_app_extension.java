/*
 * Builds a one-entry map whose key is a component URI and whose value is an empty string. Each
 * createMap call creates a new LinkedHashMap, so changing one result leaves later calls
 * unaffected.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class G_app_extension implements IJsonMapCreator{

    public G_app_extension(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


    @Override
    public Map<String, Object> createMap() {
        Stack stack = new Stack<>();

        //push main obj O:0
        stack.push(new LinkedHashMap(1));

        ((Map)stack.peek()).put("cmp://com.nd.smartcan.appfactory.main_component/main_virtual",
                "");

        return (Map)stack.peek();
    }
}
