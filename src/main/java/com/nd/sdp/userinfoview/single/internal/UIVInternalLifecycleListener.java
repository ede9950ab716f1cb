/*
 * A LifecycleListener that holds lists of UserInfoView and rebinds them when new user info
 * arrives. updatedData binds the data to each list whose first view's key matches the info's uid,
 * component and extra params. It then either logs or raises a refresh-finished event. On destroy
 * it drops all lists and unregisters itself from the shared LifecycleListenerManager.
 */
package com.nd.sdp.userinfoview.single.internal;

import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.single.UserInfoView;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.view.IUserInfoViewInternal;
import com.nd.sdp.userinfoview.single.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class UIVInternalLifecycleListener implements LifecycleListener{
    private List<List<UserInfoView>> mViewInternalList;

    public UIVInternalLifecycleListener (){
        mViewInternalList = new ArrayList<>();
    }

    public void addUIVInternalList(List<UserInfoView> internalList){
        mViewInternalList.add(internalList);
    }

    public List<List<UserInfoView>> getViewInternalList(){
        return mViewInternalList;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        mViewInternalList.clear();
        LifecycleListenerManager.get().removeLifecycleListener(this);
    }

    /**
     * Only the first view of each non-empty list is checked, so a list is treated as sharing one
     * key; that view must implement IUserInfoViewInternal or the cast throws ClassCastException. A
     * list is skipped as soon as its uid, component or extra params differ.
     */
    public void updatedData(DMUserInfo dmUserInfo){
        for (List<UserInfoView> list : mViewInternalList){
            if (!list.isEmpty()){
                IUserInfoViewInternal lSampleUserInfoViewInternal = (IUserInfoViewInternal)list.get(0);
                if (lSampleUserInfoViewInternal.getInfoKey().getUid() != dmUserInfo.getUid()) continue;
                if (!lSampleUserInfoViewInternal.getInfoKey().getComponent().equals(dmUserInfo.getComponentId())) continue;
                if (!lSampleUserInfoViewInternal.getInfoKey().getExtraParams().equals(dmUserInfo.getExtraParam())) continue;
                Util.viewBindData(list, (List<DBUserInfo>) dmUserInfo.getUserInfoItemList());
            }
        }
        // Requests whose source type is "normal" are only logged; any other source type, including
        // null, fires the refresh-finished event with the uid as a string.
        if ("normal".equals(dmUserInfo.getRequestSourceType())){
            UserInfoViewDagger.instance.getUserInfoViewCmp().iLog().d("UIVInternalLifecycle","NORMAL GET DATA");
        } else {
            Util.triggerRefreshFinishEvent(true,String.valueOf(dmUserInfo.getUid()),dmUserInfo.getRequestSourceType());
        }
    }

}
