/*
 * Hands AppendixInfoActivity its title text view and appendix list view, found by id in the given
 * root view. unbind clears them again.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.soldedor.android.classical.R;

/**
 * Binds the views of AppendixInfoActivity by id.
 */
public class AppendixInfoActivity_ViewBinding<T extends AppendixInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Both views are required. Utils.findRequiredViewAsType fails if a view with that id is
     * missing or has another type, and the quoted field name appears in its message.
     */
    @UiThread
    public AppendixInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.alertTitle, "field 'mTvTitle'", TextView.class);
        target.mLvAppendix = Utils.findRequiredViewAsType(source, R.id.topPanel, "field 'mLvAppendix'", ListView.class);
    }

    /**
     * Sets the fields to null so the activity no longer holds its views. A second call throws,
     * because target is already null by then.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvTitle = null;
        target.mLvAppendix = null;
        this.target = null;
    }
}
