/*
 * Supplies an empty, ordered widgets configuration: createMap pushes a new LinkedHashMap onto a
 * local Stack and returns it unchanged.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Json初始化配置文件类
 */
public class G_zhCN_pages_widgets implements IJsonMapCreator {

    public G_zhCN_pages_widgets() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map<String, Object> createMap() {
        Stack<Object> stack = new Stack<>();
        // Capacity 0 because no entries are added. Each call returns a new, mutable empty map.
        Map<String, Object> map = new LinkedHashMap<>(0);
        stack.push(map);
    
        Map<String, Object> rootSon = (Map<String, Object>)stack.peek();
    
        return rootSon;
    }

    
    
}
