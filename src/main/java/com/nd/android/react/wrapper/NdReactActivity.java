/*
 * Hosts a React root view inside a full-size FrameLayout owned by an Activity. onCreate builds the
 * container, then loads the business bundles named in the Intent; when loading finishes the
 * listener puts the React view in the container and calls the subclass layout. Lifecycle, key,
 * back and activity-result events are forwarded to the root view, and the Activity serves as the
 * ISystemProxy that modules use to add views.
 */
package com.nd.android.react.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.nd.android.react.wrapper.core.ndbridge.ISystemProxy;
import com.nd.android.react.wrapper.core.shell.NdReactInstance;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.js.ActivityResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NdReactActivity extends Activity implements DefaultHardwareBackBtnHandler, ISystemProxy {

	/**
	 * One-shot: set by a module before starting an activity and cleared after delivering the next
	 * result.
	 */
	private ActivityResultCallback mActivityResultCallback;
	protected FrameLayout mContainerView;
	protected NdReactRootView mNdReactRootView;

	/**
	 * 业务包 bundle 加载状态监听
	 */
	protected NdReactInstance.BusinessBundleLoadListener mLoadListener = new NdReactInstance.BusinessBundleLoadListener() {
		@Override
		public void onBusinessBundleLoaded(ReactRootView reactRootView) {
			// Clearing first also drops any views added earlier through openFrame, leaving only
			// the React view.
			mContainerView.removeAllViews();
			mContainerView.addView(reactRootView, new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			layout(mContainerView);
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before createRootView because the load listener and openFrame both add to this
		// container.
		mContainerView = new FrameLayout(this);

		mNdReactRootView = createRootView(getIntent());
	}

	protected NdReactRootView createRootView(Intent intent){

		boolean isDebug = intent.getBooleanExtra(IntentConstant.IS_DEBUG, false);
		// Must be a non-empty list: NdReactRootView takes its last entry as the bundle file key,
		// so null or empty throws while building.
		List<String> bundleNames = intent.getStringArrayListExtra(IntentConstant.BUNDLE_NAME_KEY);

		String jsModuleName = intent.getStringExtra(IntentConstant.JS_MODULE_NAME_KEY);
		String mainModuleName = intent.getStringExtra(IntentConstant.MAIN_MODULE_NAME_KEY);

		// Reads from getIntent rather than the argument; during reload both are the same Intent.
		Map<String, Object> pageParam = getPageParam();

		NdReactRootView ndReactRootView = new NdReactRootViewBuilder()
				.setContext(this)
				.setDefaultHardwareBackBtnHandler(this)
				.setISystemProxy(this)
				.setInfoProvider(installInfoProvider())
				.setContextObjects(getContextObjects())
				.setBundleNames(bundleNames)
				.setJsModuleName(jsModuleName)
				.setMainModuleName(mainModuleName)
				.setPageParam(pageParam)
				.enableDebug(isDebug)
				.setComponentContext(getComponentContext())
				.setLoadListener(mLoadListener)
				.build();

		ndReactRootView.load();
		return ndReactRootView;
	}

	/**
	 * 刷新平台场景，基于指定的业务包重建根视图
	 * @param bundleNames 需要刷新的业务包的具体路径(sdcard/assets)
	 * @param forceUpdateIfSameBundle 当前未使用
	 */
	@UiThread
	public void reload(ArrayList<String> bundleNames, boolean forceUpdateIfSameBundle) {

		// The old view is paused and destroyed before the new one is built; the new bundle list is
		// written back into the Activity's Intent so this and any later createRootView see it.
		mNdReactRootView.onPause(this);
		mNdReactRootView.onDestroy(this);

		Intent intent = getIntent();
		intent.putStringArrayListExtra(IntentConstant.BUNDLE_NAME_KEY, bundleNames);

		mNdReactRootView = createRootView(intent);
		mNdReactRootView.onResume(this);
	}

	public abstract void layout(View v);

	@Override
	public void openFrame(View v, ViewGroup.LayoutParams params) {
		if (mContainerView != null) {
			mContainerView.addView(v, params);
		}
	}

	@Override
	public void openHardwareAccelerate() {
		mNdReactRootView.onOpenHardwareAccelerate(getWindow());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Clearing after delivery means a second result is ignored until a module registers a new
		// callback.
		if (mActivityResultCallback != null) {
			mActivityResultCallback.onActivityResult(requestCode, resultCode, data);
			mActivityResultCallback = null;
		}
	}

	@Override
	public void setActivityResultCallback(ActivityResultCallback callback) {
		mActivityResultCallback = callback;
	}

	@Override
	protected void onPause() {
		// The root view pauses before super.onPause and, in onResume, resumes after
		// super.onResume.
		if (mNdReactRootView != null) {
			mNdReactRootView.onPause(this);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mNdReactRootView != null) {
			mNdReactRootView.onResume(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (mNdReactRootView != null) {
			mNdReactRootView.onDestroy(this);
		}

		super.onDestroy();
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * debug模式下菜单键打开开发者选项
	 * @param keyCode 键值
	 * @param event KeyEvent
	 * @return boolean
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The root view's return value is ignored, so the menu key in debug mode also reaches the
		// default handling.
		mNdReactRootView.onKey(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// JS receives the back press first; invokeDefaultOnBackPressed is the path that lets JS
		// finish the default action later.
		if (mNdReactRootView != null) {
			mNdReactRootView.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Called when JS does not consume the back press; going to super directly avoids re-entering
	 * onBackPressed and sending it to JS again.
	 */
	@Override
	public void invokeDefaultOnBackPressed() {
		super.onBackPressed();
	}

	protected abstract IInfoProvider installInfoProvider();
	protected abstract IComponentContext getComponentContext();

	protected abstract Map<String, Object> getContextObjects();

	protected View getContainerView(){
		// Returns null until the business bundle reports loaded, so callers must handle null early
		// in the lifecycle.
		if (mNdReactRootView.isBusinessLoaded()){
			return mContainerView;
		}
		else {
			Logger.w(getClass(), "JsApplication have not started yet");
			return null;
		}
	}

	// 子类可实现此方法拓展不通过 Intent 传递的参数
	public Map<String, Object> getExtendParam(){
		return null;
	}

	//获取当前业务包的 bundle file key
	protected String getBundleFileKey() {
		return mNdReactRootView.getBundleFileKey();
	}

	Map<String, Object> getPageParam() {
		// Extend parameters go in first and the Intent's page_param second, so on a duplicate key
		// the Intent wins: extend {a:1} and page {a:2} give a=2.
		Map<String, Object> param = new HashMap<>();

		Serializable pageParam = getIntent().getSerializableExtra(IntentConstant.PAGE_PARAM);
		Map<String, Object> extraParam = getExtendParam();

		if (extraParam != null){
			param.putAll(extraParam);
		}

		if(pageParam != null){
			// The extra must be a HashMap, otherwise the cast throws ClassCastException.
			param.putAll((HashMap<String,Object>)pageParam);
		}

		return param;
	}
}
