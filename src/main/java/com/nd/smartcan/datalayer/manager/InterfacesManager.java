/*
 * Process-wide registry that maps string keys to arbitrary objects, held in one static HashMap.
 * Writes go through the singleton's putInterface, while the static getInterface and getSdk read
 * the same map, so lookups work without fetching the instance.
 */
package com.nd.smartcan.datalayer.manager;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class InterfacesManager {
	/**
	 * volatile, so the double-checked getInstance never hands another thread a partly constructed
	 * instance.
	 */
	private static volatile InterfacesManager interfacesManager;
	/**
	 * Static and public, so every instance shares it and other code can change it directly; a put
	 * under an existing key replaces the old value.
	 */
	public static Map<String, Object> interfaces = new HashMap<String, Object>();                       //保存接口

	public InterfacesManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 通过键返回接口,若不含此键的接口则返回null
	 */
	public static Object getInterface(String name){                                                     
	    return interfaces.get(name);
	}
	public static Object getSdk(String name){                                                                //同上 
	    return interfaces.get(name);
	}
	
	//双重检查的懒加载单例
	public static InterfacesManager getInstance() {                                                       
		if (interfacesManager == null) {
			// The second null check inside the lock stops two threads that both passed the first
			// check from each creating an instance.
			synchronized (InterfacesManager.class) {
				if (interfacesManager == null) {
					interfacesManager = new InterfacesManager();
				}
			}
		}
		return interfacesManager;
	}

	/**
	 * An instance method that writes to the static map, so a value stored through it is visible to
	 * every static lookup.
	 */
	public void putInterface(String key, Object value) {
		interfaces.put(key, value);
	}
}
