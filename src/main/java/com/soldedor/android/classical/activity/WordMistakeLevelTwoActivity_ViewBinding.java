/*
 * Butter Knife binding for the two-level list screen. The constructor fills seven activity fields
 * from source: left and right recyclers, the title, loading and retry panels, the swipe-refresh
 * layout and a container. Clicks on iv_back go through a debouncing listener to the activity's
 * onClick. unbind nulls every field, detaches that listener and clears target, so it can run only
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

public class WordMistakeLevelTwoActivity_ViewBinding<T extends WordMistakeLevelTwoActivity> implements Unbinder {
    protected T target;

    /**
     * Back view kept for unbind, which removes its listener.
     */
    private View view2131689714;

    @UiThread
    public WordMistakeLevelTwoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mRecyclerViewLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mRecyclerViewLeft'", RecyclerView.class);
        target.mRecyclerViewRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRecyclerViewRight'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.rl_loading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rl_loading'", RelativeLayout.class);
        target.rl_retry = Utils.findRequiredViewAsType(source, R.id.rl_retry, "field 'rl_retry'", RelativeLayout.class);
        target.srl_refresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srl_refresh'", SwipeRefreshLayout.class);
        // The container is bound as a plain View with no type check, unlike the typed lookups
        // above.
        target.ll_container = Utils.findRequiredView(source, R.id.ll_container, "field 'll_container'");
        // Only iv_back is wired; other views here get no listener from this binding.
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
        // Repeated unbind throws because target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerViewLeft = null;
        target.mRecyclerViewRight = null;
        target.mTvTitle = null;
        target.rl_loading = null;
        target.rl_retry = null;
        target.srl_refresh = null;
        target.ll_container = null;

        view2131689714.setOnClickListener(null);
        view2131689714 = null;

        this.target = null;
    }
}
