/*
 * Binds AppendixFragment's view fields by looking up each id in the source view, casting where a
 * type is given, and nulls them again in unbind. The constructor runs on the UI thread against the
 * inflated layout. unbind works once, because it clears target and a second call throws.
 */
package com.soldedor.android.classical.setting.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class AppendixFragment_ViewBinding<T extends AppendixFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AppendixFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type, and the
        // quoted field name is used in that error.
        target.ll_loading = Utils.findRequiredViewAsType(source, R.id.common_loading, "field 'll_loading'", LinearLayout.class);
        target.ll_retry = Utils.findRequiredViewAsType(source, R.id.common_load_fail, "field 'll_retry'", LinearLayout.class);
        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
        // Looked up without a type, so the field receives a plain View.
        target.ll_appendix_content = Utils.findRequiredView(source, R.id.ll_appendix_content, "field 'll_appendix_content'");
        target.mRecyclerViewiew = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerViewiew'", RecyclerView.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and fails immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping these references lets the views be garbage-collected once nothing else holds
        // them.
        target.ll_loading = null;
        target.ll_retry = null;
        target.srl_refresh = null;
        target.ll_appendix_content = null;
        target.mRecyclerViewiew = null;

        this.target = null;
    }
}
