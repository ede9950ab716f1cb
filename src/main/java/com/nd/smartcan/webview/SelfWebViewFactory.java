/*
 * Builds web view frames for a host activity, drawing access control, config manager, component
 * factory and JS bridge from the material given at construction. createWebView stores the activity
 * first, then getAbsActivity wraps it lazily and reuses that wrapper afterwards, so it stays bound
 * to whichever activity was stored when it was first requested. Each material getter returns null
 * when no material was supplied, and that null is passed straight into the frame.
 */
package com.nd.smartcan.webview;

import android.app.Activity;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.CommonAbsActivity;
import com.nd.smartcan.webview.global.IWebViewFactory;
import com.nd.smartcan.webview.outerInterface.IGlobBridge;
import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.outerInterface.IWebViewMaterial;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

public class SelfWebViewFactory implements IWebViewFactory {

	static final String TAG = SelfWebViewFactory.class.getSimpleName();
	private IWebViewMaterial material;
	private AbsActivity mAbsActivity;
	private Activity mRealActivity;
	
	public SelfWebViewFactory(IWebViewMaterial material) {
		this.material = material;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public IWebView createWebView(Activity activity, IWebViewContainer container) {
		IWebView webViewFrame = null;
		// A null activity is only logged; no field changes and the caller receives null.
		if (activity == null) {
			Logger.e(TAG, "SelfWebViewFactory初始化失败, activity = null");
		} else {
			// Must be set before the frame is built, because getAbsActivity below reads it.
			mRealActivity = activity;
			webViewFrame = new GlobalWebViewFrame(
					container,
					getAbsActivity(),
					getAccessControl(),
					getWebConfigManager(),
					getGlobComponentFactory(),
					getJsBridge());
		}
		return webViewFrame;
	}

	@Override
	public AbsActivity getAbsActivity() {
		// Created on the first call only; later calls return the same wrapper even if a different
		// activity has since been stored.
		if (mAbsActivity == null) {
			Logger.i(TAG, "=============new AbsActivity=============");
			mAbsActivity = new CommonAbsActivity(mRealActivity);
		}
		return mAbsActivity;
	}

	@Override
	public IJsAccessControl getAccessControl() {
		return material != null ? material.getAccessControl() : null;
	}

	@Override
	public IWebConfigManager getWebConfigManager() {
		return material != null ? material.getWebConfigManager() : null;
	}

	@Override
	public IGlobComponentFactory getGlobComponentFactory() {
		return material != null ? material.getGlobComponentFactory() : null;
	}

	@Override
	public IGlobBridge getJsBridge() {
		return material != null ? material.getJsBridge() : null;
	}

}
