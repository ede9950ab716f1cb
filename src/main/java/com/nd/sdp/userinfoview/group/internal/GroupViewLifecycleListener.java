/*
 * Per-context listener that holds the group views of one screen and applies loaded user info to
 * them. GroupViewCallback results are matched to views by component, uid and flattened extra
 * params. Matching rows are turned into particle views, reusing existing ones by type, and passed
 * to the view's ready method. DataSourceUpdateObserver reads the same list through
 * getGroupViewList. onDestroy empties the list and unregisters this listener from both managers.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.ent.EntLog;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.internal.GroupViewCallback;
import com.nd.sdp.userinfoview.single.internal.GroupViewCallbackManager;
import com.nd.sdp.userinfoview.single.internal.LifecycleListenerManager;
import com.nd.sdp.userinfoview.single.internal.view.types.IFactory;
import com.nd.sdp.userinfoview.single.internal.view.types.IParticle;
import com.nd.sdp.userinfoview.single.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GroupViewLifecycleListener implements LifecycleListener, GroupViewCallback {

    public static final String TAG = "GroupLifecycleListener";

    @Inject
    ILog mILog;

    @Inject
    IFactory mIFactory;

    /**
     * Duplicates are kept out by addGroupView, which compares with contains, so with equals.
     */
    private List<UserInfoGroupView> mGroupViewList;

    /**
     * The constructor is package-private. Injection supplies mILog and mIFactory, which the
     * callbacks and the particle lookup use.
     */
    GroupViewLifecycleListener() {
        UserInfoGroupDagger.instance.getUserInfoGroupCmp().inject(this);
        mGroupViewList = new ArrayList<>();
    }

    public void addGroupView(UserInfoGroupView groupView) {
        if (!mGroupViewList.contains(groupView)) {
            mGroupViewList.add(groupView);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        mGroupViewList.clear();
        // Unregistering stops further lifecycle and data callbacks. The cleared list also makes
        // any late callback return early.
        LifecycleListenerManager.get().removeLifecycleListener(this);
        GroupViewCallbackManager.get().removeCallback(this);
    }

    @Override
    public void groupDMUserInfoCallback(boolean isDefault, DMUserInfo dmUserInfo) {

        if ((mGroupViewList == null) || mGroupViewList.isEmpty()) {
            return;
        }

        for (UserInfoGroupView groupView : mGroupViewList) {
            String componentId = groupView.getMyRequest().getInfoKey().getComponent();
            long uid = groupView.getMyRequest().getInfoKey().getUid();
            Map<String, String> extraParams = groupView.getMyRequest().getInfoKey().getExtraParams();

            mILog.d(TAG, "groupDMUserInfoCallback cmp=" + componentId + ", uid=" + uid + ", ext=" +
            UIVSUtil.flat(extraParams));

            if (!componentId.equals(dmUserInfo.getComponentId())) {
                continue;
            }

            if (uid != dmUserInfo.getUid()) {
                continue;
            }

            // Data for other extra params than the view's own is not for this view.
            if (!UIVSUtil.flat(extraParams).equals(UIVSUtil.flat(dmUserInfo.getExtraParam()))) {
                continue;
            }

            // Data with source type "normal" does not overwrite a view already marked updated,
            // while any other source type always applies.
            if ("normal".equals(dmUserInfo.getRequestSourceType()) && groupView.isUpdated()) {
                continue;
            }

            // This unchecked cast relies on the item list holding DBUserInfo rows.
            List<DBUserInfo> dbUserInfoList = (List<DBUserInfo>) dmUserInfo.getUserInfoItemList();
            // set removes each reused particle from the collection it receives, so only the unused
            // views remain in that collection.
            ArrayList<IParticle> iParticles = set(dbUserInfoList, groupView.getContext(),
                    groupView.getUserInfoViews());

            groupView.ready(componentId, uid, extraParams, iParticles, groupView.getUserInfoViews());

            // Default data leaves the flag clear, so the next "normal" result still replaces it.
            if (!isDefault) {
                groupView.setUpdated(true);
            }
        }

        // This fires once per callback for non-normal sources, even if no view matched. It is
        // skipped when the list is empty, because of the early return above.
        if (!"normal".equals(dmUserInfo.getRequestSourceType())) {
            Util.triggerRefreshFinishEvent(true, String.valueOf(dmUserInfo.getUid()),
                    dmUserInfo.getRequestSourceType());
        }
    }

    @Override
    public void groupDMUserInfoFailCallback(String componentId, long uid, Map<String, String> extParams) {

        if ((mGroupViewList == null) || mGroupViewList.isEmpty()) {
            return;
        }

        for (UserInfoGroupView groupView : mGroupViewList) {
            String gComponentKey = groupView.getMyRequest().getInfoKey().getComponent();
            long gUid = groupView.getMyRequest().getInfoKey().getUid();
            Map<String, String> gExtraParams = groupView.getMyRequest().getInfoKey().getExtraParams();

            mILog.d(TAG, "groupDMUserInfoFailCallback cmp="
                    + componentId + ", uid=" + uid + ", ext="
                    + UIVSUtil.flat(gExtraParams));

            // A failure reaches only views whose component, uid and flattened extras all match.
            if (gComponentKey.equals(componentId) && (gUid == uid)) {
                if (!UIVSUtil.flat(gExtraParams).equals(UIVSUtil.flat(extParams))) {
                    continue;
                }
                groupView.notifyGetDataFail();
            }
        }
    }

    List<UserInfoGroupView> getGroupViewList() {
        return mGroupViewList;
    }

    /**
     * This builds one particle per row. A row whose lookup throws is logged and skipped, so the
     * result can be shorter than infos. For example, 3 rows with one matching existing view give 1
     * reused particle and 2 created ones.
     */
    @NonNull
    private ArrayList<IParticle> set(List<DBUserInfo> infos, Context context, Collection<IParticle> userInfoViews) {
        ArrayList<IParticle> iParticles = new ArrayList<>();

        for (DBUserInfo info : infos) {
            try {
                IParticle iParticle = getIParticle(context, userInfoViews, info);
                if (iParticle != null) {
                    iParticle.setDbUserInfo(info);
                    iParticles.add(iParticle);
                }
            } catch (Exception e) {
                mILog.w(TAG, EntLog.getMessage(e), e);
            }
        }
        return iParticles;
    }

    private IParticle getIParticle(Context context, Collection<IParticle> userInfoViews, DBUserInfo info) {
        IParticle iParticle = null;

        mILog.d(TAG, "getIParticle userInfoViews viewIds=" + Util.getViewIdString(userInfoViews));

        // The first particle whose type equals the row type is reused and removed, so two rows of
        // the same type never share one view.
        if ((userInfoViews != null) && !userInfoViews.isEmpty()) {
            Iterator<IParticle> iterator = userInfoViews.iterator();
            while (iterator.hasNext()) {
                IParticle next = iterator.next();
                if (EntStringUtil.equal(next.getDbUserInfoType(), info.getType())) {
                    iParticle = next;
                    iterator.remove();
                    break;
                }
            }
        }

        if (iParticle == null) {
            // When no existing view fits, the factory creates one. If it returns null, the getView
            // call below throws and set skips the row.
            iParticle = mIFactory.get(context, info, null);
        }

        mILog.d(TAG, "getIParticle return viewId=" + iParticle.getView().getId());
        return iParticle;
    }
}
