/*
 * Abstract Application base whose final onCreate creates the AppDelegate between the subclass
 * hooks beforeCreate and afterCreate, and whose onTerminate releases it.
 */
package com.nd.smartcan.frame;

import android.app.Application;

import com.nd.sdp.imapp.fix.Hack;

public abstract class SmartCanApp extends Application
{
	/**
	 * 获取全局控制上下文
	 */
	protected AppDelegate mAppDelegate;

	public SmartCanApp() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onCreate() {
		beforeCreate();
		super.onCreate();
		// Reads isUserProFile now, so setUserProFile must be called before this point, for example
		// in beforeCreate. Later calls have no effect on initialisation.
		mAppDelegate = new AppDelegate(this,isUserProFile);
		afterCreate();
	}

	/**
	 * Context初始化前需要做的初始化事情
	 */
	protected abstract void beforeCreate();

	/**
	 * Context初始化后需要做的初始化事情
	 */
	protected abstract void afterCreate();
	
	@Override
	public void onTerminate() {
		mAppDelegate.release();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * 注册需要创建表的ormClass，参数或全局代理为空时忽略
	 * 
	 * @param wantRegisterOrmClass
	 *            想要创建表的ormClass
	 */
	public final void registerOrmClass(Class<?> wantRegisterOrmClass) {
		if (mAppDelegate != null && wantRegisterOrmClass != null) {
			mAppDelegate.registerOrmClass(wantRegisterOrmClass);
		}
	}

	/**
	 * Defaults to true, matching the one-argument AppDelegate constructor.
	 */
	private boolean isUserProFile = true;
	public void setUserProFile(boolean isUserProFile){
		this.isUserProFile = isUserProFile;
	}
}
