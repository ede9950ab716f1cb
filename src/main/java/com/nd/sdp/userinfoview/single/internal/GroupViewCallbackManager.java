/*
 * Keeps one process-wide list of GroupViewCallback listeners, reached through the lazily built
 * instance returned by get(). Listeners are added and removed by reference. Each dispatch method
 * calls every registered listener in the order it was added and passes its arguments through
 * unchanged.
 */
package com.nd.sdp.userinfoview.single.internal;

import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupViewCallbackManager {
    private static volatile GroupViewCallbackManager singleton = null;
    public GroupViewCallbackManager() {
    }


    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock makes concurrent first calls build only one.
     */
    public static GroupViewCallbackManager get() {
        if (singleton == null) {
            synchronized (GroupViewCallbackManager.class) {
                if (singleton == null) {
                    singleton = new GroupViewCallbackManager();

                }
            }
        }
        return singleton;
    }
    private List<GroupViewCallback> mGroupViewCallbackList = new ArrayList<>();

    public void addGroupViewCallback(GroupViewCallback groupViewCallback) {
        // The list is created with the manager, so dispatching or removing before any add is a
        // no-op.
        mGroupViewCallbackList.add(groupViewCallback);
    }
    public void callbackGroupDMUserInfo(boolean isDefault, DMUserInfo dmUserInfo){
        for (GroupViewCallback groupViewCallback : mGroupViewCallbackList){
            groupViewCallback.groupDMUserInfoCallback(isDefault,dmUserInfo);
        }
    }

    public void callbackGroupDMUserInfoFail(String component, long uid, Map<String, String> extParam){
        for (GroupViewCallback groupViewCallback : mGroupViewCallbackList){
            groupViewCallback.groupDMUserInfoFailCallback(component, uid, extParam);
        }
    }
    /**
     * Matches by reference, not equals, and keeps scanning after a match, so a listener added
     * twice is removed from both places; removing through the iterator avoids a
     * ConcurrentModificationException.
     */
    public void removeCallback(GroupViewCallback groupViewCallback){
        Iterator<GroupViewCallback> iter = mGroupViewCallbackList.iterator();
        while(iter.hasNext()) {
            GroupViewCallback callback = iter.next();
            if (callback == groupViewCallback){
                iter.remove();
            }
        }
    }

}
