/*
 * Wires the views of a SettingFragment's inflated layout into the fragment's fields and routes
 * clicks on seven rows to fragment methods, under Butter Knife's Unbinder contract. The
 * constructor looks up each required view by id in source, checks its type and assigns it to a
 * field on target. For the seven clickable rows it also keeps the view in a private field and
 * attaches a debouncing listener that calls the matching start method. unbind must follow the
 * constructor and may run only once: it nulls every bound field, detaches the seven listeners and
 * clears target, so a second call throws.
 */
package com.soldedor.android.classical.setting.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled; set in the constructor and cleared by unbind, which treats
     * null here as already unbound.
     */
    protected T target;

    /**
     * Row views that carry click listeners, kept only so unbind can detach each listener; the
     * fragment's own fields are nulled separately.
     */
    private View headClickView;
    private View collectClickView;
    private View activateClickView;
    private View downloadClickView;
    private View feedBackClickView;
    private View settingClickView;
    private View productClickView;
    @UiThread
    public SettingFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so a layout lacking
        // rt_setting_head fails with a message naming what needed it.
        view = Utils.findRequiredView(source, R.id.rt_setting_head, "field 'mRlHead' and method 'startPersonal'");
        // castView checks that the found view is a RelativeLayout and reports the field name if it
        // is not.
        target.mRlHead = Utils.castView(view, R.id.rt_setting_head, "field 'mRlHead'", RelativeLayout.class);
        headClickView = view;
        // The listener captures the final target parameter, not this.target, so it would still
        // call the fragment after unbind clears the field; that is why unbind removes each
        // listener itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.startPersonal();
            }
        });
        // Views without click handlers are found and type-checked in one step.
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        // Each clickable row repeats the same steps: find, cast to the field type, remember the
        // view, attach a listener that calls one fragment method.
        view = Utils.findRequiredView(source, R.id.rt_setting_collection, "field 'mRlCollect' and method 'startCollect'");
        target.mRlCollect = Utils.castView(view, R.id.rt_setting_collection, "field 'mRlCollect'", RelativeLayout.class);
        collectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.startCollect();
            }
        });
        target.mIvCollectUpdate = Utils.findRequiredViewAsType(source, R.id.iv_collect_update, "field 'mIvCollectUpdate'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rt_setting_activate, "field 'mRlActivate' and method 'startPayActivate'");
        target.mRlActivate = Utils.castView(view, R.id.rt_setting_activate, "field 'mRlActivate'", RelativeLayout.class);
        activateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.startPayActivate();
            }
        });
        target.mTvActivate = Utils.findRequiredViewAsType(source, R.id.tv_activate, "field 'mTvActivate'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rt_setting_package, "field 'mRlDownload' and method 'startPackageDownload'");
        target.mRlDownload = Utils.castView(view, R.id.rt_setting_package, "field 'mRlDownload'", RelativeLayout.class);
        downloadClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.startPackageDownload();
            }
        });
        target.mIvDownloadUpdate = Utils.findRequiredViewAsType(source, R.id.iv_download_update, "field 'mIvDownloadUpdate'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rt_setting_feedback, "field 'mRlFeedBack' and method 'startFeedBack'");
        target.mRlFeedBack = Utils.castView(view, R.id.rt_setting_feedback, "field 'mRlFeedBack'", RelativeLayout.class);
        feedBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.startFeedBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.rt_setting, "field 'mRlSettings' and method 'startSetting'");
        target.mRlSettings = Utils.castView(view, R.id.rt_setting, "field 'mRlSettings'", RelativeLayout.class);
        settingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.startSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.rt_setting_product, "field 'mRlProduct' and method 'startSettingProduct'");
        target.mRlProduct = Utils.castView(view, R.id.rt_setting_product, "field 'mRlProduct'", RelativeLayout.class);
        productClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            {
                if (Boolean.FALSE) System.out.println(Hack.class);
            }

            @Override
            public void doClick(View p0) {
                target.startSettingProduct();
            }
        });
        // Dividers are bound as plain View, with no type check.
        target.mDivider1 = Utils.findRequiredView(source, R.id.v_divider_1, "field 'mDivider1'");
        target.mDivider2 = Utils.findRequiredView(source, R.id.v_divider_2, "field 'mDivider2'");
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'mLoadingView'", LinearLayout.class);
        target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", LinearLayout.class);
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the fragment's references to this view tree, so the tree can be
        // reclaimed once the fragment's view is gone.
        target.mRlHead = null;
        target.mIvHead = null;
        target.mTvName = null;
        target.mRlCollect = null;
        target.mIvCollectUpdate = null;
        target.mRlActivate = null;
        target.mTvActivate = null;
        target.mRlDownload = null;
        target.mIvDownloadUpdate = null;
        target.mRlFeedBack = null;
        target.mRlSettings = null;
        target.mRlProduct = null;
        target.mDivider1 = null;
        target.mDivider2 = null;
        target.mLoadingView = null;
        target.mCancelBtn = null;

        // Each listener holds the fragment through the captured target, so it is removed before
        // the stored view reference is dropped.
        headClickView.setOnClickListener(null);
        headClickView = null;
        collectClickView.setOnClickListener(null);
        collectClickView = null;
        activateClickView.setOnClickListener(null);
        activateClickView = null;
        downloadClickView.setOnClickListener(null);
        downloadClickView = null;
        feedBackClickView.setOnClickListener(null);
        feedBackClickView = null;
        settingClickView.setOnClickListener(null);
        settingClickView = null;
        productClickView.setOnClickListener(null);
        productClickView = null;

        // Clearing target last is what makes the check above reject a repeated call.
        this.target = null;
    }
}
