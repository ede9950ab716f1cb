/*
 * Lazily created singleton that keeps, for each component ID, the set of permission codes it last
 * fetched. It answers code checks against either that cache or a set the caller passes in.
 * updateRbac fills the cache by subscribing to one request per listed component, clearCache
 * empties it, and isNeedRbacCheck decides whether checks apply at all. The cache is a plain
 * HashMap written from subscriber callbacks and read by hasRbac, with no locking of its own.
 */
package com.nd.social.rbac.aspect;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.RBACComponent;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.HashMap;
import java.util.Set;

import rx.Subscriber;

/**
 * Rbac检测入口，从缓存中读取权限码，并提供更新缓存的方法
 */

public class RbacCheckManager {

    public static final String RBAC_DEFAULT_TOAST = "rbac_not_has_rbac";

    /**
     * Created on the first call to instance() under a lock on the class; later calls return the
     * same object.
     */
    private static RbacCheckManager rbacCheckManager;

    //rbac缓存，key为componentId
    private HashMap<String,Set<String>> rbacCache = new HashMap<>();

    //应该全局注册为单例模式
    private RbacCheckManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static RbacCheckManager instance(){
        if(rbacCheckManager==null){
            synchronized(RbacCheckManager.class){
                if(rbacCheckManager == null){
                    rbacCheckManager = new RbacCheckManager();
                }
            }
        }
        return rbacCheckManager;
    }

    /**
     * 更新rbac的所有权限码
     * @param componentIds  用逗号分隔 "im_message_group,im_message_single"
     */
    public void updateRbac(String componentIds){
        if(!TextUtils.isEmpty(componentIds)){
            String[] ids = componentIds.split(",");
            for(final String id : ids){
                RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(id)
                        .subscribe(new Subscriber<RbacResult>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.e(RbacCheckManager.class,e.getMessage());
                            }

                            @Override
                            public void onNext(RbacResult rbacResult) {
                                boolean enable = RbacResult.isEnable(rbacResult.getResultCode());
                                if(enable){
                                    Set<String> resultSet = rbacResult.getResultResources();
                                    rbacCache.put(id, resultSet);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 清除缓存
     */
    public void clearCache(){
        rbacCache.clear();
    }

    /**
     * 请求本地已获取好的key
     */
    public boolean hasRbac(String componentId,String code){
        Set<String> rbacResult = rbacCache.get(componentId);
        return hasRbac(rbacResult,code);
    }

    /**
     * A leading '!' negates the check. With the set {a}, "a" gives true, "!a" gives false and "!b"
     * gives true.
     */
    public boolean hasRbac(Set<String> rbacResult,String code){
        //判断请求的code是true，还是false
        if(code.startsWith("!")){
            return !hasCode(rbacResult, code.substring(1));
        }else{
            return hasCode(rbacResult, code);
        }
    }

    private boolean hasCode(Set<String> rbacResult, String code) {
        // A null or empty set contains no code, so plain codes fail and negated codes pass.
        return !(rbacResult == null||rbacResult.size() == 0) && rbacResult.contains(code);
    }

    public boolean isNeedRbacCheck() {

        // Checks apply only to logged-in users and only when the component's enable property is
        // true. That property defaults to false when the component is missing.
        return !UCManager.getInstance().isGuest() && RBACComponent.getProperty("enable",false);
    }
}
