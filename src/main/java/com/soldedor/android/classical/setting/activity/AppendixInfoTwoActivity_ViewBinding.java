/*
 * Binds an AppendixInfoTwoActivity to its layout. The constructor finds the title TextView and the
 * appendix ListView by id and sets them on the activity. It also attaches a click listener on
 * rl_back that calls the activity's back method. unbind may run once; it clears both fields,
 * detaches that listener and drops the activity reference, and throws IllegalStateException if
 * called again.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class AppendixInfoTwoActivity_ViewBinding<T extends AppendixInfoTwoActivity> implements Unbinder {
    protected T target;

    private View viewRlBack;

    @UiThread
    public AppendixInfoTwoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLvAppendix = Utils.findRequiredViewAsType(source, R.id.lv_appendix, "field 'mLvAppendix'", ListView.class);
        // rl_back is needed only as a click target, so it is not stored on the activity;
        // viewRlBack keeps it so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.rl_back, "method 'back'");
        viewRlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void doClick(View p0) {
                target.back();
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mLvAppendix = null;

        viewRlBack.setOnClickListener(null);
        viewRlBack = null;

        this.target = null;
    }
}
