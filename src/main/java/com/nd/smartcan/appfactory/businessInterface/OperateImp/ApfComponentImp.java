/*
 * Checks whether a component id matches an entry in AppFactory's component list, and holds one
 * component delegate and one plugin delegate for this instance. componentExist can lazily
 * initialize the component first, then builds each entry's id from its namespace and name with
 * ProtocolUtils.getComId and compares it to the requested id. Each delegate slot holds a single
 * object: registering replaces the previous one, unregistering clears it, and the getter returns
 * the current object or null, logging in every case.
 */
package com.nd.smartcan.appfactory.businessInterface.OperateImp;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.businessInterface.IPluginDelegate;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfComponent;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.lazyInit.LazyInitUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 *
 * IApfComponent实现类
 *
 */
public class ApfComponentImp implements IApfComponent {

    private static final String TAG ="IApfComponentImp";

    //组件代理接口
    private ICmpDelegateInterface mCmpDelegate = null;

    //插件model调用代理接口
    private IPluginDelegate mPluginDelegate = null;

    public ApfComponentImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean componentExist(String comId) {
        // The one-argument form always lazily initializes the component before the lookup.
        return componentExist(comId, true);
    }

    /**
     * 判断某个component是否存在
     * @param comId 组件id
     * @param shouldLazyInit 是否先延迟初始化该组件
     * @return 组件是否存在
     */
    @Override
    public boolean componentExist(String comId, Boolean shouldLazyInit){
        // exist starts true and is inverted on the not-found and empty-id paths, so those paths
        // return false.
        boolean exist = true;
        if(!TextUtils.isEmpty(comId)){

            //特殊处理
            if(TextUtils.equals("com.nd.apf.h5.widget", comId)){
                Logger.e(TAG, "特殊处理:" + "com.nd.apf.h5.widget");
                return true;
            }

            String key = "";
            // shouldLazyInit is a Boolean that is unboxed here, so the caller must pass a non-null
            // value.
            if(shouldLazyInit) {
                LazyInitUtils.initComponent(comId);
            }
            // The list is read after the optional init, so a component registered by that init can
            // be found.
            List<ComponentEntry> componentEntries = AppFactory.instance().getComponentEntries();
            for (ComponentEntry element : componentEntries) {
                try {
                    key = ProtocolUtils.getComId(element.mNamespace, element.mName);
                    if (TextUtils.equals(key, comId)) {
                        return exist;
                    }
                } catch (Exception e) {
                    // An exception while building the id for any entry ends the search with false,
                    // even if a later entry would match.
                    Logger.e(TAG, "组件异常 key " + key + " error is " + e.getMessage());
                    return !exist;
                }
            }
            // Reached when no entry matches, including when the list is empty.
            Logger.e(TAG, "组件不存在");
            exist = !exist;
        }else{
            Logger.e(TAG, "组件名为空");
            exist = !exist;
        }
        return  exist;
    }

    @Override
    public boolean registerCmpDelegate(ICmpDelegateInterface cmpDelegate) {
        // A null delegate returns false and leaves any current delegate in place.
        boolean result = false;
        if(cmpDelegate == null){
            Logger.w(TAG,"registerCmpDelegate: 代理对象为空");
        }else{
            Logger.i(TAG,"registerCmpDelegate: 代理对象已注册:" + cmpDelegate.getClass().getName());
            result = true;
            // A later registration silently replaces the earlier delegate. Only one is kept.
            mCmpDelegate = cmpDelegate;
        }
        return result;
    }

    @Override
    public void unRegisterCmpDelegate() {
        // Does nothing when no delegate is registered.
        if(mCmpDelegate != null){
            Logger.i(TAG,"registerCmpDelegate: 代理对象已注销:" + mCmpDelegate.getClass().getName());
            mCmpDelegate = null;
        }
    }

    @Override
    public ICmpDelegateInterface getCmpDelegate() {
        // Returns null when nothing is registered or after unRegisterCmpDelegate.
        ICmpDelegateInterface cmpDelegate = null;
        if(mCmpDelegate != null){
            Logger.i(TAG,"registerCmpDelegate: 当前代理对象:" + mCmpDelegate.getClass().getName());
            cmpDelegate = mCmpDelegate;
        }else {
            Logger.i(TAG,"registerCmpDelegate: 当前无代理对象");
        }
        return cmpDelegate;
    }

    @Override
    public boolean registerPluginDelegate(IPluginDelegate pluginDelegate) {
        // A null plugin delegate returns false and leaves the current one in place.
        boolean result = false;
        if(pluginDelegate == null){
            Logger.w(TAG,"registerPluginDelegate: 代理对象为空");
        }else{
            Logger.i(TAG,"registerPluginDelegate: 代理对象已注册:" + pluginDelegate.getClass().getName());
            result = true;
            // Replaces any previous plugin delegate. Only the latest one is kept.
            mPluginDelegate = pluginDelegate;
        }
        return result;
    }

    @Override
    public void unRegisterPluginDelegate() {
        if(mPluginDelegate != null){
            Logger.i(TAG,"registerPluginDelegate: 代理对象已注销:" + mPluginDelegate.getClass().getName());
            mPluginDelegate = null;
        }
    }

    @Override
    public IPluginDelegate getPluginDelegate() {
        // Returns null when nothing is registered or after unRegisterPluginDelegate.
        IPluginDelegate pluginDelegate = null;
        if(mPluginDelegate != null){
            Logger.i(TAG,"registerPluginDelegate: 当前代理对象:" + mPluginDelegate.getClass().getName());
            pluginDelegate = mPluginDelegate;
        }else {
            Logger.i(TAG,"registerPluginDelegate: 当前无代理对象");
        }
        return pluginDelegate;
    }
}
