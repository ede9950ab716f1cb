/*
 * Butter Knife binding for the discriminate list screen. The constructor fills five activity
 * fields from source: the recycler, the title, the loading and retry panels and the swipe-refresh
 * layout. It also routes clicks on iv_back through a debouncing listener to the activity's
 * onClick. unbind nulls those fields, detaches the listener and clears target, so it can run only
 * once per binding.
 */
package com.soldedor.android.classical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class WordMistakeDiscriminateActivity_ViewBinding<T extends WordMistakeDiscriminateActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the back view so unbind can detach exactly the listener set here.
     */
    private View view2131689714;

    @UiThread
    public WordMistakeDiscriminateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
        target.rl_retry = Utils.findRequiredViewAsType(source, R.id.rl_retry, "field 'rl_retry'", RelativeLayout.class);
        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
        // Only iv_back gets a listener; the activity's onClick receives it and must itself tell
        // which view was clicked.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view2131689714 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                // Reached only for clicks the debouncing base class lets through.
                target.onClick(p0);
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Set to null at the end of unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mTvTitle = null;
        target.rl_loading = null;
        target.rl_retry = null;
        target.srl_refresh = null;

        view2131689714.setOnClickListener(null);
        view2131689714 = null;

        this.target = null;
    }
}
