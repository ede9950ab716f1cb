/*
 * Binds the views of DepthThreeFourActivity's layout into the activity's fields and clears them
 * again. The constructor finds each view by id under the source view and assigns it to the target.
 * unbind nulls the same fields and then drops the target. It must follow construction and can
 * succeed only once.
 */
package com.soldedor.android.classical.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.view.ExpandListView;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.nd.sdp.imapp.fix.Hack;

public class DepthThreeFourActivity_ViewBinding<T extends DepthThreeFourActivity> implements Unbinder {
    /**
     * Set only from construction until unbind. Its being null afterwards is how a repeated unbind
     * is detected.
     */
    protected T target;

    @UiThread
    public DepthThreeFourActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent under source or the view is of another class. The
        // quoted string names the field in that message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTitleBar'", CommonToolBar.class);
        target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
        target.mListViewLeft = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'mListViewLeft'", ExpandListView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout_word_index, "field 'mTabLayout'", TabLayout.class);
        target.mRightListView = Utils.findRequiredViewAsType(source, R.id.lv_words_content, "field 'mRightListView'", ListView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingView.class);
        target.mLlCommonLoadFail = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'mLlCommonLoadFail'", LinearLayout.class);
        // These two fields are bound as plain View, so no type check or cast applies to them.
        target.mViewLeftDivider = Utils.findRequiredView(source, R.id.view_left_divider, "field 'mViewLeftDivider'");
        target.mReadGuideView = Utils.findRequiredView(source, R.id.guide_reader_home_ll, "field 'mReadGuideView'");
        target.mOverlayIv = Utils.findRequiredViewAsType(source, R.id.iv_overlay_reader_home_bg, "field 'mOverlayIv'", ImageView.class);
        target.mDismissBtnIv = Utils.findRequiredViewAsType(source, R.id.iv_dismiss_reader_home_btn, "field 'mDismissBtnIv'", ImageView.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBar = null;
        target.mLlContent = null;
        target.mListViewLeft = null;
        target.mTabLayout = null;
        target.mRightListView = null;
        target.mLoadingView = null;
        target.mLlCommonLoadFail = null;
        target.mViewLeftDivider = null;
        target.mReadGuideView = null;
        target.mOverlayIv = null;
        target.mDismissBtnIv = null;

        // Clearing target last leaves this binding holding no reference to the activity.
        this.target = null;
    }
}
