/*
 * Fragment version of the React host: the container FrameLayout and root view are built in
 * onCreate from the arguments Bundle, and onCreateView only returns that container with a key
 * listener attached. The load listener fills the container and calls the subclass layout once the
 * business bundle is loaded. Lifecycle, back and result events go to the root view, and the
 * fragment acts as the ISystemProxy, using its Activity for context and window.
 */
package com.nd.android.react.wrapper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

public abstract class NdReactFragment extends Fragment implements DefaultHardwareBackBtnHandler, ISystemProxy {
	private ActivityResultCallback mActivityResultCallback;
	protected FrameLayout mContainerView;
	protected NdReactRootView mNdReactRootView;

	/**
	 * 业务包 bundle 加载状态监听
	 */
	protected NdReactInstance.BusinessBundleLoadListener mLoadListener = new NdReactInstance.BusinessBundleLoadListener() {
		@Override
		public void onBusinessBundleLoaded(ReactRootView reactRootView) {
			mContainerView.removeAllViews();
			mContainerView.addView(reactRootView, new FrameLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			layout(mContainerView);
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getContext is overridden to return getActivity, so this relies on the fragment being
		// attached when onCreate runs.
		mContainerView = new FrameLayout(getContext());

		// Arguments are required: a null Bundle throws in createRootView, and the bundle list
		// inside must be non-empty.
		mNdReactRootView = createRootView(getArguments());
	}

	protected NdReactRootView createRootView(Bundle intent) {
		boolean isDebug = intent.getBoolean(IntentConstant.IS_DEBUG, false);
		List<String> bundleNames = intent.getStringArrayList(IntentConstant.BUNDLE_NAME_KEY);

		String jsModuleName = intent.getString(IntentConstant.JS_MODULE_NAME_KEY);
		String mainModuleName = intent.getString(IntentConstant.MAIN_MODULE_NAME_KEY);

		Map<String, Object> pageParam = getPageParam(intent);

		NdReactRootView ndReactRootView = new NdReactRootViewBuilder()
				.setContext(getContext())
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

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		if (mContainerView != null) {
			// Keys reach this listener only while the container has focus; returning the root
			// view's result consumes the menu key in debug mode.
			mContainerView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return mNdReactRootView.onKey(keyCode, event);
				}
			});
		}

		// Returns the same container created in onCreate, so repeated onCreateView calls reuse it
		// rather than building a new view.
		return mContainerView;
	}

	/**
	 * 刷新平台场景，基于指定的业务包重建根视图
	 * @param bundleNames 需要刷新的业务包的具体路径(sdcard/assets)
	 * @param forceUpdateIfSameBundle 当前未使用
	 */
	@UiThread
	public void reload(ArrayList<String> bundleNames, boolean forceUpdateIfSameBundle) {

		// The old root view is paused and destroyed against the host Activity before the
		// replacement is built.
		mNdReactRootView.onPause(getActivity());
		mNdReactRootView.onDestroy(getActivity());

		Bundle intent = getArguments();
		// Writes the new list into the fragment's own arguments, so createRootView and any later
		// use of the arguments see the new bundles.
		intent.putStringArrayList(IntentConstant.BUNDLE_NAME_KEY, bundleNames);

		mNdReactRootView = createRootView(intent);
		mNdReactRootView.onResume(getActivity());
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
		// Needs an attached fragment, since getActivity supplies the window.
		mNdReactRootView.onOpenHardwareAccelerate(getActivity().getWindow());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
	public void onPause() {
		// Unlike the Activity, no null check: these callbacks assume onCreate has built the root
		// view.
		mNdReactRootView.onPause(getActivity());

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		mNdReactRootView.onResume(getActivity());
	}

	@Override
	public void onDestroy() {
		// The React instance outlives the view, so the onCreateView after a back-stack return
		// reuses the same container and its live instance.
		mNdReactRootView.onDestroy(getActivity());
		super.onDestroy();
	}

	@Override
	public Context getContext() {
		// Returns null when the fragment is detached, which affects every caller that uses this
		// context.
		return getActivity();
	}

	protected abstract IInfoProvider installInfoProvider();

	protected abstract IComponentContext getComponentContext();
	protected abstract Map<String, Object> getContextObjects();

	protected View getContainerView(){
		// Returns null until the business bundle has loaded.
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

	Map<String, Object> getPageParam(Bundle intent) {
		// Same merge as the Activity: extend parameters first, then page_param from the given
		// Bundle, which wins on duplicate keys and must be a HashMap.
		Map<String, Object> param = new HashMap<>();

		Serializable pageParam = intent.getSerializable(IntentConstant.PAGE_PARAM);
		Map<String, Object> extraParam = getExtendParam();

		if (extraParam != null){
			param.putAll(extraParam);
		}

		if(pageParam != null){
			param.putAll((HashMap<String,Object>)pageParam);
		}

		return param;
	}

}
