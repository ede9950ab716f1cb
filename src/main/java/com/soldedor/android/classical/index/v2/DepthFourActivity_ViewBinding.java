/*
 * Binds the views of DepthFourActivity's layout with Butter Knife. The constructor looks up each
 * view by id in source and assigns it to a field of target. unbind sets those same fields back to
 * null. Construction must come first, and unbind may run only once.
 */
package com.soldedor.android.classical.index.v2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.view.ExpandListView;
import com.soldedor.android.classical.index.view.FlowTabView;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.soldedor.android.classical.view.xtablayout.XTabLayout;
import com.nd.sdp.imapp.fix.Hack;

public class DepthFourActivity_ViewBinding<T extends DepthFourActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DepthFourActivity_ViewBinding(T target, View source) {
        // The target is kept so that unbind clears the same instance that was filled.
        this.target = target;

        // Throws when the id is absent or the view has another type. The quoted field name goes
        // into that error message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTitleBar'", CommonToolBar.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", RelativeLayout.class);
        target.mListViewLeft = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'mListViewLeft'", ExpandListView.class);
        target.mFlowTabView = Utils.findRequiredViewAsType(source, R.id.flowTabView, "field 'mFlowTabView'", FlowTabView.class);
        target.mRvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRvRight'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingView.class);
        target.mLlCommonLoadFail = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'mLlCommonLoadFail'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.xTabLayout, "field 'mTabLayout'", XTabLayout.class);
        // Bound without a type, so this field is a plain View.
        target.mLeftDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'mLeftDivider'");
        target.mReadGuideView = Utils.findRequiredView(source, R.id.guide_reader_home_ll, "field 'mReadGuideView'");
        target.mOverlayIv = Utils.findRequiredViewAsType(source, R.id.iv_overlay_reader_home_bg, "field 'mOverlayIv'", ImageView.class);
        target.mDismissBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_dismiss_reader_home_btn, "field 'mDismissBtnIv'", ImageView.class);
        target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mLlContent = null;
        target.mListViewLeft = null;
        target.mFlowTabView = null;
        target.mRvRight = null;
        target.mLoadingView = null;
        target.mLlCommonLoadFail = null;
        target.mTabLayout = null;
        target.mLeftDivider = null;
        target.mReadGuideView = null;
        target.mOverlayIv = null;
        target.mDismissBtnIv = null;
        target.mDivider = null;

        // Marks the binding as cleared, which arms the check above.
        this.target = null;
    }
}
