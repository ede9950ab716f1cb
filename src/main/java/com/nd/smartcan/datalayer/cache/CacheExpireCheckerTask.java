/*
 * Refreshes one API's cache by sending its CacheProxy request, repeating as needed. trigger adds
 * any params to the post body, sets the force flag, then loops. A failed result ends with false.
 * In list-cache mode, a result larger than one page is reported and the proxy moves to the next
 * page. Any other result is reported and ends with true, after which the completion block runs.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.ICallBackBlock;

import java.util.Map;

import org.json.JSONException;

/**
 *<p>Title: CacheExpireCheckerTask.java</p>
 *<p>Description: CacheExpire发生时的触发任务</p>
 */
public class CacheExpireCheckerTask {

	/* 是否在程序启动时触发一次更新 */
	boolean mTriggerAtStart;

	public boolean isTriggerAtStart() {
		return mTriggerAtStart;
	}

	public void setTriggerAtStart(boolean triggerAtStart) {
		mTriggerAtStart = triggerAtStart;
	}

	/* 向请求发送的cacheproxy */
	CacheProxy mCacheProxy;
	/* 请求成功后的回调block */
	CacheProxy.CacheProxyCallBackResult mOnRequestSuccess;
	/* 请求成功并循环完毕后的回调block */
	ICallBackBlock.IVoidBlock mOnComplete;

	/**
	 * 构造
	 * 
	 * @param cacheProxy
	 *            待发送的cacheProxy
	 */
	public CacheExpireCheckerTask(CacheProxy cacheProxy) {
		this.mCacheProxy = cacheProxy;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public CacheExpireCheckerTask(final CacheProxy cacheProxy, final CacheProxy.CacheProxyCallBackResult requestBlock,
			final ICallBackBlock.IVoidBlock complete) {
		this.mCacheProxy = cacheProxy;
		this.mOnRequestSuccess = requestBlock;
		this.mOnComplete = complete;
	}

	/**
	 * 获取真实触发请求的ApiNs
	 * 
	 * @return
	 */
	public String getApiNs() {
		// Without a proxy, namespace and name are empty strings; trigger itself needs a non-null
		// proxy.
		return (mCacheProxy != null ? mCacheProxy.getApiNs() : "");
	}

	public String getApiName() {
		return (mCacheProxy != null ? mCacheProxy.getApiName() : "");
	}

	/**
	 * 触发任务(非强制刷新)
	 * 
	 * @param param
	 */
	public boolean trigger(Map<String, Object> param) {
		return this.trigger(param, false);
	}

	/**
	 * 触发任务(param为Api所在url的参数)
	 * 
	 * @param param
	 */
	public boolean trigger(Map<String, Object> param, boolean force) {
		boolean resultFlag = false;
		if (param != null) {
			try {
				// A JSONException is only logged, and the request is still sent without these
				// params.
				mCacheProxy.httpClient().addPostDictionary(param);
			} catch (JSONException e) {
				Logger.w(getClass(), e.getMessage() + "");
			}
		}
		mCacheProxy.setForceRequest(force);
		for (;;) {
			CacheProxyResult result = mCacheProxy.sendRequestWithRefreshCallBack(null);
			if (!result.success()) {
				resultFlag = false;
				break;
			}
			// With page size 20, a result of 21 items reports it and fetches the next page; 20 or
			// fewer ends the loop successfully.
			if (mCacheProxy.getCacheMode() == CacheMode.listCache
					&& result.count() > mCacheProxy.getPageSize()) {
				if (mOnRequestSuccess != null)
					mOnRequestSuccess.CallBackResult(result);
				mCacheProxy.nextPage();
			} else {
				if (mOnRequestSuccess != null)
					mOnRequestSuccess.CallBackResult(result);
				resultFlag = true;
				break;
			}
		}
		// The completion block runs only after a fully successful run, never after a failed
		// request.
		if (resultFlag && mOnComplete != null) {
			mOnComplete.triggerBlock();
		}
		return resultFlag;
	}

}
