/*
 * Finds the four views of an IndexEmptyWordActivity by id inside the source view, casts each to
 * its field's type and stores it on the target; unbind() nulls those fields again.
 */
package com.soldedor.android.classical.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nd.pbl.pblcomponent.R;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.LoadingView;

/**
 * Binds the views of IndexEmptyWordActivity by id.
 */
public class IndexEmptyWordActivity_ViewBinding<T extends IndexEmptyWordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public IndexEmptyWordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time when the id is absent or the view has another
        // type; the quoted field name appears in that error.
        target.commonToolBar = Utils.findRequiredViewAsType(source, R.id.AR_FILL, "field 'commonToolBar'", CommonToolBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.nd.smartcan.appfactory.demo.R.id.rv_right, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, com.soldedor.android.classical.R.id.spacer, "field 'mLoadingView'", LoadingView.class);
        target.mLoadFailView = Utils.findRequiredViewAsType(source, com.soldedor.android.classical.R.id.ll_cancle_layout, "field 'mLoadFailView'", View.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonToolBar = null;
        target.mRecyclerView = null;
        target.mLoadingView = null;
        target.mLoadFailView = null;
        this.target = null;
    }
}
