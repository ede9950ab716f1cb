/*
 * Butter Knife binding for the article screen. The constructor looks up each required view in
 * source, stores it in the activity's fields and wires the back control to the activity's onClick.
 * unbind reverses this: it nulls the fields, detaches the listener and clears target. A second
 * unbind call therefore throws.
 */
package com.soldedor.android.classical.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.AlignTextView;
import com.soldedor.android.classical.view.HTMLViewForImg;
import com.nd.sdp.imapp.fix.Hack;

public class WordMistakeArticleActivity_ViewBinding<T extends WordMistakeArticleActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the same back view it was set on.
     */
    private View view2131690008;

    @UiThread
    public WordMistakeArticleActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the layout lacks the id or the
        // view has another type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvHtml = Utils.findRequiredViewAsType(source, R.id.tv_explanation_html, "field 'mTvHtml'", HTMLViewForImg.class);
        target.mTvAlign = Utils.findRequiredViewAsType(source, R.id.tv_explanation_align, "field 'mTvAlign'", AlignTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'onClick'");
        view2131690008 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                // The debouncing listener drops rapid repeat clicks and forwards the rest to the
                // activity.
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
        // target is nulled at the end of unbind, so this guard rejects a repeated call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mTvHtml = null;
        target.mTvAlign = null;

        view2131690008.setOnClickListener(null);
        view2131690008 = null;

        this.target = null;
    }
}
