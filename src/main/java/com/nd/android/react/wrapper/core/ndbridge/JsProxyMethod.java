/*
 * Binds one @JsMethod method to its target object and runs it for JsInterfaceWrapper.invoke. Sync
 * methods run on the calling thread and hand a non-empty result back to the caller. Async methods
 * run in an AsyncTask and report through the NativeContext. Both paths use invokeInner, which
 * calls the method with the context and one argument, falls back to the context alone, and turns
 * errors into a fail call.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class JsProxyMethod {

	static final String JSONOBJECT_METHOD_ERROR = "{'message':'method_error'}";
	static final String JSONOBJECT_NULL = "{}";

	private boolean mIsSync = true;
	private boolean mPromise = true;
	private Object mInstance;
	private Method mMethod;
	
	JsProxyMethod(Object instance, Method method, boolean isSync, boolean promise) {
		mInstance = instance;
		mMethod = method;
		mIsSync = isSync;
		mPromise = promise;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	boolean isPromise() {
		return mPromise;
	}
	
	boolean isSync() {
		return mIsSync;
	}

	String invoke(final NativeContext nativeContext, final Object... args) {
		if (mIsSync) {
			return syncInvoke(nativeContext, args);
		} else {
			asyncInvoke(nativeContext, args);
			return null;
		}
	}

	private String syncInvoke(final NativeContext nativeContext, final Object... args) {
		ResultWrapper result = invokeInner(nativeContext, args);
        // invokeInner always returns a wrapper; a null or empty result without error is sent as
        // success here, and on error fail was already called, so null is returned.
        if (result != null && !TextUtils.isEmpty(result.resultString)) {
            return result.resultString;
        } else if (TextUtils.isEmpty(result.exception)) {
			nativeContext.success(result.resultString);
		}
		return null;
	}

	private void asyncInvoke(final NativeContext nativeContext, final Object... args) {
		new AsyncTask<Object, Void, ResultWrapper>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			protected ResultWrapper doInBackground(Object... params) {
				return invokeInner(nativeContext, params);
			}

			@Override
			protected void onPostExecute(ResultWrapper result) {
				// Runs on the main thread; a method returning null or an empty string sends no
				// success.
				if (result != null && !TextUtils.isEmpty(result.resultString)) {
					nativeContext.success(result.resultString);
				}
			}
		}.execute(args);
	}

	private ResultWrapper invokeInner(NativeContext nativeContext, Object... args) {
		try {
			Object resultObj;
			try {
				// args holds the parsed JSON parameter, possibly null, as its only element; a
				// wrong argument count raises IllegalArgumentException.
				resultObj = mMethod.invoke(mInstance, nativeContext,args[0]);
			}
			// the method takes no parameter: retry with the context only
			catch(IllegalArgumentException e) {
				// An IllegalArgumentException from this retry is not caught here and reaches the
				// caller.
				resultObj = mMethod.invoke(mInstance, nativeContext);
			}
			return (resultObj != null) ? new ResultWrapper(resultObj.toString()) : new ResultWrapper();
		} catch (IllegalAccessException e) {
			fail(e);
		} catch (InvocationTargetException e) {
			fail(e);
		}

		// fail but not assert
		nativeContext.fail(JSONOBJECT_METHOD_ERROR);
        return new ResultWrapper(null, JSONOBJECT_METHOD_ERROR);
	}

	private void fail(Exception e) {
		e.printStackTrace();
	}
	
	class ResultWrapper {
		String resultString;
		String exception;

		ResultWrapper() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		ResultWrapper(String resultString) {
			this.resultString = resultString;
		}

		ResultWrapper(String resultString, String exception) {
			this(resultString);
			this.exception = exception;
		}
	}
}
