/*
 * Hands AccountFragment its user name text, toolbar and logout text, and makes a click on one view
 * call target.onLogout(). That clicked view is kept so unbind can detach its listener. The ids
 * come from several resource classes.
 */
package com.soldedor.android.classical.setting.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.nd.pbl.pblcomponent.R;
import com.soldedor.android.classical.view.CommonToolBar;

/**
 * Binds the views and click handlers of AccountFragment by id.
 */
public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
    protected T target;

    /**
     * The view that has the logout click listener, kept only so unbind can remove the listener.
     */
    private View view0;

    /**
     * The local variable view is reused for each view that gets a listener. The view is then
     * copied into view0 before the listener is set.
     */
    @UiThread
    public AccountFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tvUserName = Utils.findRequiredViewAsType(source, com.nd.smartcan.appfactory.demo.R.id.iv_loading_bg, "field 'tvUserName'", TextView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.AR_FILL, "field 'mToolBar'", CommonToolBar.class);
        target.mTvLogout = Utils.findRequiredViewAsType(source, com.nd.sdp.android.ndpayment.R.id.iv_loading, "field 'mTvLogout'", TextView.class);
        view = Utils.findRequiredView(source, R.id.defSelect_btn_enter, "method 'onLogout'");
        view0 = view;
        // Butter Knife's debouncing listener filters rapid repeated clicks, so a quick double tap
        // should not call onLogout twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogout();
            }
        });
    }

    /**
     * Besides clearing the fields, it removes the click listener. Without that, the view would
     * keep a reference to the fragment through the anonymous listener. A second call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvUserName = null;
        target.mToolBar = null;
        target.mTvLogout = null;
        view0.setOnClickListener(null);
        view0 = null;
        this.target = null;
    }
}
