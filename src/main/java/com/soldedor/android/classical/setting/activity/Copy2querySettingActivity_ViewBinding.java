/*
 * Butter Knife binder for Copy2querySettingActivity. The constructor assigns the toolbar, both
 * switches, the display-result row and the three permission views to the activity's fields. It
 * finds each one by id in the source view and checks its type. unbind sets the same seven fields
 * back to null and then drops the target. The activity must have these fields set before
 * onCreateInit uses them.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;

public class Copy2querySettingActivity_ViewBinding<T extends Copy2querySettingActivity> implements Unbinder {
    protected T target;

    @UiThread
    public Copy2querySettingActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each typed lookup throws if the id is missing from the layout or the view is not of the
        // expected class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
        // The switches and permission views are looked up by the activity's @BindView ids.
        target.mSwitchEnableCopy2query = Utils.findRequiredViewAsType(source, R.id.switch_enable_copy2query, "field 'mSwitchEnableCopy2query'", SwitchCompat.class);
        target.mLlDisplayResult = Utils.findRequiredViewAsType(source, R.id.ll_display_result, "field 'mLlDisplayResult'", LinearLayout.class);
        // The id is used exactly as spelled in the activity's annotation.
        target.mSwitchDisplayResult = Utils.findRequiredViewAsType(source, R.id.swich_display_result, "field 'mSwitchDisplayResult'", SwitchCompat.class);
        target.mRlPermission = Utils.findRequiredViewAsType(source, R.id.rl_permission, "field 'mRlPermission'", RelativeLayout.class);
        target.mTvPermissionSetting = Utils.findRequiredViewAsType(source, R.id.tv_permission_setting, "field 'mTvPermissionSetting'", TextView.class);
        target.mTvPermissionWarning = Utils.findRequiredViewAsType(source, R.id.tv_permission_warning, "field 'mTvPermissionWarning'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mSwitchEnableCopy2query = null;
        target.mLlDisplayResult = null;
        target.mSwitchDisplayResult = null;
        target.mRlPermission = null;
        target.mTvPermissionSetting = null;
        target.mTvPermissionWarning = null;

        // Dropping the target lets the activity be collected even if this binder object is still
        // held.
        this.target = null;
    }
}
