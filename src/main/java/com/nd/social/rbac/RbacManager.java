/*
 * Eagerly created process-wide holder that builds one RbacResourcesManager from the application
 * context and exposes it in two ways. Wrapped in RbacGetResourceManagerImpl, it serves reads of
 * permission results; used directly as the resource control, it handles reset and forced updates.
 * The instance is built when the class initializes, so AppFactory's application context must
 * already exist the first time instance() is called.
 */
package com.nd.social.rbac;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social.rbac.inner.IRbacResourceControl;
import com.nd.social.rbac.inner.RbacResourcesManager;
import com.nd.social.rbac.manager.IRbacGetResourceManager;
import com.nd.social.rbac.manager.RbacGetResourceManagerImpl;

/**
 * rbac管理对象
 */

public class RbacManager {

    private final String TAG = "RbacManager";

    public static RbacManager instance(){
        return mInstance;
    }

    private static RbacManager mInstance = new RbacManager();

    private IRbacGetResourceManager mResourceManager;//获取rbac方法类
    private IRbacResourceControl mResourceControl;//更新rbac代码类

    private RbacManager(){
        RbacResourcesManager manager = new RbacResourcesManager(AppFactory.instance().getApplicationContext());
        mResourceManager = new RbacGetResourceManagerImpl(manager);
        mResourceControl = manager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public IRbacGetResourceManager getResourceManager(){
        return mResourceManager;
    }

    /**
     * Package-private, so only classes in com.nd.social.rbac, such as RBACComponent, can reset or
     * force updates.
     */
    IRbacResourceControl getResourceControl(){
        return mResourceControl;
    }

}
