/*
 * Fetches this component's RBAC resource result and checks whether a given resource is allowed.
 * Only the first emitted result is taken, on the Android main thread. An error reaches the
 * listener as a null result, which isEnableResource treats as not allowed.
 */
package com.nd.pbl.pblcomponent.base.util;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.Set;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RbacResourceManager {


    public interface RbacResourceListener{
        void onSuccessCallback(RbacResult rbacResult);
    }
    /**
     * 获取资源权限
     */
    public static Subscription setResourcesWithCmpNameObservable(final RbacResourceListener listener) {
        // The returned Subscription lets the caller unsubscribe before the single result arrives.
        return RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable("com.nd.pbl.pblcomponent").observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(new Subscriber<RbacResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onSuccessCallback(null);
                }
            }

            @Override
            public void onNext(RbacResult rbacResult) {
                if (listener != null) {
                    listener.onSuccessCallback(rbacResult);
                }
            }
        });
    }

    /**
     * 评测使用是否对该资源开放
     */
    public static boolean isEnableResource(RbacResult rbacResult, String resource) {
        boolean isEnable = false;
        if (rbacResult != null) {
            int resultCode = rbacResult.getResultCode();
            Set<String> resourceSet = rbacResult.getResultResources();
            // Allowed when RbacResult.isEnable reports false for the code, or the user is a guest,
            // or the resource is in the result's set. A null result is never allowed.
            boolean isSet = !RbacResult.isEnable(resultCode) || UCManager.getInstance().isGuest() || (resourceSet != null && resourceSet.contains(resource));
            isEnable = isSet;
        }
        return isEnable;
    }
}
