/*
 * Implements IBridge on top of JsInterfaceWrapper. injectToJs registers an IJsModule under one or
 * more JS-facing aliases. invokeMethod and invokeWithPromise wrap the caller's callback or promise
 * id in a NativeContext and dispatch to the alias's @JsMethod method. Every NativeContext shares
 * one system proxy and context-object map, so objects added by injectContextObject reach all later
 * calls. injectClassToJs records a class under aliases, and newInstance later builds it and
 * injects the object under a new name, so a class must be injected before it is instantiated.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nd.android.react.wrapper.NativeContext;
import com.nd.android.react.wrapper.ReactWrapperRuntimeException;
import com.nd.android.react.wrapper.core.shell.NdCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DefJsBridge implements IBridge {
	private static final String TAG = "DefJsBridge";
	
	private ISystemProxy mSystemProxy; 
	private Map<String, Object> mContextObjects; //上下文环境对象 Map
	private JsInterfaceWrapper mJsInterfaceWrapper;
	
	//注入进去的名称，和对应的 IJsModule 对象
	private Map<String, IJsModule> mJsBridgeMap = new HashMap<String,IJsModule>();
	
	/**
	 * Alias to method types, as {alias: {method: {"type": "sync" or "async"}}}; filled by
	 * injectClassToJs and returned as text by getInjectedClassProperties.
	 */
	JSONObject injectedClassProperties = new JSONObject();
	Map<String,Class<? extends IJsNewInstance>> mClassMap = new HashMap<String,Class<? extends IJsNewInstance>>();
	
	private IComponentContext mComponentContext;

	public DefJsBridge(ISystemProxy proxy, Map<String, Object> contextObjects,
			IComponentContext componentContext) {
		// A null map becomes an empty one so injectContextObject can always put into it; a given
		// map is kept by reference, so later injections also land in the caller's map.
		mContextObjects = (contextObjects == null) ? new HashMap<String, Object>() : contextObjects;
		mSystemProxy = proxy;
		mJsInterfaceWrapper = new JsInterfaceWrapper();
		mComponentContext = componentContext;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void injectToJs(String entry, IJsModule bridge) {
		// Aliases are comma-separated, with spaces removed and dots turned into underscores: "
		// a.b, c" gives a_b and c; empty pieces such as the one in ",," are skipped.
		String[] alias = entry.replace(" ", "").split(",");
		for(String item : alias) {
			item = item.replace(".", "_");
			if (!TextUtils.isEmpty(item)) {
				mJsBridgeMap.put(item, bridge);
				mJsInterfaceWrapper.inject(item, bridge);
			}
		}	
	}
	
	@Override
	public void injectContextObject(String key, Object obj) {
		mContextObjects.put(key, obj);
	}

	@Override
	public void removeInjectObject(String entry) {
		// The entry is used as given, without injectToJs's space and dot rewriting, so it must be
		// the stored form such as a_b.
		mJsInterfaceWrapper.removeInjectObject(entry);
	}

	@Override
	public void triggerEvent(String eventCode, String param) {
		
	}

	@Override
	public void invokeMethod(ReactApplicationContext reactContext,
			String entry, String method, String param, Callback... success) {
		// The foreground activity is preferred; with none the application context is used, and the
		// assertion fails only if both are null.
		Context context = reactContext.getCurrentActivity();
		if (context == null) {
			context = reactContext.getApplicationContext();
		}
		Assertions.assertNotNull(context);
		NativeContext nativeContext = new NativeContext(context, mSystemProxy, mContextObjects, success);
		// A sync method with a non-empty result returns it here to be sent through success; async
		// methods and empty results return null because JsProxyMethod reports those itself.
		String result = mJsInterfaceWrapper.invoke(nativeContext, entry, method, param);
		if (result != null) {
			nativeContext.success(result);
		}
	}

	@Override
	public void invokeWithPromise(ReactApplicationContext reactContext,
			int promise, String entry, String method, String param) {
		NdCallback callback = new NdCallback(reactContext, promise);
		Context context = reactContext.getCurrentActivity();
		if (context == null) {
			context = reactContext.getApplicationContext();
		}
		Assertions.assertNotNull(context);
		NativeContext nativeContext = new NativeContext(context, mSystemProxy, mContextObjects, callback);
		String result = mJsInterfaceWrapper.invoke(nativeContext, entry, method, param);
		if (result != null) {
			nativeContext.success(result);
		}
	}

	@Override
	public void registerListener(String eventCode, String entry) {
		
	}

	@Override
	public void unRegisterListener(String eventCode, String entry) {
		
	}
	
	@Override
	public void printLog(String message) {
		Log.i(TAG, "webview print log: " + message);
	}

	@Override
	public String getInjectedProperties() throws JSONException {
		return mJsInterfaceWrapper.getInjectedProperties();
	}

	@Override
	public String getInjectedClassProperties() throws JSONException {
		return injectedClassProperties.toString();
	}

	@Override
	public void injectClassToJs(String entry, 
			Class<? extends IJsNewInstance> clazz) throws JSONException {
		// clazz must implements IJsModule
		String []alias = entry.replace(" ", "").split(",");
		JSONObject jsonMethod = new JSONObject(); 

		// getMethods lists public methods, inherited ones included; only @JsMethod ones are
		// described, and overloads sharing a name keep whichever is visited last.
		Method[] methods = clazz.getMethods();
		for (Method method : methods) {  
		      Annotation anno = method.getAnnotation(JsMethod.class);  
		      if (anno != null) {  
		    	  JSONObject jsonMethodProperty = new JSONObject();
		    	  jsonMethodProperty.put("type", ((JsMethod)anno).sync() ? "sync": "async");
		    	  jsonMethod.put(method.getName(), jsonMethodProperty);
		      }  
		}  
		for(String alia : alias) {
			alia = alia.replace(".", "_");
			if (!TextUtils.isEmpty(alia)) {
				injectedClassProperties.put(alia, jsonMethod);
				this.mClassMap.put(alia, clazz);
			}
		}		
    }

	@Override
	public Object newInstance(String instanceName, 
			String entry, String param) {
		// entry must be in the underscored form stored by injectClassToJs; an unknown entry is
		// logged and null is returned.
		Class<? extends IJsNewInstance> clazz = mClassMap.get(entry);
		IJsNewInstance instance = null;
		if (clazz == null) {
			Log.e(TAG, "Can not instance" + entry + "class, It's not inject yet!");
		} else {
			try {
				instance = clazz.newInstance();
				// Invalid JSON is logged, but the already created instance is kept and injected
				// without construct parameters.
				if (!TextUtils.isEmpty(param)) {
					JSONObject obj = new JSONObject(param);
					instance.setConstructParam(obj);
				}
				
			} catch (JSONException e) {
				Log.e(TAG, "The param for " + entry + "'s newInstance() is invalid; " 
						+ "It must be a JSONObject, but actually not :" + param);
			} catch (InstantiationException e) {
				Log.e(TAG, entry + " newInstance failure, " 
						+ "check the class is OK :" + clazz.getName());
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Log.e(TAG, entry + " newInstance failure, " 
						+ "check the access privilege");
				e.printStackTrace();
			}
			
			//Here is OK, then inject the new instance; 
			// clazz must be extends IJsModule
			if( instance instanceof IJsModule) {
				Log.d(TAG, "inject instance:" + instanceName);
				// instanceName goes through injectToJs's alias rules, so "x.y" becomes callable as
				// x_y.
				this.injectToJs(instanceName, (IJsModule)instance);
			} else {
				throw new ReactWrapperRuntimeException("inject class must implement IJsModule");
			}
			
		}
		return instance;
	}

	public IComponentContext getComponentContext() {
		return mComponentContext;
	}
}
