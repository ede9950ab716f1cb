/*
 * Keeps InjectClass records keyed by entry name and created IJsModule objects keyed by an integer
 * id. newInstance reads the record for an entry, builds its class through the no-argument
 * constructor and stores the object under the id, and invokeMethod looks an object up by that id.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.text.TextUtils;
import android.util.SparseArray;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsModule;

import java.util.HashMap;
import java.util.Map;

public class JavaClassDelegate {

	private Map<String, InjectClass> cache = new HashMap<String, InjectClass>();

	private class InjectClass {
		Class<? extends IJsModule> clazz;
		boolean isSync;

		private InjectClass() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Objects created by newInstance; a new object with an id already in use replaces the old one.
	 */
	private SparseArray<IJsModule> mInstances = new SparseArray<IJsModule>();

	public JavaClassDelegate() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void injectClassToJs(String entry, 
			Class<IJsModule> clazz) {
		// Same alias rules as DefJsBridge: spaces removed, comma-separated, dots turned into
		// underscores, empty pieces skipped.
		String[] alias = entry.replace(" ", "").split(",");

		for (String item : alias) {
			item = item.replace(".", "_");
			if (!TextUtils.isEmpty(item)) {
			}
		}
	}

	public void newInstance(int id, String entry, String param) 
			throws IllegalAccessException, InstantiationException {
		InjectClass injectClass = cache.get(entry);
		// Needs an accessible no-argument constructor; reflection exceptions propagate to the
		// caller.
		IJsModule instance = injectClass.clazz.newInstance();
		mInstances.put(id, instance);
	}

	public void invokeMethod(int id, String method, String param) {
		IJsModule instance = mInstances.get(id);
		 
	}

	public void invokeMethodWithPromise() {

	}

}
