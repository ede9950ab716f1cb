/*
 * Binds the HomeFragment view fields to views found in the inflated layout by id, and routes four
 * clicks to the fragment's click methods. The constructor fills every field and keeps each
 * clickable view so that unbind can detach its listener. unbind nulls all of these and may run
 * only once.
 */
package com.soldedor.android.classical.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.home.view.IndexWrapView;
import com.soldedor.android.classical.home.view.RecommendView;

/**
 * target is held until unbind; while bound, the listeners reach the fragment through it.
 */
public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
    protected T target;

    /**
     * Each of these four fields keeps one clickable view (camera, settings, voice and search
     * entry) for unbind to clear.
     */
    private View view2131690114;
    private View view2131690106;
    private View view2131690112;
    private View view2131690110;

    @UiThread
    public HomeFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // or the view has the wrong type, so a changed layout fails here at bind time.
        target.mRlHomeSearch = Utils.findRequiredViewAsType(source, R.id.rl_home_search, "field 'mRlHomeSearch'", RelativeLayout.class);
        target.mIvHomeTitle = Utils.findRequiredViewAsType(source, R.id.iv_home_title, "field 'mIvHomeTitle'", ImageView.class);
        target.mRlHomeTop = Utils.findRequiredViewAsType(source, R.id.rl_home_top, "field 'mRlHomeTop'", RelativeLayout.class);
        target.mViewCameraDivider = Utils.findRequiredView(source, R.id.view_home_camera_divider, "field 'mViewCameraDivider'");
        // The view is found once and then cast, so the same instance backs both the field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.iv_home_camera, "field 'mIvHomeCamera' and method 'clickCmaera'");
        target.mIvHomeCamera = Utils.castView(view, R.id.iv_home_camera, "field 'mIvHomeCamera'", ImageView.class);
        view2131690114 = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first one's
        // handling is reset, so a fast double tap starts the camera flow only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCmaera();
            }
        });

        target.mIndexWrapView = Utils.findRequiredViewAsType(source, R.id.indexWrapView, "field 'mIndexWrapView'", IndexWrapView.class);
        target.mRlHomeRecommend = Utils.findRequiredViewAsType(source, R.id.rl_home_recommend, "field 'mRlHomeRecommend'", RelativeLayout.class);
        target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.recommendView, "field 'mRecommendView'", RecommendView.class);
        target.mIvHomeTopBg = Utils.findRequiredViewAsType(source, R.id.iv_home_top_bg, "field 'mIvHomeTopBg'", ImageView.class);
        target.mLlHomeSearchRight = Utils.findRequiredView(source, R.id.ll_home_search_right, "field 'mLlHomeSearchRight'");
        // The settings, voice and search views follow the same find, cast, keep and listen steps
        // as the camera.
        view = Utils.findRequiredView(source, R.id.iv_home_uc, "field 'mIvHomeUC' and method 'clickSetting'");
        target.mIvHomeUC = Utils.castView(view, R.id.iv_home_uc, "field 'mIvHomeUC'", ImageView.class);
        view2131690106 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_home_voice, "field 'mIvHomeVoice' and method 'clickVoice'");
        target.mIvHomeVoice = Utils.castView(view, R.id.iv_home_voice, "field 'mIvHomeVoice'", ImageView.class);
        view2131690112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickVoice();
            }
        });
        view = Utils.findRequiredView(source, R.id.enter_search, "field 'mEnterSearch' and method 'clickEnterSearch'");
        target.mEnterSearch = Utils.castView(view, R.id.enter_search, "field 'mEnterSearch'", TextView.class);
        view2131690110 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEnterSearch();
            }
        });
        target.mIvHomeUcDot = Utils.findRequiredViewAsType(source, R.id.iv_home_uc_update, "field 'mIvHomeUcDot'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws IllegalStateException, because target is nulled at the end of the
        // first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRlHomeSearch = null;
        target.mIvHomeTitle = null;
        target.mRlHomeTop = null;
        target.mViewCameraDivider = null;
        target.mIvHomeCamera = null;
        target.mIndexWrapView = null;
        target.mRlHomeRecommend = null;
        target.mRecommendView = null;
        target.mIvHomeTopBg = null;
        target.mLlHomeSearchRight = null;
        target.mIvHomeUC = null;
        target.mIvHomeVoice = null;
        target.mEnterSearch = null;
        target.mIvHomeUcDot = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // fragment through their click handlers.
        view2131690114.setOnClickListener(null);
        view2131690114 = null;
        view2131690106.setOnClickListener(null);
        view2131690106 = null;
        view2131690112.setOnClickListener(null);
        view2131690112 = null;
        view2131690110.setOnClickListener(null);
        view2131690110 = null;

        this.target = null;
    }
}
