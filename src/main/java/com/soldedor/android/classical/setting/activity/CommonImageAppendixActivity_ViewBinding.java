package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.android.sdp.common.photoviewpager.view.SubsamplingScaleImageView;

/**
 * Butter Knife binder for CommonImageAppendixActivity. The constructor finds each of the five
 * annotated views in the source view by id and assigns it to the activity's field. unbind sets
 * those fields back to null.
 */
public class CommonImageAppendixActivity_ViewBinding<T extends CommonImageAppendixActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CommonImageAppendixActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Required lookups throw if the layout lacks the id, so a layout change fails here at bind
        // time.
        target.mToobar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToobar'", CommonToolBar.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        target.mIvAppendix = Utils.findRequiredViewAsType(source, R.id.iv_appendix, "field 'mIvAppendix'", SubsamplingScaleImageView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.common_loading, "field 'mLoadingView'");
        target.mLoadFailView = Utils.findRequiredView(source, R.id.common_load_fail, "field 'mLoadFailView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first unbind, target is null, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToobar = null;
        target.mTitleTv = null;
        target.mIvAppendix = null;
        target.mLoadingView = null;
        target.mLoadFailView = null;

        this.target = null;
    }
}
