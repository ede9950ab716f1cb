/*
 * Hands UseProtocolActivity its toolbar and the web view, found by id in the given root view. The
 * ids come from two resource classes, and the second one is written with its full name because
 * only one R can be imported.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.nd.pbl.pblcomponent.R;
import com.soldedor.android.classical.view.CommonToolBar;

/**
 * Binds the views of UseProtocolActivity by id.
 */
public class UseProtocolActivity_ViewBinding<T extends UseProtocolActivity> implements Unbinder {
    protected T target;

    /**
     * Looks up both views right away, so a layout without either id fails when the activity is
     * bound, not later on first use.
     */
    @UiThread
    public UseProtocolActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.AR_FILL, "field 'mToolbar'", CommonToolBar.class);
        target.mWebView = Utils.findRequiredViewAsType(source, com.soldedor.android.classical.R.id.list_item, "field 'mWebView'", WebView.class);
    }

    /**
     * Clears both fields and target. Any second call throws, because the bindings are already
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mWebView = null;
        this.target = null;
    }
}
