/*
 * Butter Knife view binding for RecommendListActivity. The constructor looks up each view id in
 * the source view and stores it in the matching activity field. unbind nulls those fields and
 * drops the target, and a second unbind call throws.
 */
package com.soldedor.android.classical.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.app.factory.dictionary.wenyanwen.R;

public class RecommendListActivity_ViewBinding<T extends RecommendListActivity> implements Unbinder {

    protected T target;

    @UiThread
    public RecommendListActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted name is used only in that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
        target.ll_loading = Utils.findRequiredViewAsType(source, R.id.common_loading, "field 'll_loading'", LinearLayout.class);
        target.ll_retry = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'll_retry'", LinearLayout.class);
        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
        target.mRvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'mRvRecommend'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; the binding cannot be cleared twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mToolbar = null;
        target.ll_loading = null;
        target.ll_retry = null;
        target.srl_refresh = null;
        target.mRvRecommend = null;

        // Dropping the target also lets a repeat unbind be detected.
        this.target = null;
    }
}
