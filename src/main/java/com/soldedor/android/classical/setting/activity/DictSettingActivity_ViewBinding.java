/*
 * Connects each bound view field of DictSettingActivity to the view with the matching id in the
 * inflated layout, and attaches the copy-to-query row's click handler. The constructor assigns
 * every field and the handler, and unbind nulls the fields, detaches the handler and clears
 * target. A second unbind call therefore throws IllegalStateException.
 */
package com.soldedor.android.classical.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.view.CommonToolBar;
import com.nd.sdp.imapp.fix.Hack;

public class DictSettingActivity_ViewBinding<T extends DictSettingActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled in unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The same view as mRlCopy2query, kept here so unbind can remove its click listener after the
     * activity's field has been nulled.
     */
    private View mViewCopy2query;

    @UiThread
    public DictSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Each findRequired lookup throws when the id is absent from the layout, naming the field
        // in the message, so a renamed or removed view fails at bind time rather than later with a
        // null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", CommonToolBar.class);
        target.mView1 = Utils.findRequiredView(source, R.id.view1, "field 'mView1'");
        target.mView2 = Utils.findRequiredView(source, R.id.view2, "field 'mView2'");
        target.mView3 = Utils.findRequiredView(source, R.id.view3, "field 'mView3'");
        target.mView4 = Utils.findRequiredView(source, R.id.view4, "field 'mView4'");
        target.mView5 = Utils.findRequiredView(source, R.id.view5, "field 'mView5'");
        target.mView6 = Utils.findRequiredView(source, R.id.view6, "field 'mView6'");
        target.mView7 = Utils.findRequiredView(source, R.id.view7, "field 'mView7'");
        target.mViewPrefixLogOut = Utils.findRequiredView(source, R.id.view_prefix_logout, "field 'mViewPrefixLogOut'");
        target.mViewSufffixLogOut = Utils.findRequiredView(source, R.id.view_suffix_logout, "field 'mViewSufffixLogOut'");
        // The description names both the field and the method because this one lookup serves the
        // field assignment and the click binding.
        View view = Utils.findRequiredView(source, R.id.rl_copy2query_setting, "field 'mRlCopy2query' and method 'startCopy2querySetting'");
        target.mRlCopy2query = Utils.castView(view, R.id.rl_copy2query_setting, "field 'mRlCopy2query'", RelativeLayout.class);
        mViewCopy2query = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap starts
        // Copy2querySettingActivity only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startCopy2querySetting();
            }
        });
        target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'mSwitchButton'", SwitchCompat.class);
        target.mRlNotification = Utils.findRequiredViewAsType(source, R.id.rl_setting_notification, "field 'mRlNotification'", RelativeLayout.class);
        target.mRlCleanCache = Utils.findRequiredViewAsType(source, R.id.rl_setting_clean_cache, "field 'mRlCleanCache'", RelativeLayout.class);
        target.mRlShare = Utils.findRequiredViewAsType(source, R.id.rl_setting_share, "field 'mRlShare'", RelativeLayout.class);
        target.mRlScore = Utils.findRequiredViewAsType(source, R.id.rl_setting_score, "field 'mRlScore'", RelativeLayout.class);
        target.mRlAbout = Utils.findRequiredViewAsType(source, R.id.rl_setting_about, "field 'mRlAbout'", RelativeLayout.class);
        target.mLlLogout = Utils.findRequiredViewAsType(source, R.id.ll_setting_logout, "field 'mLlLogout'", LinearLayout.class);
        target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
        target.mRlAppendixHome = Utils.findRequiredViewAsType(source, R.id.rl_appendix_home, "field 'mRlAppendixHome'", RelativeLayout.class);
        target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_newver, "field 'mIvNew'", ImageView.class);
        if(Boolean.FALSE)System.out.println(Hack.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind; everything below assumes the bindings are still in
        // place.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbar = null;
        target.mView1 = null;
        target.mView2 = null;
        target.mView3 = null;
        target.mView4 = null;
        target.mView5 = null;
        target.mView6 = null;
        target.mView7 = null;
        target.mViewPrefixLogOut = null;
        target.mViewSufffixLogOut = null;
        target.mRlCopy2query = null;
        target.mSwitchButton = null;
        target.mRlNotification = null;
        target.mRlCleanCache = null;
        target.mRlShare = null;
        target.mRlScore = null;
        target.mRlAbout = null;
        target.mLlLogout = null;
        target.mTvCacheSize = null;
        target.mRlAppendixHome = null;
        target.mIvNew = null;

        // Removing the listener drops the row's reference to target, whose method the anonymous
        // listener calls.
        mViewCopy2query.setOnClickListener(null);
        mViewCopy2query = null;

        this.target = null;
    }
}
