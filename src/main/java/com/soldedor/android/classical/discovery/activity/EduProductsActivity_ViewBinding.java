/*
 * Binds an EduProductsActivity: the constructor looks up two views in the source view by id and
 * stores them in the activity's toolbar and list fields, and unbind clears both fields along with
 * the held activity. The binding is meant to be built once and unbound once.
 */
package com.soldedor.android.classical.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nd.smartcan.appfactory.demo.R;
import com.soldedor.android.classical.view.CommonToolBar;

/**
 * Binds the views of EduProductsActivity by id.
 */
public class EduProductsActivity_ViewBinding<T extends EduProductsActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EduProductsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when no view has this id or the view
        // is not a CommonToolBar, so a layout without it fails here.
        target.mToolBar = Utils.findRequiredViewAsType(source, com.nd.pbl.pblcomponent.R.id.AR_FILL, "field 'mToolBar'", CommonToolBar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding is unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolBar = null;
        target.mListView = null;
        // Dropping the reference stops the binding from holding on to a finished activity.
        this.target = null;
    }
}
