/*
 * Adapts an Activity to the AbsActivity interface by holding it through a WeakReference and
 * forwarding calls to it. Each method checks the reference first; when it is cleared, the method
 * does nothing or returns null or false. startActivityForResult works only after
 * setActivityResultCallback has stored a callback in the inherited mCallback, and the
 * in-other-container flag decides whether the launch goes through the parent activity.
 */
package com.nd.smartcan.webview.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.ActivityResultCallback;
import com.nd.smartcan.frame.js.IMenuRegisterListener;
import com.nd.smartcan.webview.webinterface.AbsActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 主要是利用adapter模式，适配一些Activity实现的接口，去除对android中的activity依赖
 */
public class CommonAbsActivity extends AbsActivity {
	/**
	 * A weak reference does not keep the activity from being garbage-collected.
	 */
	private WeakReference<Activity> mWeakActivity;
	private String TAG = CommonAbsActivity.class.getName();
	private boolean mActivityInOtherContainer;


	public CommonAbsActivity(Activity actv) {
		mWeakActivity = new WeakReference<Activity>(actv);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 判断对象的弱引用了否为null
	 */
	private boolean isNullReference(WeakReference<Activity> weakReference){
		// Covers both a missing reference object and one whose activity has been collected.
		if(null == weakReference ||null == weakReference.get() ){
			return true;
		}
		else
			return false;
	}
	@Override
	public Context getContext() {
		if (isNullReference(mWeakActivity)){
			return null;
		}else
			return mWeakActivity.get();
	}

	@Override
	public void finish() {
		if (!isNullReference(mWeakActivity)){
			mWeakActivity.get().finish();
		}
	}

	@Override
	public void openHardwareAccelerate() {
		// 打开硬件加速
		if (!isNullReference(mWeakActivity)){
			mWeakActivity.get().getWindow().setFlags(
					android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
					android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

	}

	@Override
	public void startActivityForResult(Intent data, int requestCode) {
		// With no callback set, the launch is refused and only a warning is logged.
		if (mCallback == null) {
			Logger.w(TAG, "请先调用 setActivityResultCallback 方法");
			return;
		} else {
			if (!isNullReference(mWeakActivity)){
				// The parent launches only when the flag is set and a parent exists; otherwise the
				// activity launches itself.
				if (this.mActivityInOtherContainer && mWeakActivity.get().getParent() != null) {
					mWeakActivity.get().getParent().startActivityForResult(data, requestCode);
				} else {
					mWeakActivity.get().startActivityForResult(data, requestCode);
				}
			}
		}
	}

	@Override
	public boolean registerMenu(Map<String, String> optionInfoMap) {
		if (isNullReference(mWeakActivity)){
			Logger.i(TAG, "activity的弱引用为空.");
		}
		else{
			// Returns false when the activity does not implement IMenuRegisterListener.
			return mWeakActivity.get() instanceof IMenuRegisterListener && ((IMenuRegisterListener) mWeakActivity.get())
					.registerMenu(optionInfoMap);
		}
		return false;
	}

	@Override
	public boolean unRegisterMenu(String id) {

		if (isNullReference(mWeakActivity)){
			Logger.i(TAG, "activity的弱引用为空.");
		}
		else{
			return mWeakActivity.get() instanceof IMenuRegisterListener && ((IMenuRegisterListener) mWeakActivity.get())
					.unRegisterMenu(id);
		}
		return false;
	}

	@Override
	public void setActivityResultCallback(ActivityResultCallback callback) {
		this.mCallback = callback;

	}

	@Override
	public ActivityResultCallback getActivityResultCallback() {
		return this.mCallback;

	}

	/**
	 * 获取activity是否放到其他容器
	 */
	public boolean getIsActivityInOtherContainer() {
		return mActivityInOtherContainer;
	}

	/**
	 * This must be set before startActivityForResult to affect which activity performs the launch.
	 */
	public void setIsActivityInOtherContainer(boolean value) {
		this.mActivityInOtherContainer = value;
	}

}
