package com.nd.android.react.wrapper.core.ndbridge;

import android.text.TextUtils;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.android.react.wrapper.ReactWrapperRuntimeException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for wrapping injected Java objects for JavaScript. Any methods of
 *  these objects marked with @{@link JsMethod} annotations can be queried
 * and invoked from JavaScript.
 */
public class JsInterfaceWrapper {
	
	private Map<String, Map<String, JsProxyMethod>> mInjectedObjMap = new HashMap<String, Map<String, JsProxyMethod>>();;

	public JsInterfaceWrapper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * inject an object with the given name into the bridge.
	 * 
	 * @param entry name of the injected object
	 * @param injectObj object whose @{@link JsMethod} methods are exposed
	 */
	public void inject(String entry, Object injectObj) {
		// Re-injecting under an existing name merges into its table; methods with equal names are
		// overwritten, including overloads, so only one survives.
		Map<String, JsProxyMethod> jsMethodMap = mInjectedObjMap.get(entry);

		if (jsMethodMap == null) {
			jsMethodMap = new HashMap<String, JsProxyMethod>();
			mInjectedObjMap.put(entry, jsMethodMap);
		}

		// getMethods returns only public methods, inherited ones included.
		Method[] methods = injectObj.getClass().getMethods();
		for (Method method : methods) {
			Annotation anno = method.getAnnotation(JsMethod.class);
			if (anno != null) {
				// Every proxy is created with promise set to true.
				JsProxyMethod jsMethod = new JsProxyMethod(
						injectObj, 
						method, 
						((JsMethod) anno).sync(),
						true);
				jsMethodMap.put(method.getName(), jsMethod);
			}
		}
	}

	/**
	 * remove all injected names from bridge
	 */
	public void removeAllInjectObject() {
		mInjectedObjMap.clear();
	}
	
	/**
	 * remove the injected name from bridge
	 * @param entry name of the injected object
	 */
	public void removeInjectObject(String entry) {
		mInjectedObjMap.remove(entry);
	}
	
	/**
	 * Parses param before looking up the method, so a bad JSON string fails even for an unknown
	 * entry; an empty or null param passes null.
	 */
	public String invoke(NativeContext nativeContext, String entry, String method,String param) {
		JSONObject jsonParam = null;
		if (!TextUtils.isEmpty(param)) {
			try {
				jsonParam = new JSONObject(param);
			} catch (JSONException e) {
				e.printStackTrace();
				throw new ReactWrapperRuntimeException(
						"invoke(NativeContext nativeContext, String entry, String method, String param) " +
						"param is not a JSONObject String");
			}
		}
		// An unknown entry or method throws instead of returning, so JS gets no callback for it.
		if (!mInjectedObjMap.containsKey(entry)) {
			throw new ReactWrapperRuntimeException("You have not injected entry: \"" + entry + "\" already!" );
		}
		Map<String, JsProxyMethod> jsMethodMap = mInjectedObjMap.get(entry);
		
		if (!jsMethodMap.containsKey(method)) {
			throw new ReactWrapperRuntimeException("You have not injected method: \"" + method + "\" already!" );
		}
		JsProxyMethod jsMethod = jsMethodMap.get(method);
		// Returns the result string for sync methods with a non-empty result, otherwise null.
		return jsMethod.invoke(nativeContext, jsonParam);
	}
	
	/**
	 * Builds {"alias":{"method":{"type":"sync"|"async"}}} for every injected alias.
	 */
	public String getInjectedProperties() throws JSONException {
		JSONObject jsonModule = new JSONObject();
		for (String entry : mInjectedObjMap.keySet()) {
			JSONObject jsonMethod = new JSONObject(); 
			Map<String, JsProxyMethod> methods = mInjectedObjMap.get(entry);
			for (String methodName : methods.keySet()) {
				JSONObject jsonMethodProperty = new JSONObject();
				jsonMethodProperty.put("type", methods.get(methodName).isSync() ? "sync" : "async");
				jsonMethod.put(methodName, jsonMethodProperty);
			}
			jsonModule.put(entry, jsonMethod);
		}

		return jsonModule.toString();
	}
}
