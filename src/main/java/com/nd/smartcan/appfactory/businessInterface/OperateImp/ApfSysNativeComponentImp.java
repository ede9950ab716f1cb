/*
 * Registers and unregisters Activity lifecycle observers by adding them to, or removing them from,
 * two lists owned by the AppFactory singleton: a common list and a container-only list. Both
 * registration paths first run the configuration check. They then return false for a null observer
 * and throw for a blank name. Every list change happens while holding the AppFactory class lock.
 * Unregistering removes the observer from whichever of the two lists exist, so callers need not
 * know which list it was added to.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfSysNativeComponent;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;

public class ApfSysNativeComponentImp implements IApfSysNativeComponent {
	private static final String TAG = "IApfSysNativeComponentImp";
	public ApfSysNativeComponentImp() {
		// Boolean.FALSE unboxes to false, so this body never runs and the constructor has no
		// effect beyond referencing Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 注册Activity控制monitor
	 * @param observer
	 * @return  true=注册成功，false=注册失败
	 */
	@Override
	public boolean registerLifeCycleObserver(IActivityLifeCycle observer){
		// Called ahead of the null check, so it also runs when the observer is null.
		AppFactory.instance().checkConfiguration();
		
		if(observer==null){
			return false;
		}
		// A name made only of whitespace counts as blank: "  " trims to length 0 and throws
		// instead of returning false.
		if(observer.getName()==null||observer.getName().trim().length()==0){
			throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
		}
		// Fetching the list and appending to it happen under one lock on AppFactory.class, so a
		// concurrent unregister cannot interleave with the add.
		synchronized (AppFactory.class) {
			ArrayList<IActivityLifeCycle> observerList = AppFactory.instance().getCommonActivityObserverList();
			if (observerList != null) {
				// ArrayList.add does not check for duplicates, so registering the same observer
				// twice stores it twice.
				observerList.add(observer);
				Logger.w(TAG, "registerLifeCycleObserver---------"+observer.getName());
				return true;
			}
		}
		// Reached only when the common list is null.
		return false;
	}
	/**
	 * 注册Activity控制monitor
	 * @param observer
	 * @param onlyContainer 是否只在容器内部生效
	 * @return  true=注册成功，false=注册失败
	 */
	@Override
	public boolean registerLifeCycleObserver(IActivityLifeCycle observer,boolean onlyContainer){
		AppFactory.instance().checkConfiguration();
		if(observer==null){
			return false;
		}
		if(observer.getName()==null||observer.getName().trim().length()==0){
			throw new IllegalStateException("registerLifeCycleObserver 注册的观察者中getName不能为空");
		}
		synchronized (AppFactory.class) {
			// true routes the observer to the container-only list; false routes it to the same
			// common list that the one-argument overload uses.
			if (onlyContainer) {
				ArrayList<IActivityLifeCycle> observerList = AppFactory.instance().getContainerActivityObserverList();
				if (observerList != null) {
					observerList.add(observer);	
					Logger.w(TAG, "registerLifeCycleObserver---------"+observer.getName()+"---"+onlyContainer);
					return true;
				}
			} else {
				ArrayList<IActivityLifeCycle> observerList = AppFactory.instance().getCommonActivityObserverList();
				if (observerList != null) {
					observerList.add(observer);	
					Logger.w(TAG, "registerLifeCycleObserver---------"+observer.getName()+"---"+onlyContainer);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 反注册Activity控制monitor
	 * @param observer
	 * @return  true=设置成功，false=设置失败
	 */
	@Override
	public boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer){
		// Unlike registration, this path skips the configuration check and the name check.
		if(observer == null){
			return false;
		}
		synchronized (AppFactory.class) {
			// Set to true as soon as either list exists, whether or not the observer was actually
			// in it.
			boolean hasDeal=false;
			
			ArrayList<IActivityLifeCycle> observerList1 = AppFactory.instance().getContainerActivityObserverList();
			if(observerList1 != null){
				// remove(Object) matches with equals and drops only the first match, so an
				// observer registered twice is still present once after one call.
				observerList1.remove(observer);
				
				String logStr=observer.getName();
				Logger.w(TAG, "unRegisterLifeCycleObserver---------"+logStr);
				
				hasDeal=true;
			}
			
			ArrayList<IActivityLifeCycle> observerList2 = AppFactory.instance().getCommonActivityObserverList();
			if(observerList2 != null){
				observerList2.remove(observer);
				
				String logStr=observer.getName();
				Logger.w(TAG, "unRegisterLifeCycleObserver---------"+logStr);
				hasDeal=true;
			}
			// false only when both lists are null.
			return hasDeal;
		}
	}
}
