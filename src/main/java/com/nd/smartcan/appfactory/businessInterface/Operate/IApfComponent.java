/*
 * Declares delegate registration and a component existence check by id. The three deprecated
 * ICmpDelegateInterface methods have the same shape as the three IPluginDelegate ones: register
 * returns a boolean and unregister takes no argument. The second componentExist overload takes a
 * boxed Boolean, so null can be passed.
 */
package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.ICmpDelegateInterface;
import com.nd.smartcan.appfactory.businessInterface.IPluginDelegate;

public interface IApfComponent {
    @Deprecated
    ICmpDelegateInterface getCmpDelegate();
    @Deprecated
    boolean registerCmpDelegate(ICmpDelegateInterface cmpDelegate);
    @Deprecated
    void unRegisterCmpDelegate();
    
    IPluginDelegate getPluginDelegate();
    boolean registerPluginDelegate(IPluginDelegate pluginDelegate);
    void unRegisterPluginDelegate();
    
    boolean componentExist(String id);
    boolean componentExist(String id, Boolean isUseDevelopVer);
}
