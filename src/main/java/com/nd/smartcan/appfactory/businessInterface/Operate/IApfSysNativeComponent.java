package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.IActivityLifeCycle;

/**
 * AppFactory 系统组件注册管理容器
 */
public interface IApfSysNativeComponent {
    /**
     * 注册其他Activity生命周期监听器
     *
     * @param observer  观察者
     * @return 是否注册成功
     */
    boolean registerLifeCycleObserver(IActivityLifeCycle observer);
    /**
     * isMainActivity picks the list the observer is added to.
     */
    boolean registerLifeCycleObserver(IActivityLifeCycle observer, boolean isMainActivity);
    /**
     * 反注册其他Activity生命周期监听器
     *
     * @param observer  观察者
     * @return 是否反注册成功
     */
    boolean unRegisterLifeCycleObserver(IActivityLifeCycle observer);
    
}
