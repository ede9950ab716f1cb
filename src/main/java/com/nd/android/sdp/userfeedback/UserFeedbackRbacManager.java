/*
 * Caches RBAC resource sets per component id and answers permission checks against them.
 * checkRbacAsync lets guests through at once. Otherwise it takes the first result for the
 * component from RbacManager: an enabled result is cached and answered with checkRbac, while a
 * disabled one reports true. logOutEvent calls clear to drop all cached sets.
 */
package com.nd.android.sdp.userfeedback;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.RbacManager;
import com.nd.social.rbac.bean.RbacResult;

import java.util.HashMap;
import java.util.Set;

import rx.Subscriber;

public class UserFeedbackRbacManager {
    private static final String TAG = "UserFeedbackRbacManager";
    private static UserFeedbackRbacManager mManager;
    /**
     * Maps component id to its resource codes; put replaces any earlier set.
     */
    private HashMap<String, Set<String>> mRbacCache = new HashMap<>();

    private UserFeedbackRbacManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static UserFeedbackRbacManager instance() {
        if (mManager == null) {
            synchronized (UserFeedbackRbacManager.class) {
                if (mManager == null) {
                    mManager = new UserFeedbackRbacManager();
                }
            }
        }
        return mManager;
    }

    public void put(String componentId, Set<String> result) {
        mRbacCache.put(componentId, result);
    }

    public void clear() {
        mRbacCache.clear();
    }

    /**
     * A leading ! inverts the test. With set {x}, code x gives true and !x gives false; with no
     * cached set or an empty one, x gives false and !x gives true.
     */
    public boolean checkRbac(String component, String code) {
        Set<String> set = mRbacCache.get(component);
        return code.startsWith("!") ? !hasCode(set, code.substring(1)) : hasCode(set, code);
    }

    private boolean hasCode(Set<String> set, String code) {
        return set != null && set.size() != 0 ? set.contains(code) : false;
    }

    public void checkRbacAsync(final String component, final String code, final RbacCheckCallback callback) {
        if (UCManager.getInstance().isGuest()) {
            callback.onResult(true);
            return;
        }

        // take(1) ends the subscription after the first result, so the callback runs at most once
        // per check. If the source completes with no result, neither callback method runs.
        RbacManager.instance().getResourceManager().
                getResourcesWithCmpNameObservable(component).
                take(1).
                subscribe(new Subscriber<RbacResult>() {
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
                        Logger.e(TAG, e.getMessage());
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(RbacResult rbacResult) {
                        Logger.d(TAG, "Update rbac success. ");
                        if (RbacResult.isEnable(rbacResult.getResultCode())) {
                            Set<String> resultSet = rbacResult.getResultResources();
                            UserFeedbackRbacManager.instance().put(component, resultSet);
                            callback.onResult(checkRbac(component, code));
                        } else {
                            callback.onResult(true);
                        }
                    }
                });
    }

    /**
     * Subclasses must implement onResult; onError does nothing unless overridden.
     */
    abstract static class RbacCheckCallback {

        RbacCheckCallback() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        protected void onError(Throwable e) {
        }

        protected abstract void onResult(boolean hasRbac);
    }
}
