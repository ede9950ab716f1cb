/*
 * JavaScript bridge object whose synchronous methods return JSON strings shaped like {"result":
 * true|false}. getRbacStatus reports the component's "enable" setting. hasAuth blocks the calling
 * thread until the first permission result for a component arrives, then evaluates a resource-code
 * expression against it. The subscriber passes its answer back through the shared result field, so
 * all hasAuth calls on one instance write to that same field.
 */
package com.nd.social.rbac;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 向tab层注入android js的实现类
 */

public class RbacJsInterfaceImp {

    public static final String BRIDGE_OBJECT = "sdp.rbac";

    public static final String TAG = "RbacJsInterfaceImp";

    private String result;

    public RbacJsInterfaceImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reports the component's enable property, which is false when the component is absent.
     */
    @JsMethod(sync = true)
    public String getRbacStatus(INativeContext context, JSONObject param) {
        boolean aBoolean = RBACComponent.getProperty("enable", false);
        return createResult(aBoolean);
    }

    @JsMethod(sync = true)
    public String hasAuth(INativeContext context, JSONObject params) {
        // Guests and calls without params are denied at once.
        if (UCManager.getInstance().isGuest() || params == null) {
            return createResult(false);
        }
        // The default answer is false. It stays false when a JSON key is missing, when the result
        // is not enabled, when the observable emits nothing, or when an error other than a
        // DaoException occurs.
        result = createResult(false);
        try {
            final String resourceCode = params.getString("resourceCode");

            final String componentId = params.getString("compId");
            Observable<RbacResult> observable = RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(componentId);
            // toBlocking makes subscribe wait on this thread for the first item or an error, so
            // result is already set when the method returns below.
            observable.take(1).toBlocking().subscribe(new Subscriber<RbacResult>() {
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
                    Logger.e(RbacJsInterfaceImp.class,e.getMessage());
                    // A DaoException, such as a network failure, grants access: result becomes
                    // true.
                    if(e instanceof DaoException){//网络错误
                        result = createResult(true);
                    }
                }

                @Override
                public void onNext(RbacResult rbacResult) {
                    boolean enable = RbacResult.isEnable(rbacResult.getResultCode());
                    // A result that is not enabled leaves result at its false default.
                    if(enable){
                        Set<String> resultSet = rbacResult.getResultResources();
                        result = checkRbac(resourceCode, resultSet);
                    }
                }
            });

        } catch (JSONException e) {
            Logger.e(RbacJsInterfaceImp.class,e.getMessage());
        }
        return result;
    }


    /**
     * Evaluates resourceCode as an OR of AND groups: ';' separates groups, ',' separates codes
     * within a group, and hasRbac handles a leading '!'. Example with granted codes {a, b}:
     * "a,c;b" gives group one a&&c = false and group two b = true, so the answer is true.
     */
    private String checkRbac(String resourceCode, Set<String> rbacCodes) {
        String[] groupRes = resourceCode.split(";");
        // Starts as null to mean that no group has been seen yet. An input such as ";" splits into
        // no groups at all, so null is turned into false below.
        Boolean hasOrCode = null;
        for (String group : groupRes) {
            Boolean hasAndCode = null;
            String[] childRess = group.split(",");
            for(String childRes:childRess){
                if(hasAndCode == null){
                    hasAndCode = RbacCheckManager.instance().hasRbac(rbacCodes, childRes);
                }else{
                   // Because && short-circuits, hasRbac is not called for codes after the first
                   // false one in a group.
                   hasAndCode =  hasAndCode && RbacCheckManager.instance().hasRbac(rbacCodes, childRes);
                }
            }
            if(hasOrCode == null){
                hasOrCode = hasAndCode;
            }else{
                hasOrCode = hasOrCode||hasAndCode;
            }
        }
        if(hasOrCode == null){
            hasOrCode = false;
        }
        return createResult(hasOrCode);

    }

    /**
     * Builds the bridge reply; for example, true gives {"result":true}.
     */
    private String createResult(boolean aBoolean){
        JSONObject data = new JSONObject();
        try {
            data.put("result", aBoolean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
