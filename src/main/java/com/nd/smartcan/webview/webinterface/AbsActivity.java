/*
 * Lazily supplies a main-thread Handler and tracks, in a volatile flag, whether the activity is
 * active; it also exposes a result callback that subclasses assign. The abstract base leaves
 * getContext() and the remaining IActivityProxy methods to subclasses. getHandler() depends on
 * getContext() already returning a valid context.
 */
package com.nd.smartcan.webview.webinterface;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.ActivityResultCallback;
import com.nd.smartcan.frame.js.IActivityProxy;

/**
 * Activity的抽象类，子类必须实现基础的功能：
 * <ul>
 *     <li>获取Context对象</li>
 *     <li>绑定View到当前的视图</li>
 *     <li>设置ContentView</li>
 *     <li>启动另外的Activity</li>
 *     <li>能够获取Handler对象</li>
 *     <li>判断当前的Activity是否处于活动的状态</li>
 * </ul>
 */
public abstract class AbsActivity implements IActivityProxy {

	/**
	 * Null until the first getHandler() call, and then reused for every later call.
	 */
	private Handler mHandler;
	/**
	 * 当前的Activity是否处于活动的状态
	 */
	private volatile boolean isActivityActivate = true;
	/**
	 * Activity状态结果执行器(需要通过startActivityForResult启动Activity,执行完成之后该回调函数才会被执行)
	 */
	protected ActivityResultCallback mCallback;

	public AbsActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/** {@inheritDoc} */
	public Handler getHandler() {
		// The Handler is built on the context's main Looper, so runnables posted to it run on the
		// UI thread whatever thread calls this method.
		if(mHandler == null) {
			mHandler = new Handler(getContext().getMainLooper());
		}
		return mHandler;
	}
	
	/** {@inheritDoc} */
	public boolean isActivityActivate() {
		// Starts as true, so an instance reports itself active until setActivityActivate(false) is
		// called.
		return isActivityActivate;
	}
	
	/** {@inheritDoc} */
	public void setActivityActivate(boolean activityActivate) {
		// The field is volatile, so a value written here from one thread is seen by readers on
		// other threads.
		this.isActivityActivate = activityActivate;
	}
	
	/**
	 * 返回ActivityResultCallback的接口引用
	 * @return 返回ActivityResultCallback的接口引用
	 */
	public ActivityResultCallback getActivityResultCallback() {
		// Nothing in this class assigns mCallback, so this returns null unless a subclass has set
		// it.
		return mCallback;
	}
}
