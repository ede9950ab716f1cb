/*
 * Binds six views of DepthTwoActivity's layout, found by id under the source view, into the
 * activity's fields, and clears them again in unbind. The constructor must run first. unbind then
 * nulls every field it set and the target, and a second unbind throws.
 */
package com.soldedor.android.classical.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;
import com.nd.sdp.imapp.fix.Hack;

public class DepthTwoActivity_ViewBinding<T extends DepthTwoActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DepthTwoActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups throw if an id is missing under source or the found view is not of the requested
        // class. A layout change therefore fails here at bind time rather than later.
        target.mRecyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mRecyclerViewLeft'", RecyclerView.class);
        target.mRecyclerViewRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRecyclerViewRight'", RecyclerView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonToolBar.class);
        // ll_container is typed only as View, so it gets no cast.
        target.ll_container = Utils.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingView.class);
        target.mLlCommonLoadFail = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'mLlCommonLoadFail'", LinearLayout.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // This guard is reached with null only after a previous unbind has run.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerViewLeft = null;
        target.mRecyclerViewRight = null;
        target.mTitleBar = null;
        target.ll_container = null;
        target.mLoadingView = null;
        target.mLlCommonLoadFail = null;

        // Clearing target last is what makes the check above reject a repeated call.
        this.target = null;
    }
}
