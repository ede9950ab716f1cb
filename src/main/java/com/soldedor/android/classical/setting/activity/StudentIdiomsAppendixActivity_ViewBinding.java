/*
 * Hands StudentIdiomsAppendixActivity its toolbar and its two list views, one for the index and
 * one for the content. The ids come from more than one resource class, each named in full where it
 * is used, and unbind clears the fields.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nd.smartcan.appfactory.demo.R;
import com.soldedor.android.classical.view.CommonToolBar;

/**
 * Binds the views of StudentIdiomsAppendixActivity by id.
 */
public class StudentIdiomsAppendixActivity_ViewBinding<T extends StudentIdiomsAppendixActivity> implements Unbinder {
    protected T target;

    /**
     * Each view is required to exist with the stated type. If one is missing, the binding fails at
     * this point instead of leaving a field null.
     */
    @UiThread
    public StudentIdiomsAppendixActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, com.nd.pbl.pblcomponent.R.id.AR_FILL, "field 'mToolBar'", CommonToolBar.class);
        target.mLvIndex = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mLvIndex'", ListView.class);
        target.mLvContent = Utils.findRequiredViewAsType(source, R.id.view_item_divide, "field 'mLvContent'", ListView.class);
    }

    /**
     * Setting the three fields and target to null lets the views be freed with the activity.
     * Calling it twice throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBar = null;
        target.mLvIndex = null;
        target.mLvContent = null;
        this.target = null;
    }
}
